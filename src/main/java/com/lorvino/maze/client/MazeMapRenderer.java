/*
 * Builds a top-down map of a maze area and keeps it in one shared dynamic texture, sampling one
 * block layer just above the lower corner. draw calls update on every frame. update rebuilds the
 * texture when the level or the area changes, then scans a slice of pixels limited by time and
 * count, at most once per game tick. After a full pass it waits five seconds before starting
 * again. draw then blits a zoomed, panned window of the texture and overlays the player marker.
 */
package com.lorvino.maze.client;

import com.lorvino.maze.net.packet.S2CMazeStateSyncPacket;

import java.lang.ref.WeakReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the auto-updating top-down map texture.
 */
public final class MazeMapRenderer {
    /**
     * Static state: only one map texture exists at a time, and it is rebuilt whenever a different
     * area is drawn.
     */
    private static DynamicTexture texture;
    private static Identifier id;
    /**
     * Lets a level change be detected without keeping the old level reachable.
     */
    private static WeakReference<Object> world = new WeakReference<>(null);
    private static int xMin;
    private static int zMin;
    private static int y;
    private static int worldW;
    private static int worldD;
    /**
     * Texture size in pixels, capped at 1024 per side, so large areas are downsampled.
     */
    private static int tw;
    private static int th;
    /**
     * Next pixel to scan, in row-major order over tw * th; it equals tw * th once a pass has
     * finished.
     */
    private static int cursor;
    private static long lastTick = Long.MIN_VALUE;
    /**
     * System.nanoTime value after which a finished pass may restart.
     */
    private static long nextRefresh;

    private MazeMapRenderer() {
    }

    /**
     * Releases the map texture and resets the scan state.
     */
    public static void clear() {
        // Releases the registered texture before the reference is dropped.
        if (texture != null) Minecraft.getInstance().getTextureManager().release(id);
        texture = null;
        world = new WeakReference<>(null);
        cursor = 0;
        lastTick = Long.MIN_VALUE;
    }

    private static void update(Minecraft mc, S2CMazeStateSyncPacket.ClientMazeInfo info) {
        int bx = Math.min(info.pos1.getX(), info.pos2.getX());
        int bz = Math.min(info.pos1.getZ(), info.pos2.getZ());
        // Samples the layer one block above the lower corner.
        int by = Math.min(info.pos1.getY(), info.pos2.getY()) + 1;
        int w = Math.abs(info.pos2.getX() - info.pos1.getX()) + 1;
        int d = Math.abs(info.pos2.getZ() - info.pos1.getZ()) + 1;
        // Any change of level or bounds discards the texture and starts a fresh scan.
        if (texture == null || world.get() != mc.level || bx != xMin || bz != zMin
                || by != y || w != worldW || d != worldD) {
            clear();
            world = new WeakReference<>(mc.level);
            xMin = bx;
            zMin = bz;
            y = by;
            worldW = w;
            worldD = d;
            // For an area 2000 blocks wide, tw = 1024 and each pixel covers about 1.95 blocks.
            tw = Math.min(1024, w);
            th = Math.min(1024, d);
            texture = new DynamicTexture("Maze map", tw, th, false);
            id = Identifier.fromNamespaceAndPath("maze", "dynamic/map");
            mc.getTextureManager().register(id, texture);
            // Fills with a dark placeholder until the scan reaches each pixel.
            for (int py = 0; py < th; py++)
                for (int px = 0; px < tw; px++) texture.getPixels().setPixel(px, py, 0xFF303030);
            texture.upload();
            nextRefresh = 0;
        }

        // Scans a time-bounded slice of the area at most once per game tick.
        long tick = mc.level.getGameTime();
        // A second frame in the same tick does no scanning.
        if (lastTick == tick) return;
        lastTick = tick;
        long now = System.nanoTime();
        // After a full pass, scanning resumes from pixel 0 only once nextRefresh has passed.
        if (cursor == tw * th) {
            if (now < nextRefresh) return;
            cursor = 0;
        }
        // Allows 1.5 ms of scanning per tick.
        long deadline = now + 1_500_000;
        int count = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // At most 4096 samples per tick, even when time remains.
        while (cursor < tw * th && count++ < 4096) {
            int px = cursor % tw;
            int pz = cursor / tw;
            // Maps a pixel back to a block; px 512 with worldW 2000 and tw 1024 gives
            // 512*2000/1024 = block offset 1000. The long product avoids overflow.
            pos.set(xMin + (int) ((long) px * worldW / tw), y, zMin + (int) ((long) pz * worldD / th));
            // Pixels in unloaded chunks keep their previous colour.
            if (mc.level.hasChunkAt(pos)) {
                BlockState state = mc.level.getBlockState(pos);
                int color = state.isAir() ? 0xFF142235 : 0xFFE1D6BE;
                if (state.is(Blocks.CHEST)) color = 0xFFFFBB33;
                texture.getPixels().setPixel(px, pz, color);
            }
            cursor++;
            // Checks the clock only every 64 samples to limit nanoTime calls.
            if ((count & 63) == 0 && System.nanoTime() >= deadline) break;
        }
        texture.upload();
        if (cursor == tw * th) nextRefresh = System.nanoTime() + 5_000_000_000L;
    }

    /**
     * Draws the updating map and player marker.
     */
    public static void draw(GuiGraphicsExtractor graphics, Minecraft mc,
                            S2CMazeStateSyncPacket.ClientMazeInfo info,
                            int x, int y, int width, int height, double centerX, double centerZ, double zoom) {
        if (mc.level == null || mc.player == null || info.pos1 == null || info.pos2 == null) return;
        update(mc, info);
        // The source window shrinks with zoom; tw 1024 at zoom 4 gives sw 256.
        int sw = Math.max(1, (int) (tw / zoom));
        int sh = Math.max(1, (int) (th / zoom));
        // The window starts centred at (tw - sw) / 2 and is shifted by centerX texture widths,
        // then clamped; with tw 1024, sw 256 and centerX 0, u = 384.
        float u = (float) Math.max(0, Math.min(tw - sw, (tw - sw) / 2.0 + centerX * tw));
        float v = (float) Math.max(0, Math.min(th - sh, (th - sh) / 2.0 + centerZ * th));
        graphics.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0xFF888888);
        graphics.blit(RenderPipelines.GUI_TEXTURED, id, x, y, u, v,
                width, height, sw, sh, tw, th);
        // Player position as a 0..1 fraction of the visible window.
        double px = ((mc.player.getX() - xMin) / worldW * tw - u) / sw;
        double pz = ((mc.player.getZ() - zMin) / worldD * th - v) / sh;
        // The marker is drawn only while the player is inside the visible window.
        if (px >= 0 && px <= 1 && pz >= 0 && pz <= 1) {
            int mx = x + (int) (px * (width - 1));
            int mz = y + (int) (pz * (height - 1));
            // Draws a 5x5 marker clipped to the map rectangle.
            graphics.fill(Math.max(x, mx - 2), Math.max(y, mz - 2),
                    Math.min(x + width, mx + 3), Math.min(y + height, mz + 3), 0xFFFF4444);
        }
    }
}
