/*
 * Renders zombies as a bull-headed minotaur when they are named "Minotaur" and hold a golden axe,
 * and as ordinary zombies otherwise. At construction the renderer stitches two vanilla textures
 * into one 256x128 atlas and builds main and armor models for adult and baby sizes. Each frame,
 * extractRenderState stores the minotaur flag in a State object. getTextureLocation then reads
 * that flag to choose the atlas, and the model's setupAnim reads it to choose which head is
 * visible. The flag comes from the render state rather than the entity, so texture and head choice
 * always agree within a frame.
 */
package com.lorvino.maze.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.AbstractZombieRenderer;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Items;

public final class MinotaurRenderer
        extends AbstractZombieRenderer<Zombie, ZombieRenderState, MinotaurRenderer.Model> {
    /**
     * Built once per renderer instance. It needs the client resource and texture managers to be
     * ready, and a read failure surfaces as IllegalStateException from the constructor.
     */
    private final Identifier minotaurTexture = buildTexture();

    public MinotaurRenderer(EntityRendererProvider.Context context) {
        // Only the two 0.0 models get the composite head and the 256x128 atlas layout. The eight
        // 0.5 armor models keep the plain humanoid mesh at 64x32.
        super(context,
                create(0.0F, false),
                create(0.0F, true),
                new ArmorModelSet(create(0.5F, false), create(0.5F, false), create(0.5F, false), create(0.5F, false)),
                new ArmorModelSet(create(0.5F, true), create(0.5F, true), create(0.5F, true), create(0.5F, true)));
    }

    private static boolean isMinotaur(Zombie entity) {
        // The null check must come first because getString is called on the custom name. Both the
        // exact name and a golden axe in the main hand are required, so a renamed zombie without
        // the axe renders normally.
        return entity.getCustomName() != null
                && "Minotaur".equals(entity.getCustomName().getString())
                && entity.getMainHandItem().is(Items.GOLDEN_AXE);
    }

    public static final class State extends ZombieRenderState {
        public boolean minotaur;
    }

    @Override
    public ZombieRenderState createRenderState() { return new State(); }

    @Override
    public void extractRenderState(Zombie entity, ZombieRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        ((State) state).minotaur = isMinotaur(entity);
    }

    @Override
    public Identifier getTextureLocation(ZombieRenderState state) {
        // The instanceof guard lets any plain ZombieRenderState fall back to the vanilla zombie
        // texture.
        return state instanceof State && ((State) state).minotaur ? minotaurTexture : super.getTextureLocation(state);
    }

    private static Model create(float deformation, boolean baby) {
        MeshDefinition mesh = HumanoidModel.createMesh(new CubeDeformation(deformation), 0.0F);
        if (deformation == 0.0F) {
            // Replaces the humanoid head with an empty pivot so that both alternative heads share
            // its animation. The plain cube goes under "normal" and the bull head under
            // "minotaur".
            PartDefinition head = mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);
            head.addOrReplaceChild("normal", CubeListBuilder.create()
                    .texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.ZERO);
            PartDefinition ravager = head.addOrReplaceChild("minotaur", CubeListBuilder.create()
                    .texOffs(128, 0).addBox(-4.0F, -10.0F, -7.0F, 8.0F, 10.0F, 8.0F)
                    .texOffs(128, 0).addBox(-1.0F, -3.0F, -9.0F, 2.0F, 4.0F, 2.0F), PartPose.ZERO);
            ravager.addOrReplaceChild("right_horn", CubeListBuilder.create()
                    .texOffs(165, 27).addBox(0.0F, -7.0F, -1.0F, 1.0F, 7.0F, 2.0F),
                    PartPose.offsetAndRotation(-5.0F, -7.0F, -4.0F, 1.0995574F, 0.0F, 0.0F));
            ravager.addOrReplaceChild("left_horn", CubeListBuilder.create()
                    .texOffs(165, 27).mirror().addBox(0.0F, -7.0F, -1.0F, 1.0F, 7.0F, 2.0F),
                    PartPose.offsetAndRotation(4.0F, -7.0F, -4.0F, 1.0995574F, 0.0F, 0.0F));
            ravager.addOrReplaceChild("mouth", CubeListBuilder.create()
                    .texOffs(128, 18).addBox(-4.0F, 0.0F, -8.0F, 8.0F, 1.5F, 8.0F),
                    PartPose.offset(0.0F, -1.0F, 1.0F));
        }
        // The composite model uses the 256x128 atlas size; armor layers use the standard 64x32
        // layout.
        LayerDefinition layer = LayerDefinition.create(mesh, deformation == 0.0F ? 256 : 64, deformation == 0.0F ? 128 : 32);
        if (baby) layer = layer.apply(HumanoidModel.BABY_TRANSFORMER);
        return new Model(layer.bakeRoot(), deformation == 0.0F);
    }

    public static final class Model extends ZombieModel<ZombieRenderState> {
        private final ModelPart minotaurHead;
        private final ModelPart normalHead;

        Model(ModelPart root, boolean composite) {
            super(root);
            // Armor models are built without the extra head children, so both fields stay null
            // there and setupAnim skips the visibility toggle.
            this.minotaurHead = composite ? this.head.getChild("minotaur") : null;
            this.normalHead = composite ? this.head.getChild("normal") : null;
        }

        @Override
        public void setupAnim(ZombieRenderState state) {
            super.setupAnim(state);
            if (this.minotaurHead != null) {
                boolean minotaur = state instanceof State && ((State) state).minotaur;
                this.minotaurHead.visible = minotaur;
                this.normalHead.visible = !minotaur;
                // The hat overlay is hidden for the minotaur so it does not draw over the bull
                // head.
                this.hat.visible = !minotaur;
            }
        }
    }

    private static Identifier buildTexture() {
        Minecraft mc = Minecraft.getInstance();
        try (InputStream bodyStream = mc.getResourceManager().getResource(Identifier.fromNamespaceAndPath("minecraft", "textures/entity/piglin/piglin_brute.png")).get().open();
             InputStream headStream = mc.getResourceManager().getResource(Identifier.fromNamespaceAndPath("minecraft", "textures/entity/illager/ravager.png")).get().open();
             NativeImage body = NativeImage.read(bodyStream);
             NativeImage head = NativeImage.read(headStream)) {
            NativeImage atlas = new NativeImage(256, 128, true);
            // Copies at most a 128x128 block of the body texture unchanged into the left half of
            // the atlas.
            for (int y = 0; y < Math.min(128, body.getHeight()); y++)
                for (int x = 0; x < Math.min(128, body.getWidth()); x++)
                    atlas.setPixel(x, y, body.getPixel(x, y));
            // Samples every second pixel in each direction, which halves the ravager texture. For
            // example, a 128x128 source yields 64x64 pixels placed at x 128–191, y 0–63.
            for (int y = 0; y < Math.min(64, head.getHeight() / 2); y++)
                for (int x = 0; x < Math.min(64, head.getWidth() / 2); x++)
                    atlas.setPixel(128 + x, y, head.getPixel(x * 2, y * 2));
            Identifier id = Identifier.fromNamespaceAndPath("maze", "dynamic/minotaur");
            mc.getTextureManager().register(id, new DynamicTexture(() -> "Maze Minotaur", atlas));
            return id;
        } catch (IOException error) {
            throw new IllegalStateException("Cannot load vanilla Minotaur textures", error);
        }
    }
}
