// Stand-in for NeoForge's ConfigurationScreen (host); not the real loader.
package net.neoforged.neoforge.client.gui;

import javax.annotation.Nullable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

/** Lists every config value of the mod as a read-only row "path = value", then Done (back to the parent). */
public final class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    @Nullable
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, @Nullable Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int y = 30;
        // Rows of every config type go on this one screen, unlike NeoForge, which first offers a
        // button per config type.
        for (ModConfig config : mod.getConfigs()) {
            for (var e : config.getSpec().entries().entrySet()) {
                Button row = Button.builder(Component.literal(e.getKey() + " = " + e.getValue().get()), b -> {})
                        .bounds(width / 2 - 150, y, 300, 20).build();
                row.active = false;
                addRenderableWidget(row);
                y += 24;
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 50, y, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
