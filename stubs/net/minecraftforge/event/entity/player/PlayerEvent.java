// Stand-in for Forge: player events.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class PlayerEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() { return player; }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public static final EventBus<PlayerRespawnEvent> BUS = new EventBus<>();

        /**
         * Forge's event also tells whether the End was conquered.
         */
        public PlayerRespawnEvent(Player player) {
            super(player);
        }
    }
}
