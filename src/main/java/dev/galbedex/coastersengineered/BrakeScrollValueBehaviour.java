/*
 * Brake target-speed setting for a block entity, kept as one int under a brake-specific storage
 * key. It shows 0 as "Hold" and any other n as "≤ n", both on the block and on a single-row value
 * board. The board's upper bound is read from SpanSettings.maxTargetSpeed() each time it opens.
 * Edits come in through setValueSettings, which clamps negatives to 0. They go back out through
 * getValueSettings, which reports row 0 and the magnitude of the stored value.
 */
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
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Brake target speed slider: shows "≤ n", with 0 meaning hold, bounded by
 * {@link SpanSettings#maxTargetSpeed()}. Negative values are stored as 0.
 */
public class BrakeScrollValueBehaviour extends KeyedKineticScrollValueBehaviour {

    public static final BehaviourType<BrakeScrollValueBehaviour> TYPE = new BehaviourType<>();

    public BrakeScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(TYPE, 1, TrackKind.BRAKE.storageKey("Speed"), label, be, slot);
        // The same describe text is used for the in-world display and for formatSettings on the
        // board, so both read alike.
        withFormatter(BrakeScrollValueBehaviour::describe);
    }

    /**
     * For example, 0 gives "Hold" and 15 gives "≤ 15".
     */
    private static String describe(int value) {
        return value == 0 ? "Hold" : "≤ " + value;
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        ImmutableList<Component> rows = ImmutableList.of(Component.literal("≤").withStyle(ChatFormatting.BOLD));
        ValueSettingsFormatter formatter = new ValueSettingsFormatter(this::formatSettings);
        // The bound is fetched on every board creation, so a reloaded speed limit shows up the
        // next time a player opens the board.
        return new ValueSettingsBoard(label, SpanSettings.maxTargetSpeed(), 10, rows, formatter);
    }

    @Override
    public void setValueSettings(Player player, ValueSettingsBehaviour.ValueSettings valueSetting, boolean ctrlHeld) {
        int value = Math.max(0, valueSetting.value());
        // The feedback sound plays only when the incoming settings differ from the current ones,
        // and the check uses the incoming value before clamping.
        if (!valueSetting.equals(getValueSettings())) {
            playFeedbackSound(this);
        }
        setValue(value);
    }

    @Override
    public ValueSettingsBehaviour.ValueSettings getValueSettings() {
        // Row is always 0 because the board has one row. The absolute value means a negative
        // stored value, such as -7, is shown as 7.
        return new ValueSettingsBehaviour.ValueSettings(0, Math.abs(value));
    }

    @Override
    public MutableComponent formatSettings(ValueSettingsBehaviour.ValueSettings settings) {
        return Component.literal(describe(Math.abs(settings.value())));
    }
}
