// Stand-in for Forge: the end-of-tick events of the server and the client.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class TickEvent {
    public static class ServerTickEvent extends TickEvent {
        public static class Post extends ServerTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public static class Post extends ClientTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
