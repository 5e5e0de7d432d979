// Stand-in for the game: collects the models submitted for drawing in one frame.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.Identifier;

public class SubmitNodeCollector {
    public record Submission(HumanoidModel<?> model, Identifier texture) {}

    public final List<Submission> submitted = new ArrayList<>();

    public void submitModel(HumanoidModel<?> model, Identifier texture) {
        submitted.add(new Submission(model, texture));
    }
}
