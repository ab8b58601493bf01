// Stand-in for Create's AllBlocks (host), not the real mod: the Create blocks the mod places, registered under create: ids.
package com.simibubi.create;

import com.simibubi.create.content.decoration.girder.GirderBlock;
import com.simibubi.create.content.trains.station.StationBlock;
import com.simibubi.create.content.trains.track.FakeTrackBlock;
import com.simibubi.create.content.trains.track.TrackBlock;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import standin.GameRegistry;

/**
 * Each field is a plain Supplier filled at class load, unlike Create's Registrate BlockEntry
 * fields registered through registry events.
 */
public class AllBlocks {
    public static final Supplier<TrackBlock> TRACK = reg("track", new TrackBlock(Properties.of()));
    public static final Supplier<FakeTrackBlock> FAKE_TRACK = reg("fake_track", new FakeTrackBlock(Properties.of().replaceable()));
    public static final Supplier<GirderBlock> METAL_GIRDER = reg("metal_girder", new GirderBlock(Properties.of()));
    public static final Supplier<StationBlock> TRACK_STATION = reg("track_station", new StationBlock(Properties.of()));

    private static <B extends Block> Supplier<B> reg(String name, B block) {
        GameRegistry.BLOCKS.put(ResourceLocation.fromNamespaceAndPath("create", name), block);
        return () -> block;
    }
}
