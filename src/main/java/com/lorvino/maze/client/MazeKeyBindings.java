/*
 * Declares two client key mappings, registers them and a zombie renderer, and polls both keys on
 * every client tick to open the maze screens. The registration handler and the tick handler share
 * the same static mappings. When no player is present, the tick handler clears the map renderer's
 * state instead of reading keys.
 */
package com.lorvino.maze.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityTypes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public class MazeKeyBindings {


    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityTypes.ZOMBIE, MazeZombieRenderer::new);
    }

    public static final KeyMapping OPEN_MAZE_GUI = new KeyMapping(
            "key.maze.open_gui",
            InputConstants.Type.KEYBOARD,
            GLFW.GLFW_KEY_M,
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("maze", "main"))
    );

    /**
     * Reuses the first mapping's category so both keys are listed under one group in the controls
     * menu.
     */
    public static final KeyMapping OPEN_MAZE_MAP = new KeyMapping(
            "key.maze.open_map",
            InputConstants.Type.KEYBOARD,
            GLFW.GLFW_KEY_N,
            OPEN_MAZE_GUI.getCategory()
    );

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MAZE_GUI);
        event.register(OPEN_MAZE_MAP);
    }

    @Mod.EventBusSubscriber(Dist.CLIENT)
    public static class Handler {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // With no player, such as on the title screen, the map renderer is cleared and queued
            // key presses are left unconsumed until a player exists.
            if (mc.player == null) {
                MazeMapRenderer.clear();
                return;
            }

            // The while loop drains every press queued since the last tick, so the map opens once
            // for each press.
            while (OPEN_MAZE_MAP.consumeClick()) {
                MazeMapScreen.open();
            }

            while (OPEN_MAZE_GUI.consumeClick()) {
                // The maze screen opens only when no other screen is showing, so presses made
                // while a screen is open are consumed without effect.
                if (mc.gui.screen() == null) {
                    mc.gui.setScreen(new MazeScreen());
                }
            }
        }
    }
}
