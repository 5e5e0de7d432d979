// Stand-in for the game: GUI drawing, done at once into an ARGB image of the GUI size (1 px per GUI unit).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.NativeImage;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Each call is drawn at once into an in-memory ARGB image, one blended pixel at a time through the
 * pose matrix. The game instead records its GUI draws and renders them on the GPU.
 */
public class GuiGraphicsExtractor {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    public final BufferedImage image;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void nextStratum() {
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int[] r = target(x1, y1, x2, y2);
        for (int y = r[1]; y < r[3]; y++)
            for (int x = r[0]; x < r[2]; x++) blend(x, y, argb);
    }

    public void text(Font font, String text, int x, int y, int argb) {
        text(font, text, x, y, argb, true);
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        text(font, text.getString(), x, y, argb, shadow);
    }

    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (text.isEmpty()) return;
        // Glyphs are rendered to a mask, then each set pixel is filled through the pose.
        BufferedImage mask = new BufferedImage(font.width(text), font.lineHeight + 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = mask.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(GLYPHS);
        // Glyphs come from Java's 10 pt monospaced AWT font, not from the game's own font
        // textures, so letter shapes and widths differ from the game's text.
        g.drawString(text, 0, 8);
        g.dispose();
        // The shadow is the colour at a quarter brightness, one pixel down and right.
        int dark = argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2;
        for (int pass = shadow ? 0 : 1; pass < 2; pass++)
            for (int my = 0; my < mask.getHeight(); my++)
                for (int mx = 0; mx < mask.getWidth(); mx++)
                    if (mask.getRGB(mx, my) != 0) {
                        int d = 1 - pass;
                        fill(x + mx + d, y + my + d, x + mx + d + 1, y + my + d + 1, pass == 0 ? dark : argb);
                    }
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        DynamicTexture tex = Minecraft.getInstance().getTextureManager().getTexture(texture);
        if (tex == null || tex.uploaded == null || width <= 0 || height <= 0) return;
        NativeImage src = tex.uploaded;
        int[] r = target(x, y, x + width, y + height);
        for (int ty = r[1]; ty < r[3]; ty++)
            for (int tx = r[0]; tx < r[2]; tx++) {
                // Maps the target pixel centre back to a texel of the source region.
                double fx = (tx + 0.5 - r[0]) / (r[2] - r[0]);
                double fy = (ty + 0.5 - r[1]) / (r[3] - r[1]);
                int sx = (int) ((u + fx * regionWidth) / textureWidth * src.width);
                int sy = (int) ((v + fy * regionHeight) / textureHeight * src.height);
                if (sx >= 0 && sy >= 0 && sx < src.width && sy < src.height) blend(tx, ty, src.getPixel(sx, sy));
            }
    }

    /** The rectangle through the pose, clipped to the image: {x1, y1, x2, y2}. */
    private int[] target(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        return new int[] {
                Math.max(0, Math.round(Math.min(a.x, b.x))), Math.max(0, Math.round(Math.min(a.y, b.y))),
                Math.min(image.getWidth(), Math.round(Math.max(a.x, b.x))),
                Math.min(image.getHeight(), Math.round(Math.max(a.y, b.y)))};
    }

    private void blend(int x, int y, int argb) {
        int a = argb >>> 24;
        if (a == 0) return;
        int dst = image.getRGB(x, y);
        int da = dst >>> 24;
        int oa = a + da * (255 - a) / 255;
        int out = oa << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            int s = argb >> shift & 0xFF;
            int d = dst >> shift & 0xFF;
            out |= (s * a + d * da * (255 - a) / 255) / oa << shift;
        }
        image.setRGB(x, y, out);
    }

    public void savePng(Path file) throws IOException {
        if (file.getParent() != null) java.nio.file.Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }
}
