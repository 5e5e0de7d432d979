// Stand-in for the game: a compound tag, a map of named values, stored in a plain file format of the stand-in's own.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Passes tags through unchanged, unlike the game's codec, which converts through its tag data
     * ops.
     */
    public static final Codec<CompoundTag> CODEC = Codec.of(tag -> tag, tag -> (CompoundTag) tag);

    public final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void put(String key, Tag value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }
    public Set<String> keySet() { return values.keySet(); }

    /**
     * Only a value of exactly the asked type is returned, so a value put with putLong reads as the
     * fallback from getIntOr, where the game converts between numeric tags.
     */
    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public String getStringOr(String key, String fallback) { return get(key, String.class, fallback); }
    public long getLongOr(String key, long fallback) { return get(key, Long.class, fallback); }
    public int getIntOr(String key, int fallback) { return get(key, Integer.class, fallback); }
    public float getFloatOr(String key, float fallback) { return get(key, Float.class, fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return get(key, Boolean.class, fallback); }
    public CompoundTag getCompoundOrEmpty(String key) { return get(key, CompoundTag.class, new CompoundTag()); }
    public ListTag getListOrEmpty(String key) { return get(key, ListTag.class, new ListTag()); }

    /**
     * Shallow: nested compound and list tags are shared with the original, while the game's copy
     * copies them too.
     */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }

    // The stand-in's file format: each value is a type letter followed by its data.
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readUTF();
            tag.values.put(key, readValue(in));
        }
        return tag;
    }

    static void writeValue(DataOutput out, Object v) throws IOException {
        if (v instanceof String s) { out.writeByte('S'); out.writeUTF(s); }
        else if (v instanceof Long l) { out.writeByte('L'); out.writeLong(l); }
        else if (v instanceof Integer n) { out.writeByte('I'); out.writeInt(n); }
        else if (v instanceof Float f) { out.writeByte('F'); out.writeFloat(f); }
        else if (v instanceof Boolean b) { out.writeByte('B'); out.writeBoolean(b); }
        else if (v instanceof CompoundTag c) { out.writeByte('C'); c.write(out); }
        else if (v instanceof ListTag list) {
            out.writeByte('T');
            out.writeInt(list.size());
            for (Object item : list.items) writeValue(out, item);
        } else throw new IOException("Cannot write " + v);
    }

    static Object readValue(DataInput in) throws IOException {
        int type = in.readByte();
        switch (type) {
            case 'S': return in.readUTF();
            case 'L': return in.readLong();
            case 'I': return in.readInt();
            case 'F': return in.readFloat();
            case 'B': return in.readBoolean();
            case 'C': return read(in);
            case 'T':
                ListTag list = new ListTag();
                int size = in.readInt();
                for (int i = 0; i < size; i++) list.items.add(readValue(in));
                return list;
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
