/*
 * Runs the maze minigame on the server: a single shared instance, registered on the event bus once
 * the server starts, enforces maze rules and drives everything from the server tick. Each tick it
 * counts down the loot-clearing timer, counts down each running maze and rebuilds it when its
 * timer reaches zero, then checks each player against the maze areas. On entering or leaving a
 * maze it changes armor, compass, map, the center-win counter and the client sync, and it sends a
 * HUD packet to every player every tick. The per-player maps for current maze, center time and
 * hits are kept only in memory, while maze settings live in saved data loaded in onServerStarting,
 * which must run before any tick does real work.
 */
package com.lorvino.maze.logic;

import com.lorvino.maze.MazeEventHandler;
import com.lorvino.maze.net.Network;
import com.lorvino.maze.net.packet.S2CTimerPacket;
import com.lorvino.maze.world.LootManager;
import com.lorvino.maze.world.MazeGenerator;
import com.lorvino.maze.world.ZombieManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

/**
 * Single instance reached through get(); its event methods only fire after onServerStarting
 * registers it.
 */
public class MazeManager {
    /**
     * Runs the maze logic once per server tick, in the post-tick phase.
     */
    @SubscribeEvent
    public void onTick(TickEvent.ServerTickEvent.Post event) {
        onServerTick();
    }

