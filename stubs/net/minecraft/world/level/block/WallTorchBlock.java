// Stand-in for the game: the wall torch and its facing property.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class WallTorchBlock {
    public static final Property<Direction> FACING = new Property<>("facing");
}
