/*
 * Shows the Track Location Connector menu as a small centred 200 by 60 panel with its title and
 * one button. Pressing the button sends a LocationConnectorPacket holding only the menu's block
 * position, then closes the screen, so all further work is done by the server. The panel's screen
 * position is worked out again wherever it is needed, from the window size.
 */
package com.prilevik.railwaysuntold.blocks.gui;

import com.prilevik.railwaysuntold.blocks.network.LocationConnectorPacket;
import com.prilevik.railwaysuntold.safetyzone.client.gui.ScreenRenderingUtils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * One button: asks the server to start a track from this connector to the player's target.
 */
@OnlyIn(Dist.CLIENT)
public class TrackLocationConnectorScreen extends AbstractContainerScreen<TrackLocationConnectorMenu> {

    /**
     * The panel size set here feeds the centring maths in init and renderBg, and the title
     * placement in renderLabels.
     */
    public TrackLocationConnectorScreen(TrackLocationConnectorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 200;
        this.imageHeight = 60;
    }

    @Override
    protected void init() {
        super.init();
        // This centres the panel: on a 427-pixel-wide window, x = (427 - 200) / 2 = 113.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        // The button is 120 wide, 40 pixels from the left edge, so it sits centred in the 200-wide
        // panel (40 + 120 + 40). At y + 28 and 20 tall, it ends 12 pixels above the bottom.
        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.railwaysuntold.track_location_connector.connect"), button -> {
                    // Only the position goes to the server; the server works out the target from
                    // its own state.
                    PacketDistributor.sendToServer(new LocationConnectorPacket(menu.getBlockPos()));
                    // Closes the screen right after sending, so the button cannot be pressed twice
                    // from this screen.
                    this.onClose();
                })
            .bounds(x + 40, y + 28, 120, 20)
            .build());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Uses the same centring as init, so the background lines up with the button.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        ScreenRenderingUtils.drawBackgroundWithBorder(guiGraphics, x, y, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel's corner, so centring uses only imageWidth.
        // Overriding this also leaves out the default player-inventory label.
        int titleX = (this.imageWidth - this.font.width(this.title)) / 2;
        guiGraphics.drawString(this.font, this.title, titleX, 6, ScreenRenderingUtils.TITLE_COLOR, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Drawn after everything else, so tooltips appear on top of the widgets.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
