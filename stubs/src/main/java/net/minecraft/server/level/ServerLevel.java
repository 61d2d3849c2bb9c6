// Stand-in for Minecraft: the server's level; block changes are mirrored into its paired client level and block entities synced.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    /** The integrated client's level that mirrors this one (set by the host). */
    public Level client;
    public final List<SpawnedParticle> sentParticles = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel() { super(false); }

    public List<ServerPlayer> players() { return players; }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (client != null)
            client.setBlock(pos, state, flags);
        return super.setBlock(pos, state, flags);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
        BlockEntity server = getBlockEntity(pos);
        BlockEntity mirror = client == null ? null : client.getBlockEntity(pos);
        if (server != null && mirror != null)
            mirror.handleUpdateTag(server.getUpdateTag(registryAccess()), client.registryAccess());
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        sentParticles.add(new SpawnedParticle(type, x, y, z, count));
        // Every particle call is recorded and all players are counted, with no distance check,
        // unlike Minecraft, which counts only the players a packet reached.
        return players.size();
    }
}
