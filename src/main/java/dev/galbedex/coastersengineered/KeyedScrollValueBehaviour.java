package dev.galbedex.coastersengineered;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/**
 * A {@link ScrollValueBehaviour} whose value persists under a caller-owned NBT key instead of
 * Create's {@code "ScrollValue"}.
 * <p>
 * Two such behaviours on one block entity would otherwise share that key. Each instance also
 * carries its own behaviour type and a fixed network id.
 */
public class KeyedScrollValueBehaviour extends ScrollValueBehaviour {

    private final BehaviourType<?> type;
    private final int netId;
    private final String nbtKey;

    public KeyedScrollValueBehaviour(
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
        // Drop Create's default key so the value is stored only under the caller's key.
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
