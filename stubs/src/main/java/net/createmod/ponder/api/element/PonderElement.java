// Stand-in for Ponder: something a scene holds, shown or hidden.
package net.createmod.ponder.api.element;

public interface PonderElement {
    boolean isVisible();

    void setVisible(boolean visible);
}
