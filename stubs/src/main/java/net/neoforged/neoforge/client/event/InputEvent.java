// Stand-in for NeoForge's InputEvent (host); not the real loader.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Raw key and mouse input, fired on the game bus by the launcher. */
public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        /**
         * scanCode and modifiers are stored but have no getters here, unlike NeoForge's Key, which
         * offers getScanCode() and getModifiers().
         */
        private final int key, scanCode, action, modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }

    public abstract static class MouseButton extends InputEvent {
        /**
         * modifiers likewise has no getModifiers() here, unlike NeoForge.
         */
        private final int button, action, modifiers;

        protected MouseButton(int button, int action, int modifiers) {
            this.button = button;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getButton() {
            return button;
        }

        public int getAction() {
            return action;
        }

        /** Cancel to stop the game's own handling of the click. */
        public static class Pre extends MouseButton implements ICancellableEvent {
            public Pre(int button, int action, int modifiers) {
                super(button, action, modifiers);
            }
        }
    }
}
