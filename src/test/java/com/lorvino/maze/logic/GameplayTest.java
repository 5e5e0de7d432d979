/*
 * Drives maze gameplay end to end on a hosted game and checks the results: each test builds mazes
 * through the base class, sends text commands to run (maze commands with a leading slash, host
 * commands such as tp, tick, spawn, attack, shoot and respawn without one), then asserts on the
 * player, entities, MazeData fields and the client-side state held in MazeScreen and ClientHud.
 * All helpers read the shared game field, so after a stop a test must assign a freshly started
 * game before sending more commands. Gear and screen state are applied on entering a maze, so
 * tests that change wins or settings teleport out and back in before checking.
 */
package com.lorvino.maze.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.lorvino.maze.GameTestBase;
import com.lorvino.maze.client.ClientHud;
import com.lorvino.maze.client.MazeScreen;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class GameplayTest extends GameTestBase {
    /**
     * Lists every zombie in the level; spawnMazeZombie and several tests pick entries by index, so
     * they rely on this list keeping spawn order.
     */
    private List<Zombie> zombies() { return game.level.getEntities(EntityTypes.ZOMBIE, z -> true); }

    /**
     * Spawns through the host's spawn command with reason COMMAND at height 65, takes the newest
     * zombie and then tags it MazeZombie_<maze>, the same tag the wave test finds on zombies the
     * maze spawns itself, so it is handled like one of that maze's zombies.
     */
    private Zombie spawnMazeZombie(String maze, double x, double z) {
        run("spawn COMMAND " + x + " 65 " + z);
        Zombie zombie = zombies().get(zombies().size() - 1);
        zombie.addTag("MazeZombie_" + maze);
        return zombie;
    }

    private ItemStack armor(EquipmentSlot slot) { return game.player.getItemBySlot(slot); }

    /**
     * Reads a static field of ClientHud by reflection (get(null) only works on a static field),
     * letting tests see what reached the client HUD; a wrong name throws NoSuchFieldException.
     */
    private Object hud(String field) throws Exception {
        java.lang.reflect.Field f = ClientHud.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    void timerRebuildsTheMazeAndKillsPlayersOutsideTheSafeZone() {
        MazeData a = build("a", 21, "");
        // A 3-second timer runs out inside the tick loop below; the bread dropped at 3,65,3 checks
        // that ground items inside the maze are cleared when it rebuilds.
        run("/maze settime 3 sec a", "/maze start a", "tp 1 65 1", "drop bread 3 65 3");
        Zombie old = spawnMazeZombie("a", 2, 2);
        // Twenty ticks are one second at the game's 20 ticks per second, so the countdown must
        // already be under 3.
        run("tick 20");
        assertTrue(a.remainingSeconds < 3);
        // Up to 120 ticks (six seconds) leaves room for the 3-second timer to expire; the loop
        // stops at the first tick the player is dead.
        for (int i = 0; i < 120 && !game.player.isDead(); i++) game.tick(1);
        assertTrue(game.player.isDead());
        assertTrue(game.player.effects.keySet().containsAll(List.of(MobEffects.BLINDNESS, MobEffects.NAUSEA, MobEffects.SLOWNESS)));
        // After expiry the countdown is back at its full 3 seconds, the zombie from before is
        // gone, the box from -2 to 23 around the 21-wide maze holds no items, and a new wave has
        // been spawned.
        assertEquals(3, a.remainingSeconds);
        assertTrue(old.isRemoved());
        assertTrue(game.level.getEntitiesOfClass(ItemEntity.class, new AABB(-2, 60, -2, 23, 72, 23)).isEmpty());
        assertFalse(zombies().isEmpty());

        // Maze b lies further along x (the player is sent to x 110 below) and has the L:true
        // option; a stone block set at an offset from its centre checks that the rebuild leaves
        // that area alone.
        MazeData b = build("b", 100, 21, "L:true");
        BlockPos inCentre = b.center.offset(1, 4, 0);
        game.level.setBlock(inCentre, Blocks.STONE.defaultBlockState(), 3);
        // With a one-second timer, 60 ticks cover the expiry; the player at 110,65,10 survives and
        // only gets blindness, unlike the death in maze a.
        run("respawn", "/maze settime 1 sec b", "/maze start b", "tp 110 65 10", "tick 60");
        assertFalse(game.player.isDead());
        assertTrue(game.player.effects.containsKey(MobEffects.BLINDNESS));
        assertSame(Blocks.STONE, game.level.getBlockState(inCentre).getBlock(), "the life room's centre is kept");
    }

    @Test
    void enteringGivesArmourCompassAndMapAndLeavingTakesThem() throws Exception {
        MazeData a = build("a", 21, "MAP:true");
        // At zero wins entering gives no helmet; the compass in slot 0 carries a MazeCompass
        // custom-data tag, points at the centre through a lodestone tracker and has one
        // enchantment, and MAP:true adds a map in slot 1 and marks the screen state as created.
        run("tp 3 65 3", "tick 2");
        assertTrue(armor(EquipmentSlot.HEAD).isEmpty());
        ItemStack compass = game.player.getInventory().getItem(0);
        assertSame(Items.COMPASS, compass.getItem());
        assertTrue(compass.getOrDefault(DataComponents.CUSTOM_DATA, null).copyTag().contains("MazeCompass"));
        assertEquals(a.center, compass.getOrDefault(DataComponents.LODESTONE_TRACKER, null).target().get().pos());
        assertEquals("Maze Compass", compass.getOrDefault(DataComponents.CUSTOM_NAME, null).getString());
        assertEquals(1, compass.enchantments.size());
        assertSame(Items.MAP, game.player.getInventory().getItem(1).getItem());
        assertTrue(MazeScreen.stateMap.get("a").isCreated);
        // Settings change while the player is outside, and the checks pass only once re-entering
        // has pushed the new timer, zombie count and chest count into MazeScreen's state.
        run("tp 50 65 50", "tick 1", "/maze settime 60 sec a", "/maze zombie count 3 a", "/maze chest count 2 a", "tp 3 65 3", "tick 1");
        assertEquals(60, MazeScreen.stateMap.get("a").timer);
        assertEquals(3, MazeScreen.stateMap.get("a").zombieCount);
        assertEquals(2, MazeScreen.stateMap.get("a").chestCount);

        // Each extra win raises the tier of the gear given on entry: one win gives iron boots, two
        // diamond, three netherite; leaving and re-entering is what re-equips the player.
        for (int wins = 1; wins <= 3; wins++) {
            a.addWin(game.player.getUUID());
            run("tp 50 65 50", "tick 1", "tp 3 65 3", "tick 1");
            assertSame(List.of(Items.IRON_BOOTS, Items.DIAMOND_BOOTS, Items.NETHERITE_BOOTS).get(wins - 1), armor(EquipmentSlot.FEET).getItem());
        }
        // Leaving takes back the armour and empties every non-equipment inventory slot, compass
        // and map included.
        run("tp 50 65 50", "tick 1");
        assertTrue(armor(EquipmentSlot.HEAD).isEmpty() && armor(EquipmentSlot.FEET).isEmpty());
        assertTrue(game.player.getInventory().getNonEquipmentItems().stream().allMatch(ItemStack::isEmpty));

        // Entering a maze with L:true places the player on the block above its centre.
        MazeData b = build("b", 200, 21, "L:true");
        run("tp 202 65 2", "tick 1");
        assertEquals(b.center.above(), game.player.blockPosition());
    }

    @Test
    void standingOnTheCentreWinsAndTheWinIsSaved() {
        build("a", 21, "");
        // Stopping and restarting from the same run directory makes the test read maze a back from
        // disk.
        run("stop");
        game = Game.start(runDir);
        MazeData a = maze("a");
        // Standing 30 ticks, stepping out, then standing 45 ticks gives no win, yet 5 more ticks
        // do: the first 30 ticks are not carried over, and 50 unbroken ticks on the centre are
        // enough while 45 are not.
        run("tp " + a.center.getX() + " 64 " + a.center.getZ(), "tick 30", "tp 3 65 3", "tick 1",
                "tp " + a.center.getX() + " 64 " + a.center.getZ(), "tick 45");
        assertEquals(0, a.getWins(game.player.getUUID()));
        String out = run("tick 5");
        // The win is announced in the output, counted once, and the player is moved back to the
        // entrance.
        assertTrue(out.contains("Вы прошли уровень 1"));
        assertEquals(1, a.getWins(game.player.getUUID()));
        assertEquals(a.entrancePos, game.player.blockPosition());
        // After another restart the single saved win still gives iron boots on entry.
        run("stop");
        game = Game.start(runDir);
        run("tp 3 65 3", "tick 1");
        assertSame(Items.IRON_BOOTS, armor(EquipmentSlot.FEET).getItem());

        // In a maze with L:true, 60 ticks on the centre count no win.
        MazeData b = build("b", 100, 21, "L:true");
        run("tp " + b.center.getX() + " 64 " + b.center.getZ(), "tick 60");
        assertEquals(0, b.getWins(game.player.getUUID()));
    }

    @Test
    void hudValuesReachTheClientEveryTick() throws Exception {
        MazeData a = build("a", 21, "");
        // Entering shows the HUD with the 42-second timer; durability reads None at zero wins and
        // High after one win.
        run("/maze settime 42 sec a", "tp 3 65 3", "tick 1");
        assertEquals(true, hud("isVisible"));
        assertEquals(42, hud("timerSeconds"));
        assertEquals("None", hud("durability"));
        a.addWin(game.player.getUUID());
        run("tick 1");
        assertEquals(1, hud("wins"));
        assertEquals("High", hud("durability"));
        // One recorded player hit turns durability to Broken and starts a positive loot countdown;
        // leaving hides the HUD again.
        com.lorvino.maze.logic.MazeManager.get().addPlayerHit(game.player.getUUID());
        run("tick 1");
        assertEquals("Broken", hud("durability"));
        assertTrue((int) hud("lootSeconds") > 0);
        run("tp 50 65 50", "tick 1");
        assertEquals(false, hud("isVisible"));
    }

    @Test
    void wavesAndTheirUpkeep() {
        MazeData a = build("a", 41, "L:true");
        // Refreshing the 41-wide maze with a zombie count of 6 spawns exactly six zombies.
        run("/maze zombie count 6 a", "/maze refresh a");
        List<Zombie> wave = zombies();
        assertEquals(6, wave.size());
        // Each is an adult Minotaur with a golden axe and leather helmet, base speed 0.23 and
        // attack damage 100, tagged with its maze and a MazeSpawn_ tag, and no two stand closer
        // than 5 blocks (closerThan is a strict distance test).
        for (Zombie z : wave) {
            assertEquals("Minotaur", z.getCustomName().getString());
            assertSame(Items.GOLDEN_AXE, z.getMainHandItem().getItem());
            assertSame(Items.LEATHER_HELMET, z.getItemBySlot(EquipmentSlot.HEAD).getItem());
            assertFalse(z.isBaby());
            assertEquals(0.23, z.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
            assertEquals(100.0, z.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
            assertTrue(z.entityTags().contains("MazeZombie_a"));
            assertTrue(z.entityTags().stream().anyMatch(t -> t.startsWith("MazeSpawn_")));
            for (Zombie o : wave) assertTrue(z == o || !z.blockPosition().closerThan(o.blockPosition(), 5));
        }
        // Raising the difficulty to 2 and refreshing again gives speed 0.40 instead of 0.23.
        a.difficulty = 2;
        run("/maze refresh a");
        assertEquals(0.40, zombies().get(0).getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());

        // Once started, upkeep must undo four changes within 20 ticks: a lost name and axe are
        // restored, a zombie whose MazeSpawn tag is swapped for MazeSpawn_1000 and one moved onto
        // the centre are removed, and of two zombies chasing the player only the one named first
        // keeps its target.
        run("/maze start a");
        Zombie renamed = zombies().get(0);
        renamed.setCustomName(null);
        renamed.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        Zombie expired = zombies().get(1);
        expired.entityTags().removeIf(t -> t.startsWith("MazeSpawn_"));
        expired.addTag("MazeSpawn_1000");
        Zombie inRoom = zombies().get(2);
        inRoom.snapTo(a.center.getX(), 65, a.center.getZ(), 0, 0);
        Zombie first = zombies().get(3), second = zombies().get(4);
        first.setTarget(game.player);
        second.setTarget(game.player);
        run("tick 20");
        assertEquals("Minotaur", renamed.getCustomName().getString());
        assertSame(Items.GOLDEN_AXE, renamed.getMainHandItem().getItem());
        assertTrue(expired.isRemoved() && inRoom.isRemoved());
        assertSame(game.player, first.getTarget());
        assertNull(second.getTarget());
    }

    @Test
    void zombieHitsStripArmourByTier() {
        MazeData a = build("a", 21, "");
        // At zero wins there is no armour, so the hit lands as ordinary damage.
        run("tp 3 65 3", "tick 1");
        Zombie z = spawnMazeZombie("a", 4, 4);
        assertTrue(run("attack " + z.getId()).contains("Player hurt"));
        run("tp 50 65 50", "tick 1");

        // With two wins each hit is cancelled and the zombie removed, and armour goes two pieces
        // at a time: boots and leggings first, then helmet and chestplate.
        a.addWin(game.player.getUUID());
        a.addWin(game.player.getUUID());
        run("tp 3 65 3", "tick 1");
        z = spawnMazeZombie("a", 4, 4);
        assertTrue(run("attack " + z.getId()).contains("Hit cancelled, health 17.0"));
        assertTrue(z.isRemoved());
        assertTrue(armor(EquipmentSlot.FEET).isEmpty() && armor(EquipmentSlot.LEGS).isEmpty());
        assertSame(Items.DIAMOND_HELMET, armor(EquipmentSlot.HEAD).getItem());
        run("attack " + spawnMazeZombie("a", 4, 4).getId());
        assertTrue(armor(EquipmentSlot.HEAD).isEmpty() && armor(EquipmentSlot.CHEST).isEmpty());

        // With three wins the pieces go boots first, then leggings and chestplate together, then
        // the helmet, one hit each.
        a.addWin(game.player.getUUID());
        run("tp 50 65 50", "tick 1", "tp 3 65 3", "tick 1", "attack " + spawnMazeZombie("a", 4, 4).getId());
        assertTrue(armor(EquipmentSlot.FEET).isEmpty());
        assertSame(Items.NETHERITE_LEGGINGS, armor(EquipmentSlot.LEGS).getItem());
        run("attack " + spawnMazeZombie("a", 4, 4).getId());
        assertTrue(armor(EquipmentSlot.LEGS).isEmpty() && armor(EquipmentSlot.CHEST).isEmpty());
        assertSame(Items.NETHERITE_HELMET, armor(EquipmentSlot.HEAD).getItem());
        run("attack " + spawnMazeZombie("a", 4, 4).getId());
        assertTrue(armor(EquipmentSlot.HEAD).isEmpty());

        // With four wins the first hit again takes the boots.
        a.addWin(game.player.getUUID());
        run("tp 50 65 50", "tick 1", "tp 3 65 3", "tick 1", "attack " + spawnMazeZombie("a", 4, 4).getId());
        assertTrue(armor(EquipmentSlot.FEET).isEmpty());
    }

    @Test
    void arrowsKillMazeZombiesOutright() {
        build("a", 21, "");
        // One arrow kills a maze zombie, while a plain COMMAND zombie is only hurt, its health
        // ending at 14.0.
        Zombie maze = spawnMazeZombie("a", 3, 3);
        run("spawn COMMAND 5 65 5");
        Zombie plain = zombies().get(1);
        assertTrue(run("shoot " + maze.getId()).contains("is dead"));
        run("shoot " + plain.getId());
        assertEquals(14.0f, plain.getHealth());
    }

    @Test
    void deathInAMazeRespawnsAtItsEntrance() {
        // With no maze entered, respawn uses the point 0,64,0.
        assertTrue(run("kill", "respawn").contains("respawned at 0, 64, 0"));
        MazeData a = build("a", 21, "");
        // Once the player has entered maze a, death inside it and even death after leaving to
        // 60,65,60 respawn at its entrance.
        run("tp 3 65 3", "tick 1", "kill", "respawn");
        assertEquals(a.entrancePos, game.player.blockPosition());
        run("tp 60 65 60", "tick 1", "kill", "respawn");
        assertEquals(a.entrancePos, game.player.blockPosition());
    }

    @Test
    void blocksInsideAMazeAreProtected() {
        // In an 11-wide maze, breaking at 0,65,0 and placing stone at 3,65,3 are cancelled while
        // redstone wire may still be placed; at 30,65,30, outside the maze, both work.
        build("a", 11, "");
        assertTrue(run("break 0 65 0").contains("cancelled"));
        assertTrue(run("place 3 65 3 stone").contains("cancelled"));
        assertTrue(run("place 3 65 3 redstone_wire").contains("Placed"));
        assertTrue(run("place 30 65 30 stone").contains("Placed"));
        assertTrue(run("break 30 65 30").contains("Broke"));
    }

    @Test
    void mobSpawnBanCancelsWorldSpawnsOnly() {
        build("a", 11, "");
        // With the ban on, natural, chunk-generation and structure spawns inside the maze are
        // cancelled; command and spawner spawns, spawns outside it and any spawn after the ban is
        // lifted still go through.
        run("/maze ms true a");
        for (String reason : List.of("NATURAL", "CHUNK_GENERATION", "STRUCTURE")) {
            assertTrue(run("spawn " + reason + " 3 65 3").contains("Spawn cancelled"));
        }
        assertTrue(run("spawn COMMAND 3 65 3").contains("Spawned"));
        assertTrue(run("spawn SPAWNER 3 65 3").contains("Spawned"));
        assertTrue(run("spawn NATURAL 30 65 30").contains("Spawned"));
        run("/maze ms false a");
        assertTrue(run("spawn NATURAL 3 65 3").contains("Spawned"));
    }

    @Test
    void mazeZombiesCannotTargetPlayersInTheLifeRoom() {
        MazeData a = build("a", 31, "L:true");
        // With the player on the centre of a maze with L:true, a targeting attempt leaves the
        // zombie with no target and no navigation goal; once the player is back at 2,65,2 the same
        // attempt succeeds.
        run("tp " + a.center.getX() + " 65 " + a.center.getZ(), "tick 1");
        Zombie z = spawnMazeZombie("a", 2, 2);
        run("target " + z.getId());
        assertNull(z.getTarget());
        assertNull(z.getNavigation().goal);
        run("tp 2 65 2", "target " + z.getId());
        assertSame(game.player, z.getTarget());
    }
}
