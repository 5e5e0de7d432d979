// Stand-in for the game: the position a compass points to.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.GlobalPos;

public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
    @Override
    public String toString() { return "lodestone_target=" + target.map(t -> t.pos().toShortString()).orElse("none"); }
}
