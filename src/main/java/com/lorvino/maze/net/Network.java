/*
 * Sets up the mod's single network channel, registers two client-bound packets and one
 * server-bound request on it, and offers helpers that send to the server or to one player.
 * register must run before any send, because the channel is only built at its end.
 */
package com.lorvino.maze.net;

import com.lorvino.maze.net.packet.C2SRequestMazeStatePacket;
import com.lorvino.maze.net.packet.S2CMazeStateSyncPacket;
import com.lorvino.maze.net.packet.S2CTimerPacket;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public class Network {
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(Identifier.fromNamespaceAndPath("maze", "main"))
            .networkProtocolVersion(1)
            .simpleChannel();

    public static void register() {
        // Each consumer runs on the network thread, which is why every packet handler hands its
        // work off with enqueueWork.
        CHANNEL.messageBuilder(S2CTimerPacket.class)
                .direction(PacketFlow.CLIENTBOUND)
                .encoder(S2CTimerPacket::encode)
                .decoder(S2CTimerPacket::new)
                .consumerNetworkThread(S2CTimerPacket::handle)
                .add();
        
        CHANNEL.messageBuilder(S2CMazeStateSyncPacket.class)
                .direction(PacketFlow.CLIENTBOUND)
                .encoder(S2CMazeStateSyncPacket::encode)
                .decoder(S2CMazeStateSyncPacket::new)
                .consumerNetworkThread(S2CMazeStateSyncPacket::handle)
                .add();

        CHANNEL.messageBuilder(C2SRequestMazeStatePacket.class)
                .direction(PacketFlow.SERVERBOUND)
                .encoder(C2SRequestMazeStatePacket::encode)
                .decoder(C2SRequestMazeStatePacket::new)
                .consumerNetworkThread(C2SRequestMazeStatePacket::handle)
                .add();

        CHANNEL.build();
    }

    /**
     * Shortcut for the empty maze-state request; the reply comes back as a state sync packet only
     * when the sender has gamemaster permission.
     */
    public static void sendToServer() {
        sendToServer(new C2SRequestMazeStatePacket());
    }

    public static void sendToServer(Object msg) {
        CHANNEL.send(msg, PacketDistributor.SERVER.noArg());
    }

    /**
     * Delivers msg to the given player's connection alone.
     */
    public static void sendToPlayer(ServerPlayer player, Object msg) {
        CHANNEL.send(msg, PacketDistributor.PLAYER.with(player));
    }
}
