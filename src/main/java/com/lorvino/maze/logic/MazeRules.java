/*
 * Server-side maze rules: armour given on entry scales with a player's win count, a win is
 * recorded and followed by a teleport out, and zombie hits on players with wins cost armour pieces
 * instead of health. onPlayerAttacked finds the maze at the player's position; for a player with
 * wins, it kills the attacking zombie, increments the per-player hit count kept in MazeManager,
 * and strips armour according to the win tier. Its boolean result tells the caller whether normal
 * damage should proceed.
 */
package com.lorvino.maze.logic;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MazeRules {

    /**
     * Zero wins leaves equipment untouched; 1 win gives iron, 2 give diamond, and any other value,
     * including negatives, gives netherite.
     */
    public static void applyEnterArmor(ServerPlayer player, int wins) {
        if (wins == 0) {
            return;
        }

        ItemStack helmet, chestplate, leggings, boots;
        if (wins == 1) {
            helmet = new ItemStack(Items.IRON_HELMET);
            chestplate = new ItemStack(Items.IRON_CHESTPLATE);
            leggings = new ItemStack(Items.IRON_LEGGINGS);
            boots = new ItemStack(Items.IRON_BOOTS);
        } else if (wins == 2) {
            helmet = new ItemStack(Items.DIAMOND_HELMET);
            chestplate = new ItemStack(Items.DIAMOND_CHESTPLATE);
            leggings = new ItemStack(Items.DIAMOND_LEGGINGS);
            boots = new ItemStack(Items.DIAMOND_BOOTS);
        } else { // wins >= 3
            helmet = new ItemStack(Items.NETHERITE_HELMET);
            chestplate = new ItemStack(Items.NETHERITE_CHESTPLATE);
            leggings = new ItemStack(Items.NETHERITE_LEGGINGS);
            boots = new ItemStack(Items.NETHERITE_BOOTS);
        }

        // Overwrites all four armour slots, so anything the player was already wearing there is
        // replaced.
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        player.setItemSlot(EquipmentSlot.CHEST, chestplate);
        player.setItemSlot(EquipmentSlot.LEGS, leggings);
        player.setItemSlot(EquipmentSlot.FEET, boots);
    }

    /**
     * Clears all four armour slots whatever they hold, not only pieces given by applyEnterArmor.
     */
    public static void removeMazeArmor(ServerPlayer player) {
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
    }

    public static void incrementWinsAndTeleportOut(MazeData maze, ServerPlayer player) {
        maze.addWin(player.getUUID());
        // The count is read back after addWin so the message shows the updated total.
        int wins = maze.getWins(player.getUUID());

        player.sendSystemMessage(Component.literal("\uD83C\uDF89 Поздравляем! Вы прошли уровень " + wins + "!"));

        // Телепортируем игрока к входу лабиринта
        if (maze.entrancePos != null) {
            // The integer block coordinates are passed as-is, so the player lands at the block's
            // corner with no centring offset.
            player.teleportTo(maze.entrancePos.getX(), maze.entrancePos.getY(), maze.entrancePos.getZ());
        } else {
            // Если entrance не найден, телепортируем на стандартный спавн мира
            player.teleportTo(player.level().getRespawnData().pos().getX(), player.level().getRespawnData().pos().getY(), player.level().getRespawnData().pos().getZ());
        }
    }

    public static boolean onPlayerAttacked(MazeManager manager, Player player, DamageSource source) {
        String mazeName = manager.findMazeAtPosition(player.blockPosition());
        // True lets damage through, so players outside any maze, or in a maze with no stored data,
        // are unaffected.
        if (mazeName == null) return true;

        MazeData maze = manager.getMaze(mazeName);
        if (maze == null) return true;

        Entity attacker = source.getEntity();
        if (attacker instanceof Zombie) {
            int wins = maze.getWins(player.getUUID());
            // Players with no wins got no maze armour on entry, so zombie hits deal normal damage.
            if (wins == 0) return true; // Default vulnerability

            // Kill the zombie
            attacker.kill((ServerLevel) player.level());

            // Update hits in manager
            manager.addPlayerHit(player.getUUID());
            // Hits are counted in the manager rather than in MazeData; together with wins, this
            // count selects the armour stage.
            int hits = manager.getPlayerHits(player.getUUID());

            // Update armor based on rules
            updateArmorState(player, wins, hits);
            // False tells the caller to cancel the damage; the zombie has already been killed.
            return false; // Cancel damage
        }

        return true; // Normal damage for other attackers
    }

    /**
     * Stages assume hits arrive one at a time. Example: at 3 wins, hit 1 removes the boots, hit 2
     * the chestplate and leggings (leaving the helmet), and hit 3 clears everything.
     */
    private static void updateArmorState(Player player, int wins, int hits) {
        if (wins == 1) {
            // 1-я победа: 1-ый урон -> пустой инвентарь
            if (hits >= 1) {
                // At the first win tier, any hit clears all four slots.
                removeMazeArmor((ServerPlayer) player);
            }
        } else if (wins == 2) {
            // 2-я победа: 1-ые 2 урона -> только шлем и нагрудник, потом пустой инвентарь
            if (hits == 1) {
                // At the second tier, the first hit leaves only the helmet and chestplate; the
                // second clears everything.
                player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
                player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
            } else if (hits >= 2) {
                removeMazeArmor((ServerPlayer) player);
            }
        } else if (wins >= 3) {
            // 3-я победа и 4+ победа: 3 урона -> только шлем, потом пустой инвентарь
            if (hits == 1) {
                player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
            } else if (hits == 2) {
                player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
                player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
            } else if (hits >= 3) {
                removeMazeArmor((ServerPlayer) player);
            }
        }
    }
}
