// Stand-in for Sable: a named group that queued forces are filed under.
package dev.ryanhcode.sable.api.physics.force;

public record ForceGroup(String name) {}
