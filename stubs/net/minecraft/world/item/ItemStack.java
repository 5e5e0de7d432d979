// Stand-in for the game: a stack of items with its data components and enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    public final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    public final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    /**
     * Gives the stored count even on an empty stack, where the game gives 0.
     */
    public int getCount() { return count; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return components.containsKey(type) ? (T) components.get(type) : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public void enchant(Holder<Enchantment> enchantment, int level) { enchantments.put(enchantment.value(), level); }

    @Override
    public String toString() {
        return count + " " + item + (components.isEmpty() ? "" : " " + components.values())
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
