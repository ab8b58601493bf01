// Stand-in for Create's TrackShape (host), not the real mod: only the straight shapes and the orthogonal crossing.
package com.simibubi.create.content.trains.track;

import net.minecraft.util.StringRepresentable;

public enum TrackShape implements StringRepresentable {
    XO, ZO, CR_O;

    @Override
    public String getSerializedName() {
        return name().toLowerCase();
    }
}
