// Stand-in for the game: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    public final Map<Property<?>, Object> values = new HashMap<>();

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean isSolid() { return block.solid; }

    /**
     * Takes any property and returns a new copy; the game throws on a property its block lacks.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        BlockState copy = new BlockState(block);
        copy.values.putAll(values);
        copy.values.put(property, value);
        return copy;
    }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
