// Stand-in for Create's TrackMaterial (host), not the real mod: only the andesite track.
package com.simibubi.create.content.trains.track;

import net.minecraft.resources.ResourceLocation;

public class TrackMaterial {
    public static final TrackMaterial ANDESITE = new TrackMaterial(ResourceLocation.fromNamespaceAndPath("create", "andesite"));

    public final ResourceLocation id;

    private TrackMaterial(ResourceLocation id) {
        this.id = id;
    }
}
