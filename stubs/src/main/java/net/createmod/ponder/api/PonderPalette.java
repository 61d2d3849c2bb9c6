// Stand-in for Ponder: the colours of scene texts and outlines.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, RED, GREEN, BLUE
}
