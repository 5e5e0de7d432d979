// Stand-in for the game: the world's saved data, one file per type in <world>/data.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> loaded = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().getPath() + ".dat");
    }

    /** The one instance of the type: loaded through its codec when its file is there, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> {
            Path file = file(type);
            if (!Files.exists(file)) return type.constructor().get();
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                // Reads the tag uncompressed and ignores dataFixType; the game reads
                // gzip-compressed files and runs data fixers first.
                return type.codec().decode(CompoundTag.read(in));
            } catch (IOException e) {
                // Read errors throw here, where the game logs them and starts the data new.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every dirty instance. */
    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        for (Map.Entry<SavedDataType<?>, SavedData> e : loaded.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) e.getKey();
            try {
                Files.createDirectories(folder);
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file(type)))) {
                    ((CompoundTag) type.codec().encode(e.getValue())).write(out);
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            e.getValue().setDirty(false);
        }
    }
}
