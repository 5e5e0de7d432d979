// Stand-in for the game: a block kind.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final String name;
    public final boolean solid;
    private final BlockState defaultState;

    public Block(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public Identifier id() { return Identifier.fromNamespaceAndPath("minecraft", name); }

    @Override
    public String toString() { return "minecraft:" + name; }
}
