/*
 * Client-side targets for server packets. Timer data goes to ClientHud.update. Maze state goes
 * into MazeScreen's shared store, after which a new MazeScreen is opened if the packet asks.
 */
package com.lorvino.maze.client;

import com.lorvino.maze.net.packet.S2CMazeStateSyncPacket;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {
    private ClientPacketHandlers() {}

    public static void handleTimer(int seconds, int wins, boolean visible, String durability, int lootSeconds) {
        ClientHud.update(seconds, wins, visible, durability, lootSeconds);
    }

    public static void handleState(boolean openGui, Map<String, S2CMazeStateSyncPacket.ClientMazeInfo> mazes) {
        // The state is stored before the screen is constructed, so the new screen starts from the
        // fresh data.
        MazeScreen.updateState(mazes);
        if (openGui) {
            Minecraft.getInstance().gui.setScreen(new MazeScreen());
        }
    }
}
