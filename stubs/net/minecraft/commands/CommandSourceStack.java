// Stand-in for the game: who runs a command (player or console), where, with which permissions.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final PermissionSet permissions;
    private final Consumer<Component> output;

    /** entity is null for the console. */
    public CommandSourceStack(ServerLevel level, Vec3 position, Entity entity, PermissionSet permissions, Consumer<Component> output) {
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissions = permissions;
        this.output = output;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /**
     * broadcastToAdmins is ignored; the game may also relay the message to operators when it is
     * true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get());
    }

    /**
     * Passed on unstyled; the game shows a failure message in red.
     */
    public void sendFailure(Component message) {
        output.accept(message);
    }
}
