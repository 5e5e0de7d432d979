// Stand-in for the game: the wall sign and its facing property.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class WallSignBlock {
    public static final Property<Direction> FACING = WallTorchBlock.FACING;
}
