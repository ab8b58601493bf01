// Stand-in for Create's Carriage (host), not the real mod.
package com.simibubi.create.content.trains.entity;

import javax.annotation.Nullable;

public class Carriage {
    public Train train;
    public CarriageContraptionEntity entity;

    public Carriage(Train train) {
        this.train = train;
    }

    @Nullable
    public CarriageContraptionEntity anyAvailableEntity() {
        return entity != null && entity.isAlive() ? entity : null;
    }
}
