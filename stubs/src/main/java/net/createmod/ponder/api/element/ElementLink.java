// Stand-in for Ponder: a handle, made at build time, to an element that exists once the scene plays.
package net.createmod.ponder.api.element;

public class ElementLink<T extends PonderElement> {
    private final Class<T> elementClass;

    public ElementLink(Class<T> elementClass) { this.elementClass = elementClass; }

    public T cast(PonderElement element) { return elementClass.cast(element); }
}
