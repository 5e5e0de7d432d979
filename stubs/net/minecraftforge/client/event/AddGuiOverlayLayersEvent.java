// Stand-in for the game: the event where mods add HUD layers.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class AddGuiOverlayLayersEvent {
    public static final EventBus<AddGuiOverlayLayersEvent> BUS = new EventBus<>();
    private final ForgeLayeredDraw draw = new ForgeLayeredDraw();

    public AddGuiOverlayLayersEvent() {
        ForgeLayeredDraw.current = draw;
    }

    public ForgeLayeredDraw getLayeredDraw() {
        return draw;
    }
}
