// Stand-in for the game: the game console. Reads lines from standard input and prints what the game shows.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

public class Console {
    public interface Verb {
        void run(Game game, String[] args);
    }

    public static final Map<String, Verb> VERBS = new LinkedHashMap<>();

    static {
        VERBS.put("console", (g, a) -> g.server.getCommands().performCommand(g.consoleSource(), String.join(" ", a)));
        VERBS.put("op", (g, a) -> { g.player.op = true; g.print("Player is an operator"); });
        VERBS.put("deop", (g, a) -> { g.player.op = false; g.print("Player is no operator"); });
        VERBS.put("tick", (g, a) -> g.tick(a.length > 0 ? Integer.parseInt(a[0]) : 1));
        VERBS.put("tp", (g, a) -> {
            g.player.teleportTo(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            g.print("Player at " + g.player.blockPosition().toShortString());
        });
        VERBS.put("suggest", (g, a) -> {
            String partial = g.lineRest.replaceFirst("^/", "");
            for (String s : g.server.getCommands().suggest(g.playerSource(g.player), partial)) g.print("/" + s);
        });
        VERBS.put("view", Console::view);
        VERBS.put("inv", Console::inventory);
        VERBS.put("entities", (g, a) -> {
            for (Entity e : g.level.getAllEntities()) g.print(describe(e));
        });
        VERBS.put("stop", (g, a) -> { g.stop(); g.print("Game saved and stopped"); });
        VERBS.put("break", (g, a) -> {
            BlockPos pos = pos(a, 0);
            BlockState old = g.level.getBlockState(pos);
            if (BlockEvent.BreakEvent.BUS.post(new BlockEvent.BreakEvent(pos, old, g.player))) {
                g.print("Breaking " + old.getBlock() + " was cancelled");
            } else {
                g.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                g.print("Broke " + old.getBlock());
            }
        });
        VERBS.put("place", (g, a) -> {
            BlockPos pos = pos(a, 0);
            BlockState state = Blocks.REGISTRY.getValue(Identifier.parse(a[3])).defaultBlockState();
            if (BlockEvent.EntityPlaceEvent.BUS.post(new BlockEvent.EntityPlaceEvent(pos, state, g.player))) {
                g.print("Placing " + state.getBlock() + " was cancelled");
            } else {
                g.level.setBlock(pos, state, 3);
                g.print("Placed " + state.getBlock());
            }
        });
        VERBS.put("spawn", (g, a) -> {
            EntitySpawnReason reason = EntitySpawnReason.valueOf(a[0].toUpperCase());
            double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), z = Double.parseDouble(a[3]);
            Zombie zombie = EntityTypes.ZOMBIE.create(g.level, reason);
            zombie.snapTo(x, y, z, 0, 0);
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(zombie, reason, x, y, z);
            if (MobSpawnEvent.FinalizeSpawn.BUS.post(event) || event.isSpawnCancelled()) {
                g.print("Spawn cancelled");
            } else {
                g.level.addFreshEntity(zombie);
                g.print("Spawned " + describe(zombie));
            }
        });
        VERBS.put("drop", (g, a) -> {
            ItemStack stack = new ItemStack(Items.REGISTRY.getValue(Identifier.parse(a[0])));
            ItemEntity item = new ItemEntity(g.level, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), stack);
            g.level.addFreshEntity(item);
            g.print("Dropped " + describe(item));
        });
        VERBS.put("target", (g, a) -> {
            if (!(entity(g, a[0]) instanceof Mob mob)) return;
            mob.setTarget(g.player);
            g.print(describe(mob));
        });
        VERBS.put("attack", (g, a) -> {
            if (!(entity(g, a[0]) instanceof LivingEntity mob)) return;
            float damage = (float) mob.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue();
            // This takes only the attribute's base value, so modifiers and the held weapon add
            // nothing; the game's mob attacks use the full attribute value.
            boolean hurt = g.player.hurt(g.level.damageSources().mobAttack(mob), damage);
            g.print((hurt ? "Player hurt, health " : "Hit cancelled, health ") + g.player.getHealth()
                    + (g.player.isDead() ? " (dead)" : ""));
        });
        VERBS.put("shoot", (g, a) -> {
            Entity target = entity(g, a[0]);
            if (target == null) return;
            Arrow arrow = new Arrow(g.level, g.player);
            // The arrow never flies: the impact event is posted at once, with the target already
            // hit.
            if (ProjectileImpactEvent.BUS.post(new ProjectileImpactEvent(arrow, new EntityHitResult(target)))) {
                g.print("Arrow impact cancelled");
            } else if (target instanceof LivingEntity living && !target.isRemoved()) {
                // The damage is a fixed 6, where a real arrow's damage follows from its speed and
                // its base damage.
                living.hurt(g.level.damageSources().arrow(arrow, g.player), 6.0f);
            }
            g.print(target.isRemoved() ? "Entity " + target.getId() + " is dead" : describe(target));
        });
        VERBS.put("kill", (g, a) -> {
            g.player.kill(g.level);
            g.print(g.player.isDead() ? "Player died" : "Player lives");
        });
        VERBS.put("respawn", (g, a) -> {
            if (!g.player.isDead()) {
                g.print("Player is alive");
                return;
            }
            g.player.respawn();
            PlayerEvent.PlayerRespawnEvent.BUS.post(new PlayerEvent.PlayerRespawnEvent(g.player));
            g.print("Player respawned at " + g.player.blockPosition().toShortString());
        });
        ClientConsole.register(VERBS);
        FrameConsole.register(VERBS);
        RenderConsole.register(VERBS);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Entity entity(Game g, String id) {
        for (Entity e : g.level.getAllEntities()) if (String.valueOf(e.getId()).equals(id)) return e;
        g.print("No entity " + id);
        return null;
    }

