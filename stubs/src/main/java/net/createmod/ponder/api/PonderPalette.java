// Stand-in for Ponder: the colours of scene texts and outlines.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE(0xEEEEEE), RED(0xFF5D6C), GREEN(0x8CBA51), BLUE(0x5F6CAF);

    private final int color;

    PonderPalette(int color) { this.color = color; }

    public int getColor() { return color; }
}
