// Stand-in for Create's MovementBehaviour (host), not the real mod.
package com.simibubi.create.api.behaviour.movement;

import com.simibubi.create.api.registry.SimpleRegistry;
import net.minecraft.world.level.block.Block;

/** What a block does while its contraption moves (nothing in the stand-in). */
public interface MovementBehaviour {
    SimpleRegistry<Block, MovementBehaviour> REGISTRY = SimpleRegistry.create();
}
