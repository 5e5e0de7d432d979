/*
 * Client startup entry point that runs the client setup of the networking, HUD and key-binding
 * classes, then ties MazeZombieRenderer to zombies.
 */
package com.lorvino.maze;

import com.lorvino.maze.client.ClientHud;
import com.lorvino.maze.client.MazeKeyBindings;
import com.lorvino.maze.client.MazeZombieRenderer;
import com.lorvino.maze.net.Network;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.world.entity.EntityTypes;

public class MazeModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Network.registerClient();
        ClientHud.initClient();
        MazeKeyBindings.register();
        // The renderer is keyed to the vanilla zombie type, so it draws every zombie on the
        // client.
        EntityRendererRegistry.register(EntityTypes.ZOMBIE, MazeZombieRenderer::new);
    }
}
