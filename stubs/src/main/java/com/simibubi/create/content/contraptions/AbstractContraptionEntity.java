// Stand-in for Create's AbstractContraptionEntity (host), not the real mod.
package com.simibubi.create.content.contraptions;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An entity carrying a contraption; its position is the world corner of the contraption's anchor. */
public abstract class AbstractContraptionEntity extends Entity {
    protected Contraption contraption;
    /** The player at the controls (Create's controlling player), or null. */
    public UUID controllingPlayer;

    protected AbstractContraptionEntity(EntityType<?> type, Level level, Contraption contraption) {
        super(type, level);
        this.contraption = contraption;
    }

    public Contraption getContraption() {
        return contraption;
    }

    /** Local (anchor-relative) to world coordinates; the stand-in's contraptions never rotate. */
    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        return localVec.add(position());
    }

    /** Around the contraption's blocks. */
    @Override
    public AABB getBoundingBox() {
        int x1 = 0, y1 = 0, z1 = 0, x2 = 0, y2 = 0, z2 = 0;
        for (BlockPos p : contraption.getBlocks().keySet()) {
            x1 = Math.min(x1, p.getX()); y1 = Math.min(y1, p.getY()); z1 = Math.min(z1, p.getZ());
            x2 = Math.max(x2, p.getX()); y2 = Math.max(y2, p.getY()); z2 = Math.max(z2, p.getZ());
        }
        return new AABB(x1, y1, z1, x2 + 1, y2 + 1, z2 + 1).move(getX(), getY(), getZ());
    }
}
