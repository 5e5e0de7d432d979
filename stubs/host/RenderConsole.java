// Stand-in for the game: the console verb that draws the zombies of one frame and tells what was submitted.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers;

public final class RenderConsole {
    private RenderConsole() {}

    public static void register(Map<String, Console.Verb> verbs) {
        verbs.put("look", (game, args) -> look(game));
    }

    /** One frame: each zombie's renderer makes, fills and submits its state; what it submitted is printed at once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void look(Game game) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        CameraRenderState camera = new CameraRenderState();
        int drawn = 0;
        for (Entity entity : game.level.getAllEntities()) {
            if (!(entity instanceof Zombie zombie) || zombie.isRemoved()) continue;
            EntityRenderer renderer = renderer(zombie);
            if (renderer == null) {
                game.print("#" + zombie.getId() + " Zombie: no renderer registered");
                continue;
            }
            Object state = renderer.createRenderState();
            renderer.extractRenderState(zombie, state, 1.0F);
            int from = collector.submitted.size();
            renderer.submit(state, new PoseStack(), collector, camera);
            for (SubmitNodeCollector.Submission s : collector.submitted.subList(from, collector.submitted.size())) {
                List<String> heads = new ArrayList<>();
                visibleHeads(s.model().head, "head", heads);
                visibleHeads(s.model().hat, "hat", heads);
                String model = s.model().getClass().getName();
                DynamicTexture texture = Minecraft.getInstance().getTextureManager().getTexture(s.texture());
                String size = texture == null ? "" : " " + texture.getPixels().getWidth() + "x" + texture.getPixels().getHeight();
                game.print("#" + zombie.getId() + " Zombie: renderer " + renderer.getClass().getSimpleName()
                        + ", model " + model.substring(model.lastIndexOf('.') + 1) + " " + s.model().root.textureWidth + "x"
                        + s.model().root.textureHeight + ", texture " + s.texture() + size + ", head " + String.join(" ", heads));
                drawn++;
            }
        }
        if (drawn == 0) game.print("No zombies drawn.");
    }

    /** The renderer of the entity's type, made once from its provider. */
    private static EntityRenderer<?, ?> renderer(Entity entity) {
        // The renderer is made on first lookup; the game builds every registered renderer from its
        // provider when resources load.
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> e : RegisterRenderers.PROVIDERS.entrySet())
            if (e.getKey().type == entity.getClass())
                return RegisterRenderers.RENDERERS.computeIfAbsent(e.getKey(), type -> e.getValue().create(new EntityRendererProvider.Context()));
        return null;
    }

    /** Names the first parts with boxes that are drawn on each path down from the given part. */
    private static void visibleHeads(ModelPart part, String name, List<String> out) {
        if (!part.visible) return;
        if (!part.cubes.isEmpty()) {
            out.add(name);
            return;
        }
        part.children.forEach((child, p) -> visibleHeads(p, name + "/" + child, out));
    }
}
