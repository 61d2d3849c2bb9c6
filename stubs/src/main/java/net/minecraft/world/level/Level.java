// Stand-in for Minecraft: a world keeping block states and block entities by packed position, with updates, signals, sounds and ticking.
package net.minecraft.world.level;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    /** What was played and spawned here, in order, for tests to read. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<SpawnedParticle> addedParticles = new ArrayList<>();
    private final Map<Long, BlockState> states = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private long gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    public long getGameTime() { return gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(load(pos), Blocks.AIR.defaultBlockState()); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(load(pos)); }

    /** Whether the chunk holding pos is loaded; reading or writing a block there loads it, as the server does. */
    public boolean isLoaded(BlockPos pos) { return loadedChunks.contains(chunk(pos)); }

    private long load(BlockPos pos) {
        loadedChunks.add(chunk(pos));
        return pos.asLong();
    }

    private static long chunk(BlockPos pos) { return BlockPos.asLong(pos.getX() >> 4, 0, pos.getZ() >> 4); }

    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    /** Stores the state; a changed block drops its block entity and an EntityBlock makes a new one; then clients and neighbours are told. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        states.put(pos.asLong(), state);
        old.onRemove(this, pos, state, false);
        BlockEntity be = getBlockEntity(pos);
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block && (be = block.newBlockEntity(pos, state)) != null) {
            setBlockEntity(be);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0)
            sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0)
            updateNeighborsAt(pos, old.getBlock());
        return true;
    }

    /** Puts a block entity in the world, replacing the one at its position, as a chunk load does. */
    public void setBlockEntity(BlockEntity be) {
        removeBlockEntity(be.getBlockPos());
        be.setLevel(this);
        blockEntities.put(be.getBlockPos().asLong(), be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        if (be != null)
            be.setRemoved();
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction d : Direction.values())
            getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), from, pos, false);
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values())
            best = Math.max(best, getBlockState(pos.relative(d)).getSignal(this, pos.relative(d), d));
        return best;
    }

    /** Sends a block change to the clients; a ServerLevel hands the block entity's update tag to its client level. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}

    /** No light engine: full sky light, no block light. */
    public int getBrightness(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY ? 15 : 0; }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Every call is recorded, on either side and whatever the player; in Minecraft the server
        // sends it to nearby players but the given one, and a client plays it only for its own
        // player.
        playedSounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        // This is recorded even on the server, where Minecraft's playLocalSound does nothing.
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // This is recorded on either side as one particle; Minecraft's addParticle does nothing on
        // the server.
        addedParticles.add(new SpawnedParticle(options, x, y, z, 1));
    }

    /** One tick: game time advances and every live block entity ticks (anchorpoints also through serverTick). */
    public void tickBlockEntities() {
        gameTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be instanceof SmartBlockEntity smart && !be.isRemoved())
                smart.tick();
            if (!isClientSide && be instanceof CoasterAnchorpointBlockEntity anchor && !be.isRemoved())
                CoasterAnchorpointBlockEntity.serverTick(this, anchor.getBlockPos(), anchor.getBlockState(), anchor);
        }
    }

    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {}

    public record SpawnedParticle(ParticleOptions options, double x, double y, double z, int count) {}
}
