// Stand-in for the game: the client, with the player, the world, the open screen and the key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public Level level;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** Where the mouse last clicked, in GUI units. */
    public double mouseX, mouseY;
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public static Minecraft reset(LocalPlayer player, Level level) {
        instance = new Minecraft();
        instance.player = player;
        instance.level = level;
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void tick() {
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        if (gui.screen() != null) gui.screen().tick();
    }

    /** A key goes down or up: to the open screen, else a press clicks every mapping bound to it. */
    public void pressKey(int key, boolean down) {
        Screen screen = gui.screen();
        KeyEvent event = new KeyEvent(key, 0);
        if (screen != null) {
            if (down) screen.keyPressed(event);
            else screen.keyReleased(event);
        } else if (down) {
            for (KeyMapping mapping : keyMappings)
                if (mapping.key == key) mapping.clicks++;
        }
    }
}
