/*
 * Draws ordinary zombies with the parent renderer but hands "Minotaur" zombies to a
 * MinotaurRenderer. Every zombie gets a MinotaurRenderer.State whose minotaur flag is set during
 * state extraction. submit reads that flag to pick the model.
 */
package com.lorvino.maze.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Items;

/**
 * Renders zombies named "Minotaur" that hold a golden axe with the Minotaur model.
 */
public final class MazeZombieRenderer extends ZombieRenderer {
    /**
     * Delegate that draws the Minotaur model.
     */
    private final MinotaurRenderer minotaur;

    /**
     * @param context renderer context.
     */
    public MazeZombieRenderer(EntityRendererProvider.Context context) {
        super(context);
        minotaur = new MinotaurRenderer(context);
    }

    /**
     * All three must hold: a custom name, exactly "Minotaur", and a golden axe in the main hand.
     */
    private static boolean isMinotaur(Zombie entity) {
        return entity.getCustomName() != null
                && "Minotaur".equals(entity.getCustomName().getString())
                && entity.getMainHandItem().getItem() == Items.GOLDEN_AXE;
    }

    @Override
    public ZombieRenderState createRenderState() {
        // Every zombie gets this state, which is why the casts in extractRenderState and submit
        // hold.
        return new MinotaurRenderer.State();
    }

    @Override
    public void extractRenderState(Zombie entity, ZombieRenderState state, float tick) {
        // The parent fills the ordinary zombie fields first; the flag is then recomputed each time
        // state is extracted, so renaming or disarming takes effect at once.
        super.extractRenderState(entity, state, tick);
        ((MinotaurRenderer.State) state).minotaur = isMinotaur(entity);
    }

    @Override
    public void submit(ZombieRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Ordinary zombies keep the vanilla model.
        if (((MinotaurRenderer.State) state).minotaur) minotaur.submit(state, pose, collector, camera);
        else super.submit(state, pose, collector, camera);
    }
}
