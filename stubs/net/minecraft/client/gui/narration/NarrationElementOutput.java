// Stand-in for the game: where a widget would describe itself to the narrator (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
