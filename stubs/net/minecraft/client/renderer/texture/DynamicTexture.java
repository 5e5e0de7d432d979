// Stand-in for the game: a texture drawn from an image in memory; blit shows what was last uploaded.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;

public class DynamicTexture {
    public final String label;
    private final NativeImage pixels;
    public NativeImage uploaded;

    public DynamicTexture(String label, int width, int height, boolean clear) {
        this.label = label;
        this.pixels = new NativeImage(width, height, clear);
    }

    public DynamicTexture(Supplier<String> label, NativeImage image) {
        this.label = label.get();
        this.pixels = image;
        upload();
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void upload() {
        uploaded = new NativeImage(pixels.width, pixels.height, true);
        System.arraycopy(pixels.pixels, 0, uploaded.pixels, 0, pixels.pixels.length);
    }

    public void close() {
        // Drops only the upload; the game's close also frees the pixel image.
        uploaded = null;
    }
}
