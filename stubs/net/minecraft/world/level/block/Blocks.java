// Stand-in for the game: the blocks the mod and its default themes name, in a registry by name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;

public class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Registry<Block> REGISTRY = new Registry<>(AIR);

    private static Block solid(String name) { return REGISTRY.register(name, new Block(name, true)); }
    private static Block open(String name) { return REGISTRY.register(name, new Block(name, false)); }

    public static final Block STONE = solid("stone");
    public static final Block ANDESITE = solid("andesite");
    public static final Block DIORITE = solid("diorite");
    public static final Block GRANITE = solid("granite");
    public static final Block GRASS_BLOCK = solid("grass_block");
    public static final Block MOSS_BLOCK = solid("moss_block");
    public static final Block OAK_LOG = solid("oak_log");
    public static final Block OAK_LEAVES = solid("oak_leaves");
    public static final Block IRON_BLOCK = solid("iron_block");
    public static final Block BEACON = solid("beacon");
    public static final Block CHEST = solid("chest");
    public static final Block POPPY = open("poppy");
    public static final Block DANDELION = open("dandelion");
    public static final Block SHORT_GRASS = open("short_grass");
    public static final Block WALL_TORCH = open("wall_torch");
    public static final Block OAK_WALL_SIGN = open("oak_wall_sign");
    public static final Block REDSTONE_WIRE = open("redstone_wire");
    /**
     * The game has no such field: there, each concrete colour is its own constant, such as
     * RED_CONCRETE.
     */
    public static final ConcreteColors CONCRETE = new ConcreteColors();

    static {
        REGISTRY.register("air", AIR);
        for (String color : ConcreteColors.COLORS) solid(color + "_concrete");
    }
}
