/*
 * Shows the client's cached safety zones as a scrollable list of six rows, each with an eye button
 * and a delete button that send visibility-toggle or remove requests to the server. Zones are
 * never changed locally. refreshZones snapshots the cache's list and version, clamps the scroll
 * offset and rebuilds every button. tick calls it again whenever the cache version moves, so
 * server changes appear while the screen is open. render draws the panel and rows by hand, then
 * the widgets on top.
 */
package com.prilevik.railwaysuntold.safetyzone.client.gui;

import com.prilevik.railwaysuntold.safetyzone.client.SafetyZoneClientCache;
import com.prilevik.railwaysuntold.safetyzone.network.RemoveSafetyZonePacket;
import com.prilevik.railwaysuntold.safetyzone.network.ToggleZoneVisibilityPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Management screen for viewing and managing saved safety zones.
 */
@OnlyIn(Dist.CLIENT)
public class SafetyZoneManagementScreen extends Screen {

    private static final int GUI_WIDTH = 280;
    private static final int GUI_HEIGHT = 200;
    private static final int ENTRY_HEIGHT = 24;
    private static final int MAX_VISIBLE_ENTRIES = 6;
    /**
     * Names longer than this are cut to 22 characters plus "...", so no shown name exceeds 25
     * characters.
     */
    private static final int MAX_ZONE_NAME_DISPLAY_LENGTH = 25;

    /** Current scroll offset in the zone list. */
    private int scrollOffset = 0;

    /** Track cache version to detect changes. */
    private int lastCacheVersion = -1;

    /** Cached list of zones. */
    private List<SafetyZoneClientCache.CachedZone> zones;

    public SafetyZoneManagementScreen() {
        super(Component.translatable("gui.railwaysuntold.safety_zone.management_title"));
    }

    @Override
    protected void init() {
        super.init();
        // Screen width and height are already set when init runs, so the button layout built by
        // refreshZones matches the current window size.
        refreshZones();
    }

