// Stand-in for the game: the items the mod names, in a registry by name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;

public class Items {
    public static final Item AIR = new Item("air");
    /**
     * Air is the fallback but is never registered, so containsKey on minecraft:air is false here,
     * while the game's item registry holds air as its default entry.
     */
    public static final Registry<Item> REGISTRY = new Registry<>(AIR);

    private static Item item(String name) { return REGISTRY.register(name, new Item(name)); }

    public static final Item BOW = item("bow");
    public static final Item ARROW = item("arrow");
    public static final Item BREAD = item("bread");
    public static final Item COOKED_BEEF = item("cooked_beef");
    public static final Item COOKED_CHICKEN = item("cooked_chicken");
    public static final Item GOLDEN_APPLE = item("golden_apple");
    public static final Item GOLDEN_AXE = item("golden_axe");
    public static final Item POTION = item("potion");
    public static final Item REDSTONE = item("redstone");
    public static final Item COMPASS = item("compass");
    public static final Item MAP = item("map");
    public static final Item LEATHER_HELMET = item("leather_helmet");
    public static final Item IRON_HELMET = item("iron_helmet");
    public static final Item IRON_CHESTPLATE = item("iron_chestplate");
    public static final Item IRON_LEGGINGS = item("iron_leggings");
    public static final Item IRON_BOOTS = item("iron_boots");
    public static final Item DIAMOND_HELMET = item("diamond_helmet");
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate");
    public static final Item DIAMOND_LEGGINGS = item("diamond_leggings");
    public static final Item DIAMOND_BOOTS = item("diamond_boots");
    public static final Item NETHERITE_HELMET = item("netherite_helmet");
    public static final Item NETHERITE_CHESTPLATE = item("netherite_chestplate");
    public static final Item NETHERITE_LEGGINGS = item("netherite_leggings");
    public static final Item NETHERITE_BOOTS = item("netherite_boots");
}
