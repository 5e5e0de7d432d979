/*
 * Mod entry point that wires lifecycle and game events to the maze subsystems. The constructor
 * attaches listeners for common setup (network registration), server start (handing the server to
 * MazeManager), command registration and player respawn. On the client dist only, it also
 * registers the client listeners. The respawn listener completes what
 * MazeEventHandler.onPlayerDeath starts: it reads the player's recorded maze and moves the player
 * to that maze's entrance.
 */
package com.lorvino.maze;

import com.lorvino.maze.client.ClientBootstrap;
import com.lorvino.maze.commands.MazeCommands;
import com.lorvino.maze.logic.MazeData;
import com.lorvino.maze.logic.MazeManager;
import com.lorvino.maze.net.Network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(MazeMod.MODID)
public class MazeMod {

    public static final String MODID = "maze";

    public MazeMod(FMLJavaModLoadingContext context) {
        FMLCommonSetupEvent.getBus(context.getModBusGroup()).addListener(this::setup);
        ServerStartingEvent.BUS.addListener(this::onServerStarting);
        RegisterCommandsEvent.BUS.addListener(this::onRegisterCommands);
        PlayerEvent.PlayerRespawnEvent.BUS.addListener(this::onPlayerRespawn);
        
        // Client classes are only reached when running on the client, so a dedicated server never
        // loads them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientBootstrap.register();
        }
    }

    @SubscribeEvent
    private void setup(FMLCommonSetupEvent e) {
        Network.register();
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        MazeManager.get().onServerStarting(event.getServer());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        MazeCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            String lastMaze = MazeEventHandler.getPlayerLastMaze(player.getUUID());
            if (lastMaze != null) {
                MazeData maze = MazeManager.get().getMaze(lastMaze);
                // Skipped when the maze no longer exists or has no entrance set. Example: entrance
                // (10, 64, -5) sends the player to x=10.0, y=64.0, z=-5.0, the block's corner
                // rather than its centre.
                if (maze != null && maze.entrancePos != null) {
                    // Teleport player to last maze entrance
                    player.teleportTo(maze.entrancePos.getX(), maze.entrancePos.getY(), maze.entrancePos.getZ());
                }
            }
        }
    }
}
