/*
 * Checks in one fresh game that the mod's registrations took effect. These are its four blocks
 * with their items, two more items, block entity and menu types for the two GUI blocks, ten
 * network payloads in its namespace, the sleep overlay layer and a loaded config spec. It then
 * runs the target command and looks for its log line. Last, it checks by reflection that four
 * Create and vanilla classes each declare a method whose name contains the mod id, and treats that
 * as proof that the mixins were merged in.
 */
package com.prilevik.railwaysuntold;

import com.simibubi.create.content.trains.entity.CarriageContraption;
import com.simibubi.create.content.trains.track.TrackBlockEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import standin.GameRegistry;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 1: the mod loads in the stand-in and registers everything it offers. */
class ModLoadTest {
    /**
     * Every lookup goes through this, so each check is limited to the mod's own namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("railwaysuntold", path);
    }

    @Test
    void everythingIsRegisteredAndTheMixinsApplied() {
        TestGame.fresh();
        for (String b : List.of("track_generator", "track_location_connector", "cruise_control", "dead_end")) {
            assertTrue(GameRegistry.BLOCKS.containsKey(id(b)), b);
            assertTrue(GameRegistry.ITEMS.containsKey(id(b)), b + " item");
        }
        assertTrue(GameRegistry.ITEMS.keySet().containsAll(List.of(id("cruise_control_remote"), id("safety_zoner"))));
        for (String t : List.of("track_location_connector", "cruise_control")) {
            assertTrue(GameRegistry.BLOCK_ENTITY_TYPES.containsKey(id(t)), t);
            assertTrue(GameRegistry.MENU_TYPES.containsKey(id(t)), t);
        }
        // Only payload types whose id namespace is the mod's are counted, so payloads from other
        // mods can't change the expected 10.
        assertEquals(10, PayloadRegistrar.PAYLOADS.keySet().stream().filter(t -> t.id().getNamespace().equals("railwaysuntold")).count());
        assertTrue(RegisterGuiLayersEvent.LAYERS.containsKey(id("train_sleep_overlay")));
        assertTrue(Config.SPEC.isLoaded());

        TestGame.type("/railwaysuntold target");
        TestGame.assertLogged("Target set to: ");

        // Mixin handlers merged into a target class carry the mod id in their generated names, so
        // one declared method containing it shows that the mixin was applied to that class.
        for (Class<?> target : List.of(CarriageContraption.class, TrackBlockEntity.class, LivingEntity.class, BlockBehaviour.class))
            assertTrue(Arrays.stream(target.getDeclaredMethods()).map(Method::getName).anyMatch(n -> n.contains("railwaysuntold")),
                    target + " has no mixin handler");
    }
}
