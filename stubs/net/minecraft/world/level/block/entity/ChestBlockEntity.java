// Stand-in for the game: a chest's 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity {
    public final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity() {
        clearContent();
    }

    /**
     * Unlike the game's chest, this neither caps the stack size nor calls setChanged.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void clearContent() { java.util.Arrays.fill(items, ItemStack.EMPTY); }
}
