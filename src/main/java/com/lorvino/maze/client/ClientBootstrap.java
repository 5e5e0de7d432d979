/*
 * Registers the client-only listeners: entity renderers and key mappings through MazeKeyBindings,
 * and the HUD layer through ClientHud. MazeMod calls register only on the client dist.
 */
package com.lorvino.maze.client;

import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

public final class ClientBootstrap {
    private ClientBootstrap() {}

    public static void register() {
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(MazeKeyBindings::registerRenderers);
        RegisterKeyMappingsEvent.BUS.addListener(MazeKeyBindings::register);
        AddGuiOverlayLayersEvent.BUS.addListener(ClientHud::register);
    }
}
