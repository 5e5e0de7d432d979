/*
 * Draws the maze HUD from values pushed by the server. ClientPacketHandlers.handleTimer calls
 * update, which stores timer, wins, visibility, durability and loot countdown in static fields.
 * The overlay layer added in register reads those fields every frame. When the HUD is visible and
 * the player carries a tagged map, the maze synced in MazeScreen.stateMap around the player is
 * drawn as a minimap through MazeMapRenderer.
 */
package com.lorvino.maze.client;

import com.lorvino.maze.net.packet.S2CMazeStateSyncPacket;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class ClientHud {
    /**
     * These are static so they persist across the fresh ClientHud instance created for each frame.
     */
    private static int timerSeconds = 0;
    private static int wins = 0;
    private static boolean isVisible = false;
    private static String durability = "";
    private static int lootSeconds = 0;

    @SubscribeEvent
    public static void register(AddGuiOverlayLayersEvent event) {
        event.getLayeredDraw().addAbove(
                ForgeLayeredDraw.PRE_SLEEP_STACK,
                Identifier.fromNamespaceAndPath("maze", "hud"),
                ForgeLayeredDraw.HOTBAR_AND_DECOS,
                (graphics, delta) -> new ClientHud().onHudRender(graphics, 0)
        );
    }

    public static void update(int seconds, int winCount, boolean visible, String dura, int lootSec) {
        timerSeconds = seconds;
        wins = winCount;
        isVisible = visible;
        // Hiding the HUD also clears the map renderer's state.
        if (!visible) {
            MazeMapRenderer.clear();
        }
        durability = dura;
        lootSeconds = lootSec;
    }

    public void onHudRender(GuiGraphicsExtractor graphics, float tickDelta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        Font font = mc.font;
        int height = mc.getWindow().getGuiScaledHeight();

        // Always show hint if no screen is open
        if (mc.gui.screen() == null) {
            graphics.text(font, "/maze - Press M", 5, height - 12, 0xFF555555, false);
        }

        // Everything below is drawn only after the server has marked the HUD visible.
        if (!isVisible) return;

        String timerText = "Maze Timer: " + timerSeconds + "s";
        String winsText = "Wins: " + wins;
        String duraText = "Durability: " + durability;

        graphics.text(font, timerText, 10, 10, 0xFFFFFFFF);
        graphics.text(font, winsText, 10, 22, 0xFFFFFFFF);
        graphics.text(font, duraText, 10, 34, 0xFFAAAAAA);

        String lootText = "Items Clean: " + lootSeconds + "s";
        int width = mc.getWindow().getGuiScaledWidth();
        // Right-aligned 10 px from the screen edge.
        graphics.text(font, lootText, width - font.width(lootText) - 10, 10, 0xFFFFAAAA);

        // Show map if a maze map is carried
        if (hasMapItem(mc)) {
            String activeMaze = findClientMazeAt(mc.player.blockPosition());
            if (activeMaze != null) {
                S2CMazeStateSyncPacket.ClientMazeInfo info = MazeScreen.stateMap.get(activeMaze);
                if (info != null) {
                    renderMazeMap(graphics, mc, info);
                }
            }
        }
    }

    /**
     * Counts only a plain map whose custom data has a "MazeMap" key; the key's value is not
     * checked. The main inventory is checked first, then the offhand.
     */
    public static boolean hasMapItem(Minecraft mc) {
        if (mc.player == null) return false;

        // These slots exclude the offhand, hence the separate check below.
        for (ItemStack stack : mc.player.getInventory().getNonEquipmentItems()) {
            if (!stack.isEmpty() && stack.getItem() == Items.MAP && stack.has(DataComponents.CUSTOM_DATA)) {
                CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                if (data.copyTag().contains("MazeMap")) {
                    return true;
                }
            }
        }
        if (mc.player.getOffhandItem().getItem() == Items.MAP &&
            mc.player.getOffhandItem().has(DataComponents.CUSTOM_DATA)) {
            CustomData offData = mc.player.getOffhandItem().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            if (offData.copyTag().contains("MazeMap")) {
                return true;
            }
        }
        return false;
    }
    
    public static String findClientMazeAt(BlockPos pos) {
        for (Map.Entry<String, S2CMazeStateSyncPacket.ClientMazeInfo> entry : MazeScreen.stateMap.entrySet()) {
            S2CMazeStateSyncPacket.ClientMazeInfo info = entry.getValue();
            // Mazes not yet created or missing a corner are skipped. When regions overlap, the
            // first match in map iteration order wins.
            if (!info.isCreated || info.pos1 == null || info.pos2 == null) continue;

            int xMin = Math.min(info.pos1.getX(), info.pos2.getX());
            int xMax = Math.max(info.pos1.getX(), info.pos2.getX());
            int yMin = Math.min(info.pos1.getY(), info.pos2.getY());
            int zMin = Math.min(info.pos1.getZ(), info.pos2.getZ());
            int zMax = Math.max(info.pos1.getZ(), info.pos2.getZ());
            
            // The top is measured from the lower corner's Y using the maze height, with at least 3
            // layers. Example: corners at y 64 and 70 with height 2 give yMax 64 + 3 - 1 = 66.
            int yMax = yMin + Math.max(3, info.height) - 1;

            if (pos.getX() >= xMin && pos.getX() <= xMax &&
                pos.getY() >= yMin && pos.getY() <= yMax &&
                pos.getZ() >= zMin && pos.getZ() <= zMax) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static void renderMazeMap(GuiGraphicsExtractor graphics, Minecraft mc, S2CMazeStateSyncPacket.ClientMazeInfo info) {
        // Don't render map while a screen is open
        if (mc.gui.screen() != null) return;

        int x = 10;
        int y = 50;

        // Draws a 100 by 100 area at (10, 50), just below the three text lines at y 10, 22 and 34.
        MazeMapRenderer.draw(graphics, mc, info, x, y, 100, 100, 0.0, 0.0, 1.0);
    }
}
