// Stand-in for Create's CarriageContraptionEntity (host), not the real mod.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.contraptions.OrientedContraptionEntity;
import java.util.UUID;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class CarriageContraptionEntity extends OrientedContraptionEntity {
    public UUID trainId;
    private Carriage carriage;

    public CarriageContraptionEntity(Level level, CarriageContraption contraption, Direction facing, Carriage carriage) {
        // Passes a null entity type, unlike Create's registered carriage entity type.
        super(null, level, contraption, facing);
        this.carriage = carriage;
        this.trainId = carriage.train.id;
    }

    public Carriage getCarriage() {
        return carriage;
    }
}
