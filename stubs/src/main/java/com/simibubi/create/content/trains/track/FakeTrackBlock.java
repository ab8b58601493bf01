// Stand-in for Create's FakeTrackBlock (host), not the real mod.
package com.simibubi.create.content.trains.track;

import net.minecraft.world.level.block.Block;

/** Placed by TrackBlockEntity along a curve; no collision of its own. */
public class FakeTrackBlock extends Block {
    public FakeTrackBlock(Properties properties) {
        super(properties);
    }
}
