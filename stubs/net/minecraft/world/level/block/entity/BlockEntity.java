// Stand-in for the game: data kept at a block position.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    public void setChanged() {
    }
}
