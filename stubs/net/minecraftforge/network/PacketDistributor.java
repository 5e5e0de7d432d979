// Stand-in for Forge: where a message goes: to one player's client, or to the server.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor(true);
    public static final PacketDistributor SERVER = new PacketDistributor(false);

    private final boolean toClient;

    private PacketDistributor(boolean toClient) {
        this.toClient = toClient;
    }

    public PacketTarget with(ServerPlayer player) { return new PacketTarget(toClient, player); }
    public PacketTarget noArg() { return new PacketTarget(toClient, null); }

    public record PacketTarget(boolean toClient, ServerPlayer player) {
    }
}
