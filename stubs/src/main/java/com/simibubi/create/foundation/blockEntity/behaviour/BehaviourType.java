// Stand-in for Create: the key a block entity behaviour is stored and found under.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class BehaviourType<T extends BlockEntityBehaviour> {
}
