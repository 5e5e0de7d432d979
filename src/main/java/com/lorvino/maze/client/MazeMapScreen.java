/*
 * Full-screen map of one maze that keeps the game running while open and closes itself once the
 * player loses the map item or leaves that maze. Held WASD keys set flags, tick turns the flags
 * into panning, and the scroll wheel zooms. clamp bounds the pan after each change. Rendering fits
 * the maze into the screen at its own aspect ratio and hands the zoom and pan state to
 * MazeMapRenderer.draw.
 */
package com.lorvino.maze.client;

import com.lorvino.maze.net.packet.S2CMazeStateSyncPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Full-screen, zoomable non-pausing top-down map of the containing Maze.
 */
public final class MazeMapScreen extends Screen {
    /**
     * Kept between 1 and 32 by mouseScrolled.
     */
    private double zoom = 1;
    /**
     * Pan offsets as fractions of the texture size; 0 means centred.
     */
    private double centerX;
    private double centerZ;
    /**
     * Held-key flags, set on press and cleared on release.
     */
    private boolean left;
    private boolean right;
    private boolean up;
    private boolean down;
    private final String mazeName;

    /**
     * Creates the map screen for the given maze.
     *
     * @param name name of the maze to show.
     */
    public MazeMapScreen(String name) {
        super(Component.literal("Maze Map"));
        this.mazeName = name;
    }

    /**
     * Opens the map when no screen is open, the player holds a map item and stands inside a known maze.
     */
    public static void open() {
        Minecraft mc = Minecraft.getInstance();
        // Opens only with no other screen open, a map item held, and the player inside a maze
        // known to the client.
        if (mc.player == null || mc.level == null || mc.gui.screen() != null || !ClientHud.hasMapItem(mc)) return;
        String name = ClientHud.findClientMazeAt(mc.player.blockPosition());
        if (name != null) mc.gui.setScreen(new MazeMapScreen(name));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Close once the player loses the map item or leaves the maze.
        if (mc.player == null || !ClientHud.hasMapItem(mc)
                || !mazeName.equals(ClientHud.findClientMazeAt(mc.player.blockPosition()))) {
            mc.gui.setScreen(null);
            return;
        }
        // Speed is 0.025 per tick divided by zoom, so at zoom 4 each tick moves 0.00625 of the
        // texture.
        centerX += ((right ? 1 : 0) - (left ? 1 : 0)) * 0.025 / zoom;
        centerZ += ((down ? 1 : 0) - (up ? 1 : 0)) * 0.025 / zoom;
        clamp();
    }

    private void clamp() {
        // Keeps the visible window inside the texture at the current zoom.
        double limit = (1 - 1 / zoom) / 2;
        centerX = Math.max(-limit, Math.min(limit, centerX));
        centerZ = Math.max(-limit, Math.min(limit, centerZ));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        graphics.fill(0, 0, width, height, 0xFF101820);
        graphics.text(Minecraft.getInstance().font,
                "N / Esc: close | Wheel: zoom | WASD: move | Space: center",
                8, 8, 0xFFFFFFFF, false);
        S2CMazeStateSyncPacket.ClientMazeInfo info = MazeScreen.stateMap.get(mazeName);
        // An unknown maze leaves only the help line on screen.
        if (info == null) return;
        // Margins of 12 on each side, 28 at the top and 20 at the bottom.
        int w = Math.max(1, width - 24);
        int h = Math.max(1, height - 48);
        double aspect = (double) (Math.abs(info.pos2.getX() - info.pos1.getX()) + 1)
                / (Math.abs(info.pos2.getZ() - info.pos1.getZ()) + 1);
        // Fits to the maze's width-to-depth ratio; for ratio 2 in a 400x300 area, 1.33 < 2, so h
        // becomes 200.
        if ((double) w / h > aspect) w = Math.max(1, (int) (h * aspect));
        else h = Math.max(1, (int) (w / aspect));
        MazeMapRenderer.draw(graphics, Minecraft.getInstance(), info,
                (width - w) / 2, 28 + (height - 48 - h) / 2, w, h, centerX, centerZ, zoom);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel notch multiplies or divides the zoom by 1.25; clamp runs afterwards because
        // zooming out shrinks the allowed pan.
        zoom = Math.max(1, Math.min(32, zoom * Math.pow(1.25, scrollY)));
        clamp();
        return true;
    }

    /**
     * Returns whether the key is a pan key, so other keys fall through to Screen.
     */
    private boolean movement(int key, boolean pressed) {
        switch (key) {
            case GLFW.GLFW_KEY_A:
                left = pressed;
                return true;
            case GLFW.GLFW_KEY_D:
                right = pressed;
                return true;
            case GLFW.GLFW_KEY_S:
                down = pressed;
                return true;
            case GLFW.GLFW_KEY_W:
                up = pressed;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        if (key == GLFW.GLFW_KEY_N || key == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(null);
            return true;
        }
        if (key == GLFW.GLFW_KEY_SPACE) {
            // Space resets both pan and zoom.
            centerZ = 0;
            centerX = 0;
            zoom = 1;
            return true;
        }
        return movement(key, true) || super.keyPressed(event);
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        return movement(event.key(), false) || super.keyReleased(event);
    }
}
