/*
 * A client-only screen that lets a player edit a cruise control throttle as a whole percentage and
 * switch between manual and auto modes, starting from the values in CruiseControlMenu. Its
 * manualMode and stopWhenOffTrain fields are local copies that change as buttons are pressed,
 * while the position, contraption id and starting speed are read from the menu. The mode toggle
 * and Set Speed both go through sendPacket, which turns the text into a throttle from -1.0 to 1.0
 * and sends it with the current mode; the remote-only stop toggle sends its own packet. When the
 * menu is tied to a contraption, each mode change is also copied into
 * CruiseControlMovingInteraction's client-side state.
 */
package com.prilevik.railwaysuntold.blocks.gui;

import com.prilevik.railwaysuntold.blocks.network.CruiseControlRemoteStopTogglePacket;
import com.prilevik.railwaysuntold.blocks.network.CruiseControlSetSpeedPacket;
import com.prilevik.railwaysuntold.contraption.interaction.CruiseControlMovingInteraction;
import com.prilevik.railwaysuntold.safetyzone.client.gui.ScreenRenderingUtils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * GUI screen for the Cruise Control.
 * Allows players to set a throttle value from -100% (full reverse) to 100% (full forward).
 * When opened from a remote, an extra "stop when off train" toggle is shown.
 */
@OnlyIn(Dist.CLIENT)
public class CruiseControlScreen extends AbstractContainerScreen<CruiseControlMenu> {

    private static final int GUI_WIDTH = 200;
    private static final int GUI_HEIGHT_NORMAL = 115;
    private static final int GUI_HEIGHT_REMOTE = 140;

    private EditBox speedInput;
    private Button setSpeedButton;
    private Button modeToggleButton;
    private Button stopWhenOffButton;
    private boolean manualMode;
    private boolean stopWhenOffTrain;

    public CruiseControlScreen(CruiseControlMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        // Remote menus get the taller panel (140 instead of 115) so the stop-when-off-train button
        // at y + 105 fits inside it.
        this.imageHeight = menu.isOpenedFromRemote() ? GUI_HEIGHT_REMOTE : GUI_HEIGHT_NORMAL;
        this.inventoryLabelY = this.imageHeight - 94;
        this.manualMode = menu.isManualMode();
        this.stopWhenOffTrain = menu.isStopWhenOffTrain();

        // Initialize client-side manual mode if on contraption
        if (menu.isOnContraption()) {
            // Seeds the client-side manual mode for this contraption block from the menu's value
            // as soon as the screen is built, before any toggle is pressed.
            CruiseControlMovingInteraction.setClientManualMode(
                menu.getContraptionEntityId(), menu.getBlockPos(), manualMode);
        }
    }

