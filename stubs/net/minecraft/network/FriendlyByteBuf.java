// Stand-in for the game: a packet buffer that values are written to and read back from in order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    /**
     * A flip snapshot; later writes stay unseen, and the game's buffer needs no flip.
     */
    private DataInputStream in;

    /** Starts reading what was written so far. */
    public FriendlyByteBuf flip() {
        in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return this;
    }

    private interface Write { void run() throws IOException; }
    private interface Read<T> { T run() throws IOException; }

    private void write(Write w) {
        try { w.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private <T> T read(Read<T> r) {
        try { return r.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void writeBoolean(boolean v) { write(() -> out.writeBoolean(v)); }
    public void writeInt(int v) { write(() -> out.writeInt(v)); }
    public void writeFloat(float v) { write(() -> out.writeFloat(v)); }
    /**
     * Java's modified UTF-8 with a two-byte length, unlike the game's VarInt-prefixed UTF-8.
     */
    public void writeUtf(String v) { write(() -> out.writeUTF(v)); }
    public void writeBlockPos(BlockPos p) { write(() -> out.writeLong(p.asLong())); }

    public boolean readBoolean() { return read(in::readBoolean); }
    public int readInt() { return read(in::readInt); }
    public float readFloat() { return read(in::readFloat); }
    public String readUtf() { return read(in::readUTF); }
    public BlockPos readBlockPos() { return BlockPos.of(read(in::readLong)); }
}
