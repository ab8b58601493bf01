/*
 * Routes raw client input to the selection handler. It tracks whether either Alt key is held,
 * passes right-button presses to the handler while the tool is active and cancels them when
 * handled, and ticks the handler after each client tick.
 */
package com.prilevik.railwaysuntold.safetyzone.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "railwaysuntold", value = Dist.CLIENT)
public class SafetyZonerInputEvents {

    private static boolean altKeyDown = false;

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (event.getKey() == GLFW.GLFW_KEY_LEFT_ALT || event.getKey() == GLFW.GLFW_KEY_RIGHT_ALT) {
            // Press and repeat events both count as held; only a release clears the flag.
            altKeyDown = event.getAction() != GLFW.GLFW_RELEASE;
        }
    }

    @SubscribeEvent
    public static void onMouseInput(InputEvent.MouseButton.Pre event) {
        // Only presses are handled; releases and other buttons pass through untouched.
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT ||
            event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }

        SafetyZonerHandler handler = SafetyZonerHandler.getInstance();
        if (!handler.isActive()) {
            return;
        }

        boolean handled = handler.onRightClick(altKeyDown);

        if (handled) {
            // Cancelling stops the game's own right-click handling, so the held item is not used.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        SafetyZonerHandler.getInstance().tick();
    }
}
