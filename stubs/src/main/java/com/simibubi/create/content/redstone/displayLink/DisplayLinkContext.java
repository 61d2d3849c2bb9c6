// Stand-in for Create: what a display link knows while asking its source (level, source position, source config).
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DisplayLinkContext {
    private final Level level;
    private final BlockPos sourcePos;
    /**
     * Always empty here; Create reads the link's config.
     */
    private final CompoundTag sourceConfig = new CompoundTag();

    public DisplayLinkContext(Level level, BlockPos sourcePos) {
        this.level = level;
        this.sourcePos = sourcePos;
    }

    public BlockEntity getSourceBlockEntity() { return level.getBlockEntity(sourcePos); }

    public CompoundTag sourceConfig() { return sourceConfig; }
}
