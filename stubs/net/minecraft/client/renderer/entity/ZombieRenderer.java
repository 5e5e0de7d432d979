// Stand-in for the game: the renderer of plain zombies.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.world.entity.monster.zombie.Zombie;

public class ZombieRenderer extends AbstractZombieRenderer<Zombie, ZombieRenderState, ZombieModel<ZombieRenderState>> {
    /**
     * Builds its own models here, where the game's zombie renderer bakes them from model layers
     * taken through the context.
     */
    public ZombieRenderer(EntityRendererProvider.Context context) {
        super(context, model(0.0F, false), model(0.0F, true), armor(false), armor(true));
    }

    private static ZombieModel<ZombieRenderState> model(float grow, boolean baby) {
        LayerDefinition layer = LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(grow), 0.0F), 64, 64);
        return new ZombieModel<>((baby ? layer.apply(HumanoidModel.BABY_TRANSFORMER) : layer).bakeRoot());
    }

    private static ArmorModelSet<ZombieModel<ZombieRenderState>> armor(boolean baby) {
        return new ArmorModelSet<>(model(0.5F, baby), model(0.5F, baby), model(0.5F, baby), model(0.5F, baby));
    }

    @Override
    public ZombieRenderState createRenderState() { return new ZombieRenderState(); }
}
