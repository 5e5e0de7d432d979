/*
 * Loads block themes from maze_themes.yml in the mod's config folder into a static map, writing a
 * two-theme default file first when none exists. Each theme maps section names to a WeightedList
 * of block states, and getBlock picks one block from the named section at random in proportion to
 * weight. The three public lookups reload whenever the map is empty, so the first caller pays for
 * the file read. All callers share the one static map, with no locking.
 */
package com.lorvino.maze.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.FMLPaths;

public class MazeThemeManager {
    private static final Map<String, Theme> THEMES = new HashMap<>();
    
    public static class Theme {
        public Map<String, WeightedList> sections = new HashMap<>();
    }
    
    public static class WeightedList {
        public List<Entry> entries = new ArrayList<>();
        /**
         * Sum of all entry weights, kept in step by add so getRandom need not re-sum; entries
         * should only go in through add.
         */
        public int totalWeight = 0;
        
        public void add(BlockState state, int weight) {
            entries.add(new Entry(state, weight));
            totalWeight += weight;
        }
        
        /**
         * Draws r in [0, totalWeight) and walks the running sums: with STONE 40 and ANDESITE 20, r
         * from 0 to 39 gives STONE and 40 to 59 gives ANDESITE, so each entry wins with chance
         * weight/totalWeight.
         */
        public BlockState getRandom(Random rand) {
            if (totalWeight <= 0) return Blocks.STONE.defaultBlockState();
            int r = rand.nextInt(totalWeight);
            int current = 0;
            for (Entry e : entries) {
                current += e.weight;
                if (r < current) return e.state;
            }
            return entries.get(0).state;
        }
        
        public boolean isEmpty() {
            return entries.isEmpty();
        }
    }
    
    private static class Entry {
        BlockState state;
        int weight;
        Entry(BlockState s, int w) { state = s; weight = w; }
    }

    public static void reload() {
        // Clearing first means a failed read leaves no themes at all, and hasTheme,
        // getThemeNames and getBlock will then call reload again.
        THEMES.clear();
        try {
            Path configDir = FMLPaths.CONFIGDIR.get().resolve("maze_mod");
            if (!Files.exists(configDir)) Files.createDirectories(configDir);
            Path file = configDir.resolve("maze_themes.yml");
            
            if (!Files.exists(file)) {
                createDefault(file);
            }
            parse(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static void createDefault(Path file) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("stone:");
        lines.add("  wall:");
        lines.add("    STONE: 40");
        lines.add("    ANDESITE: 20");
        lines.add("  floor:");
        lines.add("    STONE: 1");
        lines.add("  top:");
        lines.add("    STONE: 10");
        
        lines.add("forest:");
        lines.add("  wall:");
        lines.add("    OAK_LEAVES: 10");
        lines.add("    OAK_LOG: 5");
        lines.add("  floor:");
        lines.add("    MOSS_BLOCK: 1");
        lines.add("  top:");
        lines.add("    OAK_LOG: 3");
        
        Files.write(file, lines);
    }
    
    /**
     * Reads a small YAML-like subset by counting leading spaces: column 0 starts a theme, exactly
     * 2 starts a section, and 4 or more is a "BLOCK: weight" entry, while lines indented by 1 or 3
     * spaces match none of these.
     */
    private static void parse(Path file) throws Exception {
        List<String> lines = Files.readAllLines(file);
        Theme currentTheme = null;
        String currentSection = null;
        
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            
            int indent = 0;
            while (indent < line.length() && line.charAt(indent) == ' ') indent++;
            
            String content = line.trim();
            
            if (indent == 0) {
                // Theme
                String name = content.replace(":", "");
                currentTheme = new Theme();
                THEMES.put(name, currentTheme);
                // Resetting the section stops entries under a new theme from landing in the
                // previous theme's last section.
                currentSection = null;
            } else if (indent == 2) {
                // Section (wall, floor, top)
                if (currentTheme != null) {
                    currentSection = content.replace(":", "");
                    // A repeated section name within a theme starts a fresh list, dropping the
                    // entries read before it.
                    currentTheme.sections.put(currentSection, new WeightedList());
                }
            } else if (indent >= 4) {
                // Block entry
                if (currentTheme != null && currentSection != null) {
                    // A namespaced name such as "minecraft:stone: 5" splits into three parts and
                    // is skipped, so entries give only the bare block path.
                    String[] parts = content.split(":");
                    if (parts.length == 2) {
                        String blockName = parts[0].trim();
                        int weight = 1;
                        try { weight = Integer.parseInt(parts[1].trim()); } catch (Exception ignored) {}
                        
                        // Names are lower-cased before lookup, so OAK_LEAVES becomes oak_leaves in
                        // the default namespace; names missing from the block registry are dropped
                        // without notice, which can leave a section empty.
                        Identifier loc = Identifier.parse(blockName.toLowerCase());
                        if (BuiltInRegistries.BLOCK.containsKey(loc)) {
                            Block b = BuiltInRegistries.BLOCK.getValue(loc);
                            currentTheme.sections.get(currentSection).add(b.defaultBlockState(), weight);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Loads the themes on first use, like hasTheme and getThemeNames.
     */
    public static BlockState getBlock(String themeName, String section, Random rand, BlockState fallback) {
        if (THEMES.isEmpty()) reload();
        Theme theme = THEMES.get(themeName);
        if (theme == null) return fallback;
        
        WeightedList list = theme.sections.get(section);
        // An empty list, such as one whose every block name was unknown, falls back just like a
        // missing section.
        if (list == null || list.isEmpty()) return fallback;
        
        return list.getRandom(rand);
    }
    
    public static boolean hasTheme(String name) {
        if (THEMES.isEmpty()) reload();
        return THEMES.containsKey(name);
    }
    
    public static Set<String> getThemeNames() {
        if (THEMES.isEmpty()) reload();
        // The returned set is the map's live key view, so a later reload clears and refills it.
        return THEMES.keySet();
    }
}
