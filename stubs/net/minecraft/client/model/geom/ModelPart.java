// Stand-in for the game: a baked model part; drawn with its children while visible.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

/**
 * The pose is fixed here, whereas the game's part has mutable position and rotation fields and
 * renders its cubes.
 */
public class ModelPart {
    public final List<CubeListBuilder.Cube> cubes;
    public final Map<String, ModelPart> children;
    public final PartPose pose;
    public final int textureWidth;
    public final int textureHeight;
    public boolean visible = true;

    public ModelPart(List<CubeListBuilder.Cube> cubes, Map<String, ModelPart> children, PartPose pose, int textureWidth, int textureHeight) {
        this.cubes = cubes;
        this.children = children;
        this.pose = pose;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("No model part named " + name);
        return child;
    }
}
