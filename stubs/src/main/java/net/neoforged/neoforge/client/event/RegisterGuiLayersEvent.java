// Stand-in for NeoForge's RegisterGuiLayersEvent (host); not the real loader.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** The HUD layers in drawing order (vanilla ids draw nothing here); Gui.render draws them. */
public class RegisterGuiLayersEvent extends Event {
    public static final List<ResourceLocation> ORDER = new ArrayList<>(List.of(VanillaGuiLayers.SLEEP_OVERLAY));
    public static final Map<ResourceLocation, LayeredDraw.Layer> LAYERS = new HashMap<>();

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int i = ORDER.indexOf(other);
        ORDER.add(i < 0 ? ORDER.size() : i + 1, id);
        LAYERS.put(id, layer);
    }
}
