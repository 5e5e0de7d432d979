// Stand-in for the game: a player's 36 main slots, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final List<EquipmentSlot> EQUIPMENT = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS,
            EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND);
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(36 + EQUIPMENT.size(), ItemStack.EMPTY));

    public List<ItemStack> getNonEquipmentItems() { return slots.subList(0, 36); }
    public int getContainerSize() { return slots.size(); }
    public ItemStack getItem(int i) { return slots.get(i); }
    public void setItem(int i, ItemStack stack) { slots.set(i, stack); }

    /** Slot 0 is the selected hotbar slot. */
    public ItemStack getItem(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? slots.get(0) : slots.get(36 + EQUIPMENT.indexOf(slot));
    }

    public void setItem(EquipmentSlot slot, ItemStack stack) {
        setItem(slot == EquipmentSlot.MAINHAND ? 0 : 36 + EQUIPMENT.indexOf(slot), stack);
    }

    /**
     * Puts the whole stack into the first empty main slot and never merges it, unlike the game,
     * which fills matching stacks first.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            if (slots.get(i).isEmpty()) {
                slots.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public void clearContent() { Collections.fill(slots, ItemStack.EMPTY); }
}
