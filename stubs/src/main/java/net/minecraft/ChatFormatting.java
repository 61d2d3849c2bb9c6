// Stand-in for Minecraft: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    BLUE, GREEN, RED, WHITE, BOLD
}
