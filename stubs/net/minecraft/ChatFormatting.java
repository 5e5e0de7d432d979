// Stand-in for the game: chat colours.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GREEN
}
