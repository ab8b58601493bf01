// Stand-in for Create's OrientedContraptionEntity (host), not the real mod.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A contraption entity facing one horizontal direction. */
public abstract class OrientedContraptionEntity extends AbstractContraptionEntity {
    public Direction facing;

    protected OrientedContraptionEntity(EntityType<?> type, Level level, Contraption contraption, Direction facing) {
        super(type, level, contraption);
        this.facing = facing;
    }
}
