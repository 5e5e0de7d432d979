// Stand-in for the game: the zombie renderer base: adult or baby model, zombie texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.zombie.Zombie;

public abstract class AbstractZombieRenderer<T extends Zombie, S extends ZombieRenderState, M extends ZombieModel<S>>
        extends EntityRenderer<T, S> {
    public static final Identifier ZOMBIE_LOCATION = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/zombie/zombie.png");
    public final M model;
    public final M babyModel;
    /** Kept for armour layers, which the stand-in does not draw. */
    public final ArmorModelSet<M> armorModels;
    public final ArmorModelSet<M> babyArmorModels;

    protected AbstractZombieRenderer(EntityRendererProvider.Context context, M model, M babyModel,
            ArmorModelSet<M> armorModels, ArmorModelSet<M> babyArmorModels) {
        this.model = model;
        this.babyModel = babyModel;
        this.armorModels = armorModels;
        this.babyArmorModels = babyArmorModels;
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        // Copies only the baby flag; the game's renderer also fills position and the rest of the
        // humanoid state here.
        state.isBaby = entity.isBaby();
    }

    public Identifier getTextureLocation(S state) { return ZOMBIE_LOCATION; }

    @Override
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        M drawn = state.isBaby ? babyModel : model;
        drawn.setupAnim(state);
        collector.submitModel(drawn, getTextureLocation(state));
    }
}
