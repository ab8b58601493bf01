// Stand-in for Create's Contraption (host), not the real mod.
package com.simibubi.create.content.contraptions;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

/** Blocks taken out of the world, keyed by their position relative to the anchor. */
public abstract class Contraption {
    protected Map<BlockPos, StructureBlockInfo> blocks = new HashMap<>();
    public BlockPos anchor = BlockPos.ZERO;

    public Contraption() {
    }

    public Map<BlockPos, StructureBlockInfo> getBlocks() {
        return blocks;
    }
}
