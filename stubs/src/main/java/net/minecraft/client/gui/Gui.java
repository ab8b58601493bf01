// Stand-in for Minecraft's Gui (host); not the real game.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/** The HUD: draws the registered layers in order. */
public class Gui {
    public void render(GuiGraphics g, float partialTick) {
        for (var id : RegisterGuiLayersEvent.ORDER) {
            LayeredDraw.Layer l = RegisterGuiLayersEvent.LAYERS.get(id);
            // partialTick is ignored; Minecraft passes its live DeltaTracker.
            if (l != null) l.render(g, DeltaTracker.ZERO);
        }
    }
}
