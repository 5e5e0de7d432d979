// Stand-in for the game: a sign's front and back text.
package net.minecraft.world.level.block.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public class SignBlockEntity extends BlockEntity {
    public final Map<SignTextSlot, SignText> text = new EnumMap<>(SignTextSlot.class);

    public SignBlockEntity() {
        for (SignTextSlot slot : SignTextSlot.values()) text.put(slot, new SignText());
    }

    public void updateText(UnaryOperator<SignText> update, SignTextSlot slot) {
        // Unlike the game, this skips marking the block changed.
        text.put(slot, update.apply(text.get(slot)));
    }
}
