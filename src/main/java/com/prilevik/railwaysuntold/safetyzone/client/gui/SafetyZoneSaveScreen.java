/*
 * Asks for a name for the zone spanned by two corner positions, then sends the name and both
 * corners to the server as a save request. Saving, by button or Enter, and cancelling, by button
 * or Escape, both run the caller's onComplete callback before closing. The caller's follow-up
 * therefore runs on either path. A blank or whitespace-only name is sent as "Zone".
 */
package com.prilevik.railwaysuntold.safetyzone.client.gui;

import com.prilevik.railwaysuntold.safetyzone.network.SaveSafetyZonePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Screen for naming a safety zone before saving it.
 */
@OnlyIn(Dist.CLIENT)
public class SafetyZoneSaveScreen extends Screen {

    private static final int GUI_WIDTH = 200;
    private static final int GUI_HEIGHT = 100;
    /**
     * Enforced by the edit box, so typed names never exceed 50 characters.
     */
    private static final int MAX_ZONE_NAME_LENGTH = 50;

    /**
     * These are the GLFW key codes for Enter, keypad Enter and Escape.
     */
    private static final int KEY_ENTER = 257;
    private static final int KEY_NUMPAD_ENTER = 335;
    private static final int KEY_ESCAPE = 256;

    private final BlockPos corner1;
    private final BlockPos corner2;

    /** Callback run when the zone is saved or the screen is cancelled. */
    private final Runnable onComplete;

    private EditBox nameField;
    private Button saveButton;
    private Button cancelButton;

    /**
     * The corners are stored as given and passed unchanged to the save packet, in any order.
     */
    public SafetyZoneSaveScreen(BlockPos corner1, BlockPos corner2, Runnable onComplete) {
        super(Component.translatable("gui.railwaysuntold.safety_zone.save_title"));
        this.corner1 = corner1;
        this.corner2 = corner2;
        this.onComplete = onComplete;
    }

    @Override
    protected void init() {
        super.init();

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int guiLeft = centerX - GUI_WIDTH / 2;
        int guiTop = centerY - GUI_HEIGHT / 2;

        // Name input field
        nameField = new EditBox(
            this.font,
            guiLeft + 10,
            guiTop + 35,
            GUI_WIDTH - 20,
            20,
            Component.translatable("gui.railwaysuntold.safety_zone.name_label")
        );
        nameField.setMaxLength(MAX_ZONE_NAME_LENGTH);
        // Each init starts the field empty.
        nameField.setValue("");
        nameField.setFocused(true);
        this.addRenderableWidget(nameField);

        // Buttons
        int buttonWidth = 60;
        int buttonSpacing = 20;
        int buttonsY = guiTop + 65;

        saveButton = Button.builder(
            Component.translatable("gui.railwaysuntold.safety_zone.save"),
            this::onSave
        )
            .bounds(centerX - buttonWidth - buttonSpacing / 2, buttonsY, buttonWidth, 20)
            .build();
        this.addRenderableWidget(saveButton);

        cancelButton = Button.builder(
            Component.translatable("gui.railwaysuntold.safety_zone.cancel"),
            this::onCancel
        )
            .bounds(centerX + buttonSpacing / 2, buttonsY, buttonWidth, 20)
            .build();
        this.addRenderableWidget(cancelButton);

        // Typing goes straight into the name box without a click first.
        this.setInitialFocus(nameField);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        ScreenRenderingUtils.drawDarkOverlay(guiGraphics, this.width, this.height);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn here because the widget loop below skips super.render.
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int guiLeft = centerX - GUI_WIDTH / 2;
        int guiTop = centerY - GUI_HEIGHT / 2;

        // Draw background panel
        ScreenRenderingUtils.drawPanel(guiGraphics, this.font, this.title, guiLeft, guiTop, GUI_WIDTH, GUI_HEIGHT, centerX);

        // Label
        Component label = Component.translatable("gui.railwaysuntold.safety_zone.name_label");
        guiGraphics.drawString(this.font, label, guiLeft + 10, guiTop + 24, 0xAAAAAA, false);

        // Only the widgets: super.render would draw the background again, over the panel.
        for (Renderable renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    private void onSave(Button button) {
        // Example: "  " trims to an empty string and is sent as "Zone"; " Depot " becomes "Depot".
        String name = nameField.getValue().trim();
        if (name.isEmpty()) {
            name = "Zone";
        }

        PacketDistributor.sendToServer(new SaveSafetyZonePacket(name, this.corner1, this.corner2));
        // The callback runs before the screen closes, on both the save path and the cancel path.
        this.onComplete.run();
        this.onClose();
    }

    private void onCancel(Button button) {
        this.onComplete.run();
        this.onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Handled before super, so Enter saves even while the edit box has focus. Passing null is
        // harmless because onSave never reads its Button argument.
        if (keyCode == KEY_ENTER || keyCode == KEY_NUMPAD_ENTER) { // Enter
            onSave(null);
            return true;
        }
        // Handled here rather than left to super, so Escape also runs onComplete instead of only
        // closing.
        if (keyCode == KEY_ESCAPE) { // Escape
            onCancel(null);
            return true;
        }
        // All other keys reach the focused edit box through the default handling, so typing works
        // normally.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
