/*
 * Declares a block type with no behaviour beyond the base Block.
 */
package com.prilevik.railwaysuntold.blocks.core;

import net.minecraft.world.level.block.Block;

public class DeadEndBlock extends Block {

    public DeadEndBlock(Properties properties) {
        super(properties);
    }
}
