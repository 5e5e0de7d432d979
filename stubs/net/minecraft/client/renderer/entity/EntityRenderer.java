// Stand-in for the game: draws one kind of entity: state made, filled from the entity, then submitted.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S> {
    public abstract S createRenderState();

    public abstract void extractRenderState(T entity, S state, float partialTick);

    public abstract void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera);
}
