// Stand-in for the game: data saved with the world when marked dirty.
package net.minecraft.world.level.saveddata;

public class SavedData {
    private boolean dirty;

    public void setDirty() { dirty = true; }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }
}