    private void refreshZones() {
        zones = SafetyZoneClientCache.getZones();
        lastCacheVersion = SafetyZoneClientCache.getVersion();

        // Clamp scroll offset
        int maxScrollOffset = Math.max(0, zones.size() - MAX_VISIBLE_ENTRIES);
        // Keeps the last page full when zones disappear: with 10 zones at offset 4, shrinking to 7
        // gives a max of 1 and the offset drops to 1. It also keeps visibleCount below from going
        // negative.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);

        // Re-init buttons after refresh
        clearWidgets();

        int centerX = this.width / 2;
        int guiLeft = centerX - GUI_WIDTH / 2;
        // Centres the panel vertically; the horizontal centring uses guiLeft from centerX.
        int guiTop = (this.height - GUI_HEIGHT) / 2;
        int listTop = guiTop + 30;

        // Add zone action buttons
        int visibleCount = Math.min(MAX_VISIBLE_ENTRIES, zones.size() - scrollOffset);
        // visibleCount is at most six, and fewer on the last page: 8 zones at offset 4 give min(6,
        // 4) = 4 rows of buttons.
        for (int i = 0; i < visibleCount; i++) {
            int index = scrollOffset + i;
            if (index >= zones.size()) break;

            SafetyZoneClientCache.CachedZone zone = zones.get(index);
            // Button rows use the same listTop and 24-pixel step as render, so each pair of
            // buttons lines up with its drawn row.
            int entryY = listTop + i * ENTRY_HEIGHT;

            // Eye toggle button
            String eyeText = zone.visible() ? "◉" : "○";
            // The lambda captures the zone's id, not the row index, so a click acts on that zone
            // even if the list shifts before the next rebuild.
            Button toggleBtn = Button.builder(
                Component.literal(eyeText),
                btn -> toggleVisibility(zone.zoneId())
            )
                .bounds(guiLeft + GUI_WIDTH - 60, entryY, 20, 20)
                .build();
            // Two 20-pixel buttons sit 60 and 35 pixels in from the panel's right edge, leaving a
            // 5-pixel gap between them and a 15-pixel right margin.
            this.addRenderableWidget(toggleBtn);

            // Delete button
            Button deleteBtn = Button.builder(
                Component.literal("✖"),
                btn -> removeZone(zone.zoneId())
            )
                .bounds(guiLeft + GUI_WIDTH - 35, entryY, 20, 20)
                .build();
            this.addRenderableWidget(deleteBtn);
        }

        // Close button
        Button closeBtn = Button.builder(
            Component.literal("Close"),
            btn -> this.onClose()
        )
            .bounds(centerX - 30, guiTop + GUI_HEIGHT - 30, 60, 20)
            .build();
        this.addRenderableWidget(closeBtn);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Replaces the default screen background with a single translucent full-screen fill.
        ScreenRenderingUtils.drawDarkOverlay(guiGraphics, this.width, this.height);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Called directly because the widget loop at the end bypasses super.render, which would
        // otherwise draw the background.
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int guiLeft = centerX - GUI_WIDTH / 2;
        int guiTop = (this.height - GUI_HEIGHT) / 2;

        // Draw background panel
        ScreenRenderingUtils.drawPanel(guiGraphics, this.font, this.title, guiLeft, guiTop, GUI_WIDTH, GUI_HEIGHT, centerX);

        int listTop = guiTop + 30;

        // Render zone entries
        if (zones.isEmpty()) {
            Component noZones = Component.translatable("gui.railwaysuntold.safety_zone.no_zones");
            int textWidth = this.font.width(noZones);
            guiGraphics.drawString(this.font, noZones, centerX - textWidth / 2, listTop + 20, 0x888888, false);
        } else {
            int visibleCount = Math.min(MAX_VISIBLE_ENTRIES, zones.size() - scrollOffset);
            for (int i = 0; i < visibleCount; i++) {
                int index = scrollOffset + i;
                if (index >= zones.size()) break;

                SafetyZoneClientCache.CachedZone zone = zones.get(index);
                int entryY = listTop + i * ENTRY_HEIGHT;

                // Entry background
                int bgColor = (i % 2 == 0) ? 0x40202020 : 0x40303030;
                // Rows alternate between two translucent greys and are inset 5 pixels on each
                // side. Each fill stops 2 pixels short of ENTRY_HEIGHT, leaving a gap between
                // rows.
                guiGraphics.fill(guiLeft + 5, entryY, guiLeft + GUI_WIDTH - 5, entryY + ENTRY_HEIGHT - 2, bgColor);

                // Zone name (truncated if too long)
                String displayName = zone.name();
                if (displayName.length() > MAX_ZONE_NAME_DISPLAY_LENGTH) {
                    // Example: a 30-character name becomes its first 22 characters plus "...", 25
                    // in total.
                    displayName = displayName.substring(0, MAX_ZONE_NAME_DISPLAY_LENGTH - 3) + "...";
                }
                // Yellow text marks a visible zone and grey a hidden one, matching the filled or
                // hollow eye symbol on its button.
                int textColor = zone.visible() ? 0xFFFF00 : 0x888888;
                guiGraphics.drawString(this.font, displayName, guiLeft + 10, entryY + 6, textColor, false);
            }

            // Scroll hints
            if (scrollOffset > 0) {
                guiGraphics.drawString(this.font, "▲", guiLeft + GUI_WIDTH - 15, guiTop + 22, 0xFFFFFF, false);
            }
            // The arrow shows only when rows remain below: 8 zones at offset 0 give 0 + 6 < 8, so
            // it is drawn.
            if (scrollOffset + MAX_VISIBLE_ENTRIES < zones.size()) {
                guiGraphics.drawString(this.font, "▼", guiLeft + GUI_WIDTH - 15, guiTop + GUI_HEIGHT - 45, 0xFFFFFF, false);
            }
        }

        // Widgets are drawn last so the buttons sit above the panel and row backgrounds.
        // Only the widgets: super.render would draw the background again, over the panel.
        for (Renderable renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    private void toggleVisibility(UUID zoneId) {
        // Only sends the request. The row's symbol and colour change once the cache version
        // changes and tick rebuilds the list.
        PacketDistributor.sendToServer(new ToggleZoneVisibilityPacket(zoneId));
    }

    private void removeZone(UUID zoneId) {
        PacketDistributor.sendToServer(new RemoveSafetyZonePacket(zoneId));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling is consumed only when the list overflows six rows; otherwise the event goes to
        // the default handling.
        if (zones.size() > MAX_VISIBLE_ENTRIES) {
            if (scrollY > 0 && scrollOffset > 0) {
                // A positive scrollY moves toward the top. refreshZones rebinds the row buttons to
                // the zones now in view.
                scrollOffset--;
                refreshZones();
            } else if (scrollY < 0 && scrollOffset + MAX_VISIBLE_ENTRIES < zones.size()) {
                scrollOffset++;
                refreshZones();
            }
            // Returns true even when already at either end, so the wheel event is still treated as
            // handled.
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void tick() {
        super.tick();
        // Check for cache updates
        if (SafetyZoneClientCache.getVersion() != lastCacheVersion) {
            refreshZones();
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running in single-player while the list is open.
        return false;
    }
}
