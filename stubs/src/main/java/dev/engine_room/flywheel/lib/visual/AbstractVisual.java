// Stand-in for Flywheel: the base of a visual, holding its instancer provider.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.instance.InstancerProvider;

public abstract class AbstractVisual {
    private final InstancerProvider instancerProvider;

    protected AbstractVisual(InstancerProvider instancerProvider) { this.instancerProvider = instancerProvider; }

    protected InstancerProvider instancerProvider() { return instancerProvider; }
}
