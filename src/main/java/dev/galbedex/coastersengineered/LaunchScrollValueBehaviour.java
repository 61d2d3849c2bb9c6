package dev.galbedex.coastersengineered;

import com.google.common.collect.ImmutableList;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;

import dev.galbedex.coastersengineered.span.SpanSettings;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Speed and direction setting for a launch track block.
 * <p>
 * The value board has three rows: backward, both ways and forward. The magnitude of the value
 * is the launch speed; in single-direction mode its sign is the direction.
 */
public class LaunchScrollValueBehaviour extends KeyedKineticScrollValueBehaviour {

    public static final BehaviourType<LaunchScrollValueBehaviour> TYPE = new BehaviourType<>();

    private static final String KEY_BIDIRECTIONAL = TrackKind.LAUNCH.storageKey("Bidirectional");

    private static final int ROW_BACKWARD = 0;
    private static final int ROW_BOTH = 1;
    private static final int ROW_FORWARD = 2;

    private boolean bidirectional;

    public LaunchScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(TYPE, 0, TrackKind.LAUNCH.storageKey("Speed"), label, be, slot);
        withFormatter(v -> glyph(rowFor(bidirectional, v)) + Math.abs(v));
    }

    /** Whether the track launches carts both ways along the span. */
    public boolean isBidirectional() {
        return bidirectional;
    }

    public void setBidirectional(boolean value) {
        this.bidirectional = value;
    }

    /** Board row for the current setting: the both-ways row when bidirectional,
     * otherwise picked by the sign of the value. */
    private static int rowFor(boolean bidirectional, int value) {
        if (bidirectional) {
            return ROW_BOTH;
        }
        return value < 0 ? ROW_BACKWARD : ROW_FORWARD;
    }

    /** Arrow glyph shown for a board row. */
    private static String glyph(int row) {
        return switch (row) {
            case ROW_BACKWARD -> "←";
            case ROW_BOTH -> "↔";
            default -> "→";
        };
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(nbt, registries, clientPacket);
        nbt.putBoolean(KEY_BIDIRECTIONAL, bidirectional);
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(nbt, registries, clientPacket);
        bidirectional = nbt.getBoolean(KEY_BIDIRECTIONAL);
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        ImmutableList<Component> rows = ImmutableList.of(
                Component.literal(glyph(ROW_BACKWARD)).withStyle(ChatFormatting.BOLD),
                Component.literal(glyph(ROW_BOTH)).withStyle(ChatFormatting.BOLD),
                Component.literal(glyph(ROW_FORWARD)).withStyle(ChatFormatting.BOLD));
        ValueSettingsFormatter formatter = new ValueSettingsFormatter(this::formatSettings);
        return new ValueSettingsBoard(label, SpanSettings.maxLaunchSpeed(), 10, rows, formatter);
    }

    @Override
    public void setValueSettings(Player player, ValueSettings valueSetting, boolean ctrlHeld) {
        // The speed never drops below 1.
        int magnitude = Math.max(1, Math.abs(valueSetting.value()));
        boolean nowBoth = valueSetting.row() == ROW_BOTH;
        // In both-ways mode the stored sign is kept; otherwise the chosen row sets the direction.
        boolean backward = nowBoth ? value < 0 : valueSetting.row() == ROW_BACKWARD;
        if (!valueSetting.equals(getValueSettings())) {
            playFeedbackSound(this);
        }
        bidirectional = nowBoth;
        setValue(backward ? -magnitude : magnitude);
        blockEntity.notifyUpdate();
    }

    @Override
    public ValueSettings getValueSettings() {
        return new ValueSettings(rowFor(bidirectional, value), Math.abs(value));
    }

    public MutableComponent formatSettings(ValueSettings settings) {
        return Component.literal(glyph(settings.row()) + Math.max(1, Math.abs(settings.value())));
    }
}
