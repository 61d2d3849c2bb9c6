// Stand-in for Sable: the box of the server level that holds a sub-level's blocks.
package dev.ryanhcode.sable.sublevel.plot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public record ServerLevelPlot(ServerLevel level, BlockPos min, BlockPos max) {}
