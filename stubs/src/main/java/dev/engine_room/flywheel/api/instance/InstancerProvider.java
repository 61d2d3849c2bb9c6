// Stand-in for Flywheel: where visuals get their instancers from.
package dev.engine_room.flywheel.api.instance;

public interface InstancerProvider {
}
