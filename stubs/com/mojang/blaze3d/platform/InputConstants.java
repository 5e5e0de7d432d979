// Stand-in for the game: input device kinds for key mappings.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYBOARD }
}
