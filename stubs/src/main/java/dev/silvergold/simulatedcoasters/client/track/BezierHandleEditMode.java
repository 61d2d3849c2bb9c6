// Stand-in for Simulated Coasters: the wrench on track (sneak + wrench on an anchor or a hovered curve) removes a chain lift.
package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.AllItems;

import dev.silvergold.simulatedcoasters.client.track.graph.CoasterPathGraphManagerClient;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanQuery;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class BezierHandleEditMode {
    public static void registerClient() {
        new RegisterPayloadHandlersEvent().registrar("1").playToServer(RemoveChainLiftPayload.TYPE,
            RemoveChainLiftPayload.STREAM_CODEC, RemoveChainLiftPayload::handleOnServer);
        NeoForge.EVENT_BUS.addListener(BezierHandleEditMode::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(BezierHandleEditMode::onUseKey);
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> ChainLiftAnchorOutlineClient.tick(Minecraft.getInstance()));
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.isClientSide() && event.getEntity().isShiftKeyDown() && AllItems.WRENCH.isIn(event.getItemStack())
                && level.getBlockState(event.getPos()).getBlock() instanceof CoasterAnchorpointBlock
                && tryRemoveChainLiftFromInteract(level, event.getEntity(), event.getPos()))
            event.setCanceled(true);
    }

    private static void onUseKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (!event.isUseItem() || mc.level == null || mc.player == null || mc.hitResult == null || !mc.player.isShiftKeyDown()
                || !AllItems.WRENCH.isIn(mc.player.getItemInHand(event.getHand()))
                || mc.hitResult instanceof BlockHitResult bhr && bhr.getType() == HitResult.Type.BLOCK
                && mc.level.getBlockState(bhr.getBlockPos()).getBlock() instanceof CoasterAnchorpointBlock)
            return;
        CoasterPathTrackFrame.GraphHit hit = CoasterPathTrackFrame.nearestGraphHit(mc.level,
            CoasterPathGraphManagerClient.get(mc.level).edges(), mc.hitResult.getLocation(), 1.0,
            AnimationTickHolder.getPartialTicks(mc.level));
        if (tryRemoveChainLiftFromCurveInteract(mc.level, mc.player, hit)) {
            event.setCanceled(true);
            event.setSwingHand(true);
        }
    }

    public static boolean tryRemoveChainLiftFromInteract(Level level, Player player, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof CoasterAnchorpointBlockEntity anchor) || !anchor.hasChainLiftShaft())
            return false;
        PacketDistributor.sendToServer(new RemoveChainLiftPayload(pos.immutable()));
        return true;
    }

    public static boolean tryRemoveChainLiftFromCurveInteract(Level level, Player player, CoasterPathTrackFrame.GraphHit hit) {
        if (hit == null)
            return false;
        for (CoasterAnchorpointBlockEntity anchor : CoasterAnchorpointBlockEntity.loaded(level)) {
            CoasterPathGraphSpans.SpanPath lift = anchor.chainLiftPath();
            if (lift != null && ChainLiftSpanQuery.graphHitOnSpan(lift, hit)) {
                PacketDistributor.sendToServer(new RemoveChainLiftPayload(anchor.getBlockPos()));
                return true;
            }
        }
        return false;
    }

    public record RemoveChainLiftPayload(BlockPos anchor) implements CustomPacketPayload {
        public static final Type<RemoveChainLiftPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "chain_lift_remove"));
        public static final StreamCodec<RegistryFriendlyByteBuf, RemoveChainLiftPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> BlockPos.STREAM_CODEC.encode(buf, p.anchor()),
            buf -> new RemoveChainLiftPayload(BlockPos.STREAM_CODEC.decode(buf)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        static void handleOnServer(RemoveChainLiftPayload payload, IPayloadContext ctx) {
            if (ctx.player().level().getBlockEntity(payload.anchor()) instanceof CoasterAnchorpointBlockEntity anchor
                    && anchor.hasChainLiftShaft())
                anchor.setChainLift(null, null, 0);
        }
    }
}
