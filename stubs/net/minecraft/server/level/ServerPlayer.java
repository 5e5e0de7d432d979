// Stand-in for the game: the player on the server side: chat, operator level, death and respawn.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class ServerPlayer extends Player {
    public boolean op = true;

    /** The player's id comes from his name, "Player", as on an offline server, so it is the same at every start. */
    public ServerPlayer(ServerLevel level) {
        super(level);
        uuid = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
    }

    public void sendSystemMessage(Component message) { Game.current().print(message.getString()); }

    public PermissionSet permissions() { return new PermissionSet(op ? 4 : 0); }

    public boolean isDead() { return dead; }

    /** Drops everything but vanishing items where the player died. */
    @Override
    protected void onDeath() {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && !stack.enchantments.containsKey(new Enchantment("vanishing_curse"))) {
                level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack));
            }
        }
        inventory.clearContent();
    }

    /** Back to life at the world spawn. */
    public void respawn() {
        dead = false;
        setHealth(getMaxHealth());
        effects.clear();
        BlockPos spawn = level.getRespawnData().pos();
        snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
    }
}
