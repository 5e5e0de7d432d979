// Stand-in for the game: a list tag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    public final List<Object> items = new ArrayList<>();

    public boolean add(Tag tag) { return items.add(tag); }
    public int size() { return items.size(); }

    public CompoundTag getCompoundOrEmpty(int index) {
        Object v = index >= 0 && index < items.size() ? items.get(index) : null;
        return v instanceof CompoundTag c ? c : new CompoundTag();
    }
}
