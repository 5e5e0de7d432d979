// Stand-in for the game: Brigadier's argument type.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one token (or, when greedy, the rest of the line). */
    T parse(String text) throws CommandSyntaxException;

    default boolean greedy() {
        return false;
    }
}
