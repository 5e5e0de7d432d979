// Stand-in for Forge: a channel of registered messages. Each message is encoded into a buffer, decoded on the
// other side and handled there; client and server live in one process, so delivery is a queue the game drains.
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;

import host.Game;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private static final Queue<Runnable> PENDING = new ArrayDeque<>();

    public final Identifier name;
    /**
     * Stored but never compared; Forge checks it against the other side's channel version when
     * players connect.
     */
    public final int version;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    SimpleChannel(Identifier name, int version) {
        this.name = name;
        this.version = version;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type) { return new MessageBuilder<>(this, type); }

    public SimpleChannel build() { return this; }

    @SuppressWarnings("unchecked")
    public void send(Object message, PacketDistributor.PacketTarget target) {
        MessageBuilder<Object> m = (MessageBuilder<Object>) messages.get(message.getClass());
        if (m == null) throw new IllegalStateException("Unregistered message " + message.getClass());
        if ((m.direction == PacketFlow.CLIENTBOUND) != target.toClient()) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " sent the wrong way");
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder.accept(message, buf);
        ServerPlayer sender = target.toClient() ? null : Game.current().player;
        PENDING.add(() -> m.handler.accept(m.decoder.apply(buf.flip()), new CustomPayloadEvent.Context(sender)));
    }

    /** Hands every queued message to its handler on the other side. */
    public static void deliverAll() {
        Runnable next;
        while ((next = PENDING.poll()) != null) next.run();
    }

    public static void clearPending() { PENDING.clear(); }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private PacketFlow direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> direction(PacketFlow flow) { direction = flow; return this; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, CustomPayloadEvent.Context> h) { handler = h; return this; }

        public SimpleChannel add() {
            channel.messages.put(type, this);
            return channel;
        }
    }
}
