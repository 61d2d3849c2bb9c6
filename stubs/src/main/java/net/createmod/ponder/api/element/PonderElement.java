// Stand-in for Ponder: something a scene holds, shown or hidden.
package net.createmod.ponder.api.element;

public interface PonderElement {
    void setVisible(boolean visible);
}
