/*
 * Carries the client's timer display data: seconds, wins, visibility, a durability text and loot
 * seconds. The buffer constructor reads the five fields in the exact order that encode writes
 * them. handle passes them to ClientPacketHandlers.handleTimer on the client's main thread.
 */
package com.lorvino.maze.net.packet;

import com.lorvino.maze.client.ClientPacketHandlers;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class S2CTimerPacket {
    private final int seconds;
    private final int wins;
    private final boolean isVisible;
    private final String durability;
    private final int lootSeconds;

    public S2CTimerPacket(int seconds, int wins, boolean isVisible, String durability, int lootSeconds) {
        this.seconds = seconds;
        this.wins = wins;
        this.isVisible = isVisible;
        this.durability = durability;
        this.lootSeconds = lootSeconds;
    }

    public S2CTimerPacket(FriendlyByteBuf buf) {
        this.seconds = buf.readInt();
        this.wins = buf.readInt();
        this.isVisible = buf.readBoolean();
        this.durability = buf.readUtf();
        this.lootSeconds = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        // The order here must match the constructor's reads: int, int, boolean, string, int.
        buf.writeInt(seconds);
        buf.writeInt(wins);
        buf.writeBoolean(isVisible);
        buf.writeUtf(durability);
        buf.writeInt(lootSeconds);
    }

    public void handle(CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> ClientPacketHandlers.handleTimer(seconds, wins, isVisible, durability, lootSeconds));
        ctx.setPacketHandled(true);
    }
}