    static String describe(Entity e) {
        StringBuilder s = new StringBuilder("#" + e.getId() + " " + e.kind() + " at "
                + String.format("%.1f %.1f %.1f", e.getX(), e.getY(), e.getZ()));
        if (!e.entityTags().isEmpty()) s.append(" tags=").append(e.entityTags());
        if (e.getCustomName() != null) s.append(" name=").append(e.getCustomName().getString());
        if (e instanceof ItemEntity item) s.append(" item=").append(item.getItem());
        if (e instanceof LivingEntity living) {
            if (!living.getMainHandItem().isEmpty()) s.append(" holds=").append(living.getMainHandItem().getItem());
            s.append(" health=").append(living.getHealth());
        }
        if (e instanceof Mob mob) {
            s.append(" target=").append(mob.getTarget() == null ? "none" : "#" + mob.getTarget().getId());
            if (mob.getNavigation().goal != null) s.append(" path=").append(mob.getNavigation().goal.toShortString());
        }
        return s.toString();
    }

    private static void inventory(Game g, String[] a) {
        Player p = g.player;
        g.print("Position " + p.blockPosition().toShortString() + ", health " + p.getHealth());
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.OFFHAND)) {
            g.print(slot + ": " + (p.getItemBySlot(slot).isEmpty() ? "-" : describe(p.getItemBySlot(slot))));
        }
        List<ItemStack> items = p.getInventory().getNonEquipmentItems();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) g.print("slot " + i + ": " + describe(items.get(i)));
        }
        p.effects.values().forEach(e -> g.print("effect " + e));
    }

    private static String describe(ItemStack stack) {
        String name = stack.has(DataComponents.CUSTOM_NAME) ? " \"" + stack.getOrDefault(DataComponents.CUSTOM_NAME, null).getString() + "\"" : "";
        return stack + name;
    }

    /** One layer of the world around the blocks there, a character per block kind; P the player, Z zombies. */
    private static void view(Game g, String[] a) {
        int y = a.length > 0 ? Integer.parseInt(a[0]) : g.player.blockPosition().getY();
        List<BlockPos> layer = new ArrayList<>();
        g.level.blocks.keySet().stream().filter(p -> p.getY() == y).forEach(layer::add);
        g.level.getAllEntities().stream().filter(e -> e.blockPosition().getY() == y).forEach(e -> layer.add(e.blockPosition()));
        if (layer.isEmpty()) {
            g.print("(nothing at y=" + y + ")");
            return;
        }
        int x0 = layer.stream().mapToInt(BlockPos::getX).min().getAsInt() - 1;
        int x1 = layer.stream().mapToInt(BlockPos::getX).max().getAsInt() + 1;
        int z0 = layer.stream().mapToInt(BlockPos::getZ).min().getAsInt() - 1;
        int z1 = layer.stream().mapToInt(BlockPos::getZ).max().getAsInt() + 1;
        Map<String, Character> legend = new TreeMap<>();
        String symbols = "#=+%&*o~^$@!?xk1234567890";
        g.print("y=" + y + ", x " + x0 + ".." + x1 + " across, z " + z0 + ".." + z1 + " down");
        for (int z = z0; z <= z1; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = x0; x <= x1; x++) {
                BlockPos pos = new BlockPos(x, y, z);
                char c = '.';
                BlockState state = g.level.getBlockState(pos);
                if (!state.isAir()) {
                    String name = state.getBlock().name;
                    c = legend.computeIfAbsent(name, n -> symbols.charAt(legend.size() % symbols.length()));
                }
                for (Entity e : g.level.getAllEntities()) {
                    if (e.blockPosition().equals(pos)) c = e instanceof Player ? 'P' : e instanceof Zombie ? 'Z' : c;
                }
                row.append(c);
            }
            g.print(row.toString());
        }
        legend.forEach((name, c) -> g.print(c + " " + name));
    }

    public static void main(String[] args) throws IOException {
        Game game = Game.start(Path.of(System.getProperty("maze.run", "run")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.stopped && (line = in.readLine()) != null) {
            System.out.println("> " + line);
            try {
                game.run(line);
            } catch (RuntimeException e) {
                game.print("Error: " + e);
            }
        }
        if (!game.stopped) game.stop();
    }
}
