// Stand-in for the game: a mesh with the size of the texture it is drawn with.
package net.minecraft.client.model.geom.builders;

import java.util.function.UnaryOperator;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    public final MeshDefinition mesh;
    public final int textureWidth;
    public final int textureHeight;

    private LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
        this.mesh = mesh;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    public LayerDefinition apply(UnaryOperator<MeshDefinition> transformer) {
        return new LayerDefinition(transformer.apply(mesh), textureWidth, textureHeight);
    }

    public ModelPart bakeRoot() { return mesh.getRoot().bake(textureWidth, textureHeight); }
}
