// Stand-in for NeoForge client: input events; the use/attack key is told by its mouse button (1 = use).
package net.neoforged.neoforge.client.event;

import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    /**
     * NeoForge's event also carries the key mapping and offers isAttack and isPickBlock, which
     * this stub lacks.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        public static final int USE_BUTTON = 1;

        private final int button;
        private final InteractionHand hand;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        public boolean isUseItem() {
            return button == USE_BUTTON;
        }

        public InteractionHand getHand() {
            return hand;
        }

        public void setSwingHand(boolean value) {
            swingHand = value;
        }

        public boolean shouldSwingHand() {
            return swingHand;
        }
    }
}
