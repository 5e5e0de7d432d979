// Stand-in for the game: Brigadier's suggestions (texts replacing the input from one start index).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public class Suggestions {
    public final String input;
    public final int start;
    public final List<String> texts;

    public Suggestions(String input, int start, List<String> texts) {
        this.input = input;
        this.start = start;
        this.texts = texts;
    }

    /** Each suggestion applied to the input: the input up to start, then the suggestion. */
    public List<String> applied() {
        List<String> out = new ArrayList<>();
        for (String text : texts) out.add(input.substring(0, start) + text);
        return out;
    }
}
