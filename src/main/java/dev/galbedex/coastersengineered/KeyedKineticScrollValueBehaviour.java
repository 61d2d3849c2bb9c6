package dev.galbedex.coastersengineered;

import com.simibubi.create.content.kinetics.motor.KineticScrollValueBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/**
 * A {@link KineticScrollValueBehaviour} whose value persists under a caller-owned NBT key.
 * <p>
 * Like {@link KeyedScrollValueBehaviour}, each instance carries its own behaviour type and
 * a fixed network id.
 */
public class KeyedKineticScrollValueBehaviour extends KineticScrollValueBehaviour {

    private final BehaviourType<?> type;
    private final int netId;
    private final String nbtKey;

    public KeyedKineticScrollValueBehaviour(
            BehaviourType<?> type,
            int netId,
            String nbtKey,
            Component label,
            SmartBlockEntity be,
            ValueBoxTransform slot) {
        super(label, be, slot);
        this.type = type;
        this.netId = netId;
        this.nbtKey = nbtKey;
    }

    /** The behaviour type of this instance. */
    public BehaviourType<?> getType() {
        return type;
    }

    /** @return the fixed network id of this instance. */
    public int netId() {
        return netId;
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(nbt, registries, clientPacket);
        nbt.remove("ScrollValue");
        nbt.putInt(nbtKey, value);
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        int fallback = value;
        super.read(nbt, registries, clientPacket);
        value = nbt.contains(nbtKey) ? nbt.getInt(nbtKey) : fallback;
    }
}
