// Stand-in for Minecraft's GuiEventListener (host); not the real game.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char c, int modifiers) {
        return false;
    }

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /**
     * Abstract in Minecraft; here a no-op default.
     */
    default void setFocused(boolean focused) {
    }

    default boolean isFocused() {
        return false;
    }
}