    @Override
    protected void init() {
        super.init();

        // Widget bounds are absolute screen coordinates, so each widget is offset by this centred
        // origin, whereas renderLabels draws in panel-relative coordinates.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Mode toggle button
        int toggleWidth = 80;
        int toggleX = x + (this.imageWidth - toggleWidth) / 2;
        int toggleY = y + 22;
        this.modeToggleButton = Button.builder(
                getModeButtonLabel(),
                this::onModeTogglePressed
            )
            .bounds(toggleX, toggleY, toggleWidth, 20)
            .build();
        this.addRenderableWidget(modeToggleButton);

        // Speed input field
        int inputWidth = 100;
        int inputHeight = 18;
        int inputX = x + 50;
        int inputY = y + 55;
        this.speedInput = new EditBox(this.font, inputX, inputY, inputWidth, inputHeight,
            Component.translatable("gui.railwaysuntold.cruise_control.speed_input"));
        // Four characters is enough for the longest accepted entry, a minus sign plus three
        // digits.
        this.speedInput.setMaxLength(4); // "-100" or "100"
        // Example: a stored throttle of -0.35 becomes Math.round(-35.0) = -35 in the box.
        int currentPercent = Math.round(this.menu.getCurrentSpeed() * 100);
        this.speedInput.setValue(String.valueOf(currentPercent));
        // Partial entries such as "" or "-" are allowed so typing can begin with a sign; other
        // text must be an optional minus and one to three digits, so values like 999 still pass
        // here and are clamped later in sendPacket.
        this.speedInput.setFilter(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d{1,3}"));
        this.speedInput.setEditable(!manualMode); // Disable in manual mode
        this.addRenderableWidget(speedInput);

        // Set Speed button
        int buttonWidth = 80;
        int buttonX = x + (this.imageWidth - buttonWidth) / 2;
        int buttonY = y + 80;
        this.setSpeedButton = Button.builder(
                Component.translatable("gui.railwaysuntold.cruise_control.set_speed"),
                this::onSetSpeedPressed
            )
            .bounds(buttonX, buttonY, buttonWidth, 20)
            .build();
        this.setSpeedButton.active = !manualMode; // Disable in manual mode
        this.addRenderableWidget(setSpeedButton);

        // Stop when off train toggle button (only shown when opened from remote)
        if (menu.isOpenedFromRemote()) {
            int stopToggleWidth = 120;
            int stopToggleX = x + (this.imageWidth - stopToggleWidth) / 2;
            int stopToggleY = y + 105;
            this.stopWhenOffButton = Button.builder(
                    getStopWhenOffLabel(),
                    this::onStopWhenOffPressed
                )
                .bounds(stopToggleX, stopToggleY, stopToggleWidth, 20)
                .build();
            this.addRenderableWidget(stopWhenOffButton);
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        ScreenRenderingUtils.drawBackgroundWithBorder(guiGraphics, x, y, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Draw title
        int titleX = (this.imageWidth - this.font.width(this.title)) / 2;
        guiGraphics.drawString(this.font, this.title, titleX, 6, ScreenRenderingUtils.TITLE_COLOR, false);

        // Draw "Speed:" label (grayed out in manual mode)
        Component speedLabel = Component.translatable("gui.railwaysuntold.cruise_control.speed_label");
        int labelColor = manualMode ? 0x555555 : 0xAAAAAA; // Gray when disabled
        guiGraphics.drawString(this.font, speedLabel, 10, 59, labelColor, false);

        // Draw "%" label
        guiGraphics.drawString(this.font, "%", 155, 59, labelColor, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    private Component getModeButtonLabel() {
        return manualMode
            ? Component.translatable("gui.railwaysuntold.cruise_control.mode_manual")
            : Component.translatable("gui.railwaysuntold.cruise_control.mode_auto");
    }

    /**
     * Toggling sends a packet at once, so the server gets the new mode together with whatever
     * number is currently in the box, even if Set Speed is never pressed.
     */
    private void onModeTogglePressed(Button button) {
        // Toggle mode
        manualMode = !manualMode;
        modeToggleButton.setMessage(getModeButtonLabel());

        // Update input field and button enabled states
        speedInput.setEditable(!manualMode);
        setSpeedButton.active = !manualMode;

        // Update client-side manual mode tracking
        if (menu.isOnContraption()) {
            CruiseControlMovingInteraction.setClientManualMode(
                menu.getContraptionEntityId(), menu.getBlockPos(), manualMode);
        }

        // Send mode change to server
        sendPacket();
    }

    private void onSetSpeedPressed(Button button) {
        // Unlike the mode toggle, this button closes the screen after sending.
        sendPacket();
        // Close the GUI after sending
        this.onClose();
    }

    private Component getStopWhenOffLabel() {
        return stopWhenOffTrain
            ? Component.translatable("gui.railwaysuntold.cruise_control.stop_when_off_on")
            : Component.translatable("gui.railwaysuntold.cruise_control.stop_when_off_off");
    }

    private void onStopWhenOffPressed(Button button) {
        // This packet carries only the flag, with no block position or contraption id, and it does
        // not go through sendPacket.
        stopWhenOffTrain = !stopWhenOffTrain;
        stopWhenOffButton.setMessage(getStopWhenOffLabel());

        // Send the setting change to the server immediately
        PacketDistributor.sendToServer(new CruiseControlRemoteStopTogglePacket(stopWhenOffTrain));
    }

    /**
     * Trimming comes before the blank check, so input made only of spaces also falls back to 0.
     */
    private void sendPacket() {
        // Blank input or a lone "-" counts as 0.
        String inputText = speedInput.getValue().trim();
        if (inputText.isEmpty() || inputText.equals("-")) {
            inputText = "0";
        }

        try {
            // Example: "150" parses to 150, is clamped to 100 and sends 1.0; "-7" sends -0.07; a
            // blank box sends 0.0.
            int percent = Integer.parseInt(inputText);
            // Clamp to valid range
            percent = Math.max(-100, Math.min(100, percent));
            // Convert percent to throttle value (-1.0 to 1.0)
            float throttleValue = percent / 100.0f;
            // The mode sent is the screen's current manualMode rather than the menu's original
            // value, and the contraption id is -1 when the screen was opened from the placed
            // block.
            PacketDistributor.sendToServer(new CruiseControlSetSpeedPacket(
                menu.getBlockPos(), throttleValue, menu.getContraptionEntityId(), manualMode));
        } catch (NumberFormatException e) {
            // Invalid input, ignore
        }
    }
}