    /**
     * Only players are checked; for other entities the result is false.
     */
    @SubscribeEvent
    public boolean onAttack(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            // The result is the negation of the rule check, so it is true exactly when
            // MazeRules.onPlayerAttacked returns false for this player and damage source.
            return !MazeRules.onPlayerAttacked(this, player, event.getSource());
        }
        return false;
    }

    /**
     * True for any block break whose position lies inside any maze area.
     */
    @SubscribeEvent
    public boolean onBreak(BlockEvent.BreakEvent event) {
        return findMazeAtPosition(event.getPos()) != null;
    }

    /**
     * True inside a maze for every placed block except redstone wire, which is the only block this
     * check lets through.
     */
    @SubscribeEvent
    public boolean onPlace(BlockEvent.EntityPlaceEvent event) {
        return findMazeAtPosition(event.getPos()) != null && !event.getState().is(Blocks.REDSTONE_WIRE);
    }

    @SubscribeEvent
    public boolean onSpawn(net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn event) {
        net.minecraft.world.entity.EntitySpawnReason reason = event.getSpawnReason();
        // Only natural, chunk-generation and structure spawns are looked at; spawns for any other
        // reason pass here untouched.
        if (reason == net.minecraft.world.entity.EntitySpawnReason.NATURAL || 
            reason == net.minecraft.world.entity.EntitySpawnReason.CHUNK_GENERATION || 
            reason == net.minecraft.world.entity.EntitySpawnReason.STRUCTURE) {
            String name = findMazeAtPosition(net.minecraft.core.BlockPos.containing(event.getX(), event.getY(), event.getZ()));
            // The spawn is cancelled only when the position is in a maze whose settings ban mob
            // spawns; the handler itself always returns false.
            if (name != null && getMaze(name).mobSpawnBanned) {
                event.setSpawnCancelled(true);
            }
        }
        return false;
    }

    /**
     * Created when the class loads, so every caller of get() shares the same maps and counters.
     */
    private static final MazeManager INSTANCE = new MazeManager();
    /**
     * Both stay null until onServerStarting; onServerTick returns at once while server is null.
     */
    private MinecraftServer server;
    private MazeSavedData savedData;

    public static MazeManager get() {
        return INSTANCE;
    }

    /**
     * Last maze name seen per player, with null meaning outside every maze; each tick's lookup is
     * compared against it to detect entering, leaving or moving between mazes.
     */
    private final Map<UUID, String> playerCurrentMaze = new HashMap<>();

    /**
     * Ticks a player has stood next to a maze center without a break; reaching 50 ticks is a win.
     */
    private final Map<UUID, Integer> centerTime = new HashMap<>();
    /**
     * Counts every server tick; each tick whose count is a multiple of 20 counts as one second for
     * the maze timers.
     */
    private int tickCounter = 0;

    private boolean lootDropEnabled = true;
    /**
     * Interval in ticks, 20 per second, so 1200 ticks by default.
     */
    private int lootIntervalTick = 20 * 60; // default 60s
    /**
     * Ticks left before the next clearing of dropped items, lowered by one each tick.
     */
    private int lootTimer = lootIntervalTick;

    public void setLootDropEnabled(boolean v) {
        this.lootDropEnabled = v;
    }

    /**
     * Seconds become ticks, for example 30 seconds gives 600 ticks, and the countdown starts over
     * from the full new interval.
     */
    public void setLootDropInterval(int sec) {
        this.lootIntervalTick = sec * 20;
        this.lootTimer = this.lootIntervalTick;
    }

    /**
     * Loads the maze saved data from the overworld, creating it if absent, then sets up the zombie
     * and loot managers with the same server.
     */
    public void onServerStarting(MinecraftServer server) {
        this.server = server;
        MinecraftForge.EVENT_BUS.register(this);
        ServerLevel overworld = server.overworld();
        this.savedData = overworld.getDataStorage().computeIfAbsent(MazeSavedData.TYPE);
        ZombieManager.get().init(server);
        LootManager.get().init(server);
    }
    
    public MazeSavedData getSavedData() {
        return this.savedData;
    }

    public MazeData getMaze(String name) {
        return savedData.getMaze(name);
    }

    /**
     * Scans every maze in map order and returns the first whose area holds the position, or null
     * when none does.
     */
    public String findMazeAtPosition(BlockPos pos) {
        for (Map.Entry<String, MazeData> entry : savedData.getAllMazes().entrySet()) {
            MazeData maze = entry.getValue();
            if (isInsideMaze(maze, pos)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * X and Z span both corners inclusively, while Y starts at the lower corner and reaches up
     * height blocks, at least 3. Example: corners at Y 64 and 70 with height 2 give Y 64 to 66, so
     * the upper corner's Y is not used for the top.
     */
    public boolean isInsideMaze(MazeData maze, BlockPos pos) {
        if (maze.pos1 == null || maze.pos2 == null) return false;
        int xMin = Math.min(maze.pos1.getX(), maze.pos2.getX());
        int xMax = Math.max(maze.pos1.getX(), maze.pos2.getX());
        
        int yMin = Math.min(maze.pos1.getY(), maze.pos2.getY());
        int zMin = Math.min(maze.pos1.getZ(), maze.pos2.getZ());
        int zMax = Math.max(maze.pos1.getZ(), maze.pos2.getZ());
        
        int effectiveHeight = Math.max(3, maze.height);
        int yMax = yMin + effectiveHeight - 1;

        return pos.getX() >= xMin && pos.getX() <= xMax &&
               pos.getY() >= yMin && pos.getY() <= yMax &&
               pos.getZ() >= zMin && pos.getZ() <= zMax;
    }

    public void onServerTick() {
        if (server == null) return; 

        tickCounter++;
        // True on one tick in every 20, so maze timers drop by one per second.
        boolean shouldDecrementTimer = (tickCounter % 20 == 0); 

        ServerLevel level = server.overworld();

        // periodic clearing of dropped items
        if (lootDropEnabled) {
            // With the default 1200-tick interval, dropped items in all mazes are cleared once
            // every 1200 ticks, and the countdown is refilled before clearing.
            lootTimer--;
            if (lootTimer <= 0) {
                lootTimer = lootIntervalTick;
                for (MazeData m : savedData.getAllMazes().values()) {
                    clearDroppedItems(level, m);
                }
            }
        }
        for (Map.Entry<String, MazeData> entry : savedData.getAllMazes().entrySet()) {
            String mazeName = entry.getKey();
            MazeData maze = entry.getValue();

            // Rebuild Logic
            if (maze.running && shouldDecrementTimer) {
                // A maze counts down to 0 and rebuilds on the next second tick, so with
                // intervalSeconds 5 and a full timer the rebuild comes on the sixth second tick.
                if (maze.remainingSeconds > 0) {
                     maze.remainingSeconds--;
                     savedData.setDirty();
                } else {
                     // The timer is reset only after the rebuild, and the saved data is marked
                     // dirty so the changed timer is saved.
                     rebuildMaze(level, mazeName);
                     maze.remainingSeconds = maze.intervalSeconds;
                     savedData.setDirty();
                }
            }
        }

        // player state discovery and sync
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            BlockPos playerPos = player.blockPosition();
            String currentMaze = findMazeAtPosition(playerPos);
            String previousMaze = playerCurrentMaze.get(player.getUUID());

            // Also true when a player walks straight from one maze into another, which runs both
            // the leave and the enter steps.
            if (!Objects.equals(currentMaze, previousMaze)) {
                // Leaving takes off the maze armor and clears the center counter, so a
                // half-finished win does not carry over.
                if (previousMaze != null) {
                    MazeRules.removeMazeArmor(player);
                    centerTime.remove(player.getUUID());
                }
                if (currentMaze != null) {
                    MazeData maze = getMaze(currentMaze);

                    // The life-room teleport to the center happens only when arriving from outside
                    // all mazes, not when moving in from another maze.
                    if (maze.isLifeRoom && maze.center != null && previousMaze == null) {
                        player.teleportTo(level, maze.center.getX() + 0.5, maze.center.getY() + 1, maze.center.getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot(), false);
                    }

                    // Armor is applied from this player's stored wins in this maze, after the hit
                    // count has been reset for the new entry.
                    int wins = maze.getWins(player.getUUID());
                    resetPlayerHits(player.getUUID());
                    MazeRules.applyEnterArmor(player, wins);
                    MazeEventHandler.setPlayerLastMaze(player.getUUID(), currentMaze);
                }
                
                // sync immediately when the maze changes
                playerCurrentMaze.put(player.getUUID(), currentMaze);
                sendStateSync(player);
            }

            // Checked every tick, so a maze compass that is lost or dropped is replaced on the
            // next tick while the player stays inside.
            if (currentMaze != null) {
                MazeData maze = getMaze(currentMaze);
                if (maze != null && !hasCompass(player)) {
                    player.getInventory().add(createCompass(maze, level));
                }
            } else {
                // remove when outside any maze
                removeCompass(player);
            }

            // The maze map is given only in mazes with hasMap set and is taken away in other mazes
            // and outside.
            if (currentMaze != null) {
                MazeData maze = getMaze(currentMaze);
                if (maze != null && maze.hasMap) {
                    if (!hasMap(player)) {
                        player.getInventory().add(createMap(maze, level));
                    }
                } else {
                    removeMap(player);
                }
            } else {
                removeMap(player);
            }

            // center win logic
            if (currentMaze != null) {
                MazeData maze = getMaze(currentMaze);
                // Only positions closer than 1.5 blocks to the center count; stepping away sets
                // the counter back to zero.
                if (maze.center != null && playerPos.closerThan(maze.center, 1.5)) {
                    // Life rooms never count toward a win, so standing at their center does
                    // nothing here.
                    if (!maze.isLifeRoom) {
                        centerTime.put(player.getUUID(), centerTime.getOrDefault(player.getUUID(), 0) + 1);
                        if (centerTime.get(player.getUUID()) >= 50) {
                            MazeRules.incrementWinsAndTeleportOut(maze, player);
                            savedData.setDirty();
                            centerTime.remove(player.getUUID());
                            // With the stored maze removed, the next tick compares against null:
                            // if the player is still inside it is treated as a new entry, and if
                            // they are outside nothing is changed here.
                            playerCurrentMaze.remove(player.getUUID());
                        }
                    }
                } else {
                    centerTime.remove(player.getUUID());
                }
            }

            // The durability label comes from wins and hits: 1 win gives High with no hits and
            // Broken otherwise; 2 wins give High, then Low, then None; 3 or more wins give High,
            // Medium, Low, then None. With 0 wins it stays None. Example: 3 wins and 1 hit give
            // Medium.
            if (currentMaze != null) {
                MazeData maze = getMaze(currentMaze);
                int wins = maze.getWins(player.getUUID());
                int hits = getPlayerHits(player.getUUID());
                
                String durability = "None";
                if (wins == 1) durability = hits == 0 ? "High" : "Broken";
                else if (wins == 2) {
                    if (hits == 0) durability = "High";
                    else if (hits == 1) durability = "Low";
                }
                else if (wins >= 3) {
                    if (hits == 0) durability = "High";
                    else if (hits == 1) durability = "Medium";
                    else if (hits == 2) durability = "Low";
                }

                // Sent every tick; the loot countdown is converted to whole seconds by integer
                // division, so 1199 ticks show as 59.
                Network.sendToPlayer(player, new S2CTimerPacket(maze.remainingSeconds, wins, true, durability, lootTimer / 20));
            } else {
                // Players outside mazes still get the loot countdown, with the maze fields zeroed
                // and the in-maze flag false.
                Network.sendToPlayer(player, new S2CTimerPacket(0, 0, false, "", lootTimer / 20));
            }
        }

        // Zombie logic runs once per tick, after all players have been handled.
        ZombieManager.get().tick(level, savedData);
    }

    /**
     * Rebuilds one maze in place: players inside are dazed, the layout is regenerated, those still
     * inside outside a safe zone are killed, then items and zombies are cleared and a new wave is
     * spawned.
     */
    public void rebuildMaze(ServerLevel level, String mazeName) {
        MazeData maze = getMaze(mazeName);
        if (maze == null) return;
        BoundingBox box = BoundingBox.fromCorners(maze.pos1, maze.pos2);
        
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isInsideMaze(maze, player.blockPosition())) {
                // Each effect lasts 100 ticks (5 seconds); slowness at amplifier 255 holds players
                // in place while the walls are replaced.
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 1, true, false));
                player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 1, true, false));
                player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 255, true, false));
            }
        }

        // Only a life-room maze that has a room asks the generator to preserve that area.
        boolean preserve = maze.isLifeRoom && maze.hasRoom;

        MazeGenerator.generate(level, box, maze, preserve);
        
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isInsideMaze(maze, player.blockPosition())) {
                boolean safe = false;
                if (maze.isLifeRoom && maze.center != null && maze.hasRoom) {
                    BoundingBox b = BoundingBox.fromCorners(maze.pos1, maze.pos2);
                    // The safe radius comes from the box size minus 2 on each axis. Example: a 40
                    // by 40 box gives 38, 38 / 6 = 6, so players closer than 8 blocks to the
                    // center survive.
                    int minDim = Math.min(b.getXSpan() - 2, b.getZSpan() - 2);
                    int r = Math.max(2, minDim / 6);
                    if (player.blockPosition().closerThan(maze.center, r + 2)) {
                        safe = true;
                    }
                }
                
                if (!safe) {
                    // Damage of 1000 is meant to kill any player left in the rebuilt area outside
                    // the safe zone.
                    player.hurt(level.damageSources().generic(), 1000.0F);
                }
            }
        }
        
        // Clearing happens after generation, so items and zombies from before the rebuild do not
        // stay in the new layout.
        clearEntities(level, maze);
        
        ZombieManager.get().respawnWave(level, box, maze, mazeName);
    }

    /**
     * Takes the same path as a timed rebuild but leaves remainingSeconds unchanged, so the timer
     * goes on from where it was.
     */
    public void forceRebuild(ServerLevel level, String mazeName) {
        rebuildMaze(level, mazeName);
    }
    
    /**
     * The search box reaches 2 blocks past the maze on each side and below, and 2 blocks above the
     * top used by isInsideMaze, so items just outside the walls are caught too.
     */
    private void clearEntities(ServerLevel level, MazeData maze) {
        if (maze.pos1 == null || maze.pos2 == null) return;
        BoundingBox box = BoundingBox.fromCorners(maze.pos1, maze.pos2);
        int height = Math.max(3, maze.height);
        AABB aabb = new AABB(
            box.minX() - 2, box.minY() - 2, box.minZ() - 2,
            box.maxX() + 2, box.minY() + height + 2, box.maxZ() + 2
        );
        
        // remove items
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, aabb);
        for (ItemEntity e : items) {
            e.kill(level);
        }
        
        // remove zombies
        ZombieManager.get().killAll(level, maze.name);
    }

    /**
     * Uses the same padded box as clearEntities but removes only items, leaving zombies alive; it
     * serves the periodic loot clearing.
     */
    private void clearDroppedItems(ServerLevel level, MazeData maze) {
        if (maze.pos1 == null || maze.pos2 == null) return;
        BoundingBox box = BoundingBox.fromCorners(maze.pos1, maze.pos2);
        int height = Math.max(3, maze.height);
        AABB aabb = new AABB(
            box.minX() - 2, box.minY() - 2, box.minZ() - 2,
            box.maxX() + 2, box.minY() + height + 2, box.maxZ() + 2
        );
        // remove items only
        level.getEntitiesOfClass(ItemEntity.class, aabb).forEach(e -> e.kill(level));
    }

    /**
     * Unlike rebuildMaze, players are sent out instead of killed: those inside and outside the
     * life-room safe zone lose all effects, armor, their whole inventory and their hit count
     * before the teleport. Clearing also comes before generation, and the timer is reset at the
     * end.
     */
    public void refreshMaze(ServerLevel level, String mazeName) {
        MazeData maze = getMaze(mazeName);
        if (maze == null) return;
        BoundingBox box = BoundingBox.fromCorners(maze.pos1, maze.pos2);
        
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isInsideMaze(maze, player.blockPosition())) {
                if (maze.isLifeRoom && maze.hasRoom && maze.center != null) {
                    BoundingBox b = BoundingBox.fromCorners(maze.pos1, maze.pos2);
                    int minDim = Math.min(b.getXSpan() - 2, b.getZSpan() - 2);
                    int r = Math.max(2, minDim / 6);
                    if (player.blockPosition().closerThan(maze.center, r + 2)) {
                        // Uses the same radius rule as rebuildMaze, radius plus 2 blocks around
                        // the center.
                        continue; // inside safe zone or room
                    }
                }

                player.removeAllEffects();
                MazeRules.removeMazeArmor(player);
                player.getInventory().clearContent();
                resetPlayerHits(player.getUUID());
                
                // teleport to saved entrance or fallback
                if (maze.entrancePos != null) {
                    // Falls back to the world respawn point when no entrance has been saved; both
                    // targets use the block corner without a half-block offset.
                    player.teleportTo(maze.entrancePos.getX(), maze.entrancePos.getY(), maze.entrancePos.getZ());
                } else {
                    BlockPos spawn = level.getRespawnData().pos();
                    player.teleportTo(spawn.getX(), spawn.getY(), spawn.getZ());
                }
            }
        }

        clearEntities(level, maze);
        
        boolean preserve = maze.isLifeRoom && maze.hasRoom;

        MazeGenerator.generate(level, box, maze, preserve);
        
        ZombieManager.get().respawnWave(level, box, maze, mazeName);
        
        maze.remainingSeconds = maze.intervalSeconds;
        savedData.setDirty();
    }

    /**
     * Resets all wins in one maze, then strips armor and hit counts from players inside it and
     * sends them a HUD packet with 0 wins and durability None.
     */
    public void resetWins(String mazeName) {
        MazeData maze = getMaze(mazeName);
        if (maze == null) return;

        maze.resetWins();

        savedData.setDirty();

        if (server != null) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (isInsideMaze(maze, player.blockPosition())) {
                    resetPlayerHits(player.getUUID());
                    MazeRules.removeMazeArmor(player);
                    Network.sendToPlayer(player, new S2CTimerPacket(maze.remainingSeconds, 0, true, "None", lootTimer / 20));
                }
            }

                    }
                }

    /**
     * Hits taken per player for the durability label; a missing entry counts as 0, and entries are
     * cleared on entering a maze, on refresh and on resetWins.
     */
    private final Map<UUID, Integer> playerHits = new HashMap<>();

    public int getPlayerHits(UUID playerId) {
        return playerHits.getOrDefault(playerId, 0);
    }

    public void addPlayerHit(UUID playerId) {
        playerHits.put(playerId, getPlayerHits(playerId) + 1);
    }

    public void resetPlayerHits(UUID playerId) {
        playerHits.remove(playerId);
    }

    /**
     * A maze compass is any compass whose custom data has the MazeCompass key; plain compasses do
     * not count. Main inventory slots are checked first, then the offhand.
     */
    private boolean hasCompass(ServerPlayer player) {
        // main inventory slots
        for (ItemStack s : player.getInventory().getNonEquipmentItems()) {
            if (!s.isEmpty() && s.getItem() == Items.COMPASS && s.has(DataComponents.CUSTOM_DATA)) {
                if (s.getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY).copyTag().contains("MazeCompass")) {
                    return true;
                }
            }
        }
        // offhand
        if (player.getOffhandItem().getItem() == Items.COMPASS && player.getOffhandItem().has(DataComponents.CUSTOM_DATA)) {
            if (player.getOffhandItem().getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY).copyTag().contains("MazeCompass")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties every inventory slot that holds a marked compass, leaving plain compasses alone.
     */
    private void removeCompass(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem() == Items.COMPASS && stack.has(DataComponents.CUSTOM_DATA)) {
                if (stack.getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY).copyTag().contains("MazeCompass")) {
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }

    private ItemStack createCompass(MazeData maze, Level level) {
        ItemStack stack = new ItemStack(Items.COMPASS);
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.putBoolean("MazeCompass", true);
        
        if (maze.center != null) {
            // Points the compass at the maze center in this dimension; with tracking off it does
            // not need a lodestone block there. A maze without a center gets a compass with no
            // target.
            stack.set(DataComponents.LODESTONE_TRACKER, new net.minecraft.world.item.component.LodestoneTracker(
                java.util.Optional.of(net.minecraft.core.GlobalPos.of(level.dimension(), maze.center)), false));
        }
        
        stack.set(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.of(tag));
        // Curse of vanishing makes the compass disappear on death instead of dropping.
        stack.enchant(level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT).getOrThrow(net.minecraft.world.item.enchantment.Enchantments.VANISHING_CURSE), 1);
        stack.set(DataComponents.CUSTOM_NAME, net.minecraft.network.chat.Component.literal("Maze Compass").withStyle(net.minecraft.ChatFormatting.GOLD));
        return stack;
    }

    /**
     * Same check as hasCompass, but for empty map items marked with the MazeMap key.
     */
    private boolean hasMap(ServerPlayer player) {
        for (ItemStack s : player.getInventory().getNonEquipmentItems()) {
            if (!s.isEmpty() && s.getItem() == Items.MAP && s.has(DataComponents.CUSTOM_DATA)) {
                if (s.getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY).copyTag().contains("MazeMap")) {
                    return true;
                }
            }
        }
        if (player.getOffhandItem().getItem() == Items.MAP && player.getOffhandItem().has(DataComponents.CUSTOM_DATA)) {
            if (player.getOffhandItem().getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY).copyTag().contains("MazeMap")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears only maps marked with the MazeMap key, leaving other maps in place.
     */
    private void removeMap(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem() == Items.MAP && stack.has(DataComponents.CUSTOM_DATA)) {
                if (stack.getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY).copyTag().contains("MazeMap")) {
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }

    /**
     * Gives an empty map item, not a filled one, marked so that hasMap and removeMap can find it.
     */
    private ItemStack createMap(MazeData maze, Level level) {
        ItemStack stack = new ItemStack(Items.MAP);
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.putBoolean("MazeMap", true);
        stack.set(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.of(tag));
        stack.enchant(level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT).getOrThrow(net.minecraft.world.item.enchantment.Enchantments.VANISHING_CURSE), 1);
        stack.set(DataComponents.CUSTOM_NAME, net.minecraft.network.chat.Component.literal("Maze Map").withStyle(net.minecraft.ChatFormatting.GREEN));
        return stack;
    }

    /**
     * Builds one entry per maze name for the client, so every player receives the whole list of
     * mazes. Names with only a pending first or second corner show up as not created, and created
     * mazes then set their corners and all their settings; a null zombie or chest count is sent as
     * 0.
     */
    public void sendStateSync(net.minecraft.server.level.ServerPlayer player) {
        if (player == null) return;
        MazeSavedData data = getSavedData();
        if (data == null) return;

        java.util.Map<String, com.lorvino.maze.net.packet.S2CMazeStateSyncPacket.ClientMazeInfo> map = new java.util.HashMap<>();
        
        // Add pending positions
        for (String pendingName : data.pendingPos1.keySet()) {
            map.computeIfAbsent(pendingName, k -> new com.lorvino.maze.net.packet.S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false)).hasPos1 = true;
        }
        for (String pendingName : data.pendingPos2.keySet()) {
            map.computeIfAbsent(pendingName, k -> new com.lorvino.maze.net.packet.S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false)).hasPos2 = true;
        }
        
        // Add created mazes
        for (java.util.Map.Entry<String, MazeData> entry : data.getAllMazes().entrySet()) {
            com.lorvino.maze.net.packet.S2CMazeStateSyncPacket.ClientMazeInfo info = map.computeIfAbsent(entry.getKey(), k -> new com.lorvino.maze.net.packet.S2CMazeStateSyncPacket.ClientMazeInfo(false, false, false, false));
            MazeData maze = entry.getValue();
            info.isCreated = true;
            if (maze.pos1 != null) { info.hasPos1 = true; info.pos1 = maze.pos1; }
            if (maze.pos2 != null) { info.hasPos2 = true; info.pos2 = maze.pos2; }
            info.isRunning = maze.running;
            info.height = maze.height;
            info.timer = maze.intervalSeconds;
            info.zombieCount = maze.zombieCount != null ? maze.zombieCount : 0;
            info.chestCount = maze.chestCount != null ? maze.chestCount : 0;
            info.pathWidth = maze.pathWidth;
            info.wallWidth = maze.wallWidth;
            info.wallColor = maze.wallColor;
            info.floorColor = maze.floorColor;
            info.themeName = maze.themeName;
            info.hasExits = maze.hasExits;
            info.exitsCount = maze.exitsCount;
            info.hasRoom = maze.hasRoom;
            info.isClosed = maze.isClosed;
            info.hasTorches = maze.hasTorches;
            info.isLifeRoom = maze.isLifeRoom;

            info.lifeChests = maze.lifeChests;
            info.lifeRoomChestCount = maze.lifeRoomChestCount;
            info.mobSpawnBanned = maze.mobSpawnBanned;
            info.centerRoomSize = maze.centerRoomSize;
            info.hasRooms = maze.hasRooms;
            info.roomsCount = maze.roomsCount;
            info.hasMap = maze.hasMap;
            info.stoneChance = maze.stoneChance;
            info.erosion = maze.erosion;
        }
        
        com.lorvino.maze.net.Network.sendToPlayer(player, new com.lorvino.maze.net.packet.S2CMazeStateSyncPacket(false, map));
    }
}
