// Stand-in for the game: the client's view of the player, sharing the server player's position and inventory.
package net.minecraft.client.player;

import host.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ServerPlayer server;
    public final ClientPacketListener connection;

    public LocalPlayer(ServerPlayer server) {
        super(server.level());
        this.server = server;
        this.inventory = server.getInventory();
        this.connection = new ClientPacketListener(server);
    }

    @Override public double getX() { return server.getX(); }
    @Override public double getY() { return server.getY(); }
    @Override public double getZ() { return server.getZ(); }

    public static class ClientPacketListener {
        private final ServerPlayer player;

        ClientPacketListener(ServerPlayer player) {
            this.player = player;
        }

        /** Runs the command on the server as the player. */
        public void sendCommand(String command) {
            Game.current().runCommand(player, command);
        }
    }
}
