// Stand-in for the game: the four lines of one side of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    public final Component[] lines = {Component.empty(), Component.empty(), Component.empty(), Component.empty()};

    public SignText asMutable() {
        SignText copy = new SignText();
        System.arraycopy(lines, 0, copy.lines, 0, 4);
        return copy;
    }

    public SignText setLine(int line, Component text) {
        lines[line] = text;
        return this;
    }

    public SignText asImmutable() { return this; }
}
