// Stand-in for Minecraft's MutableComponent (host), not the real game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import standin.Lang;

/** A literal text or a translation key with args, plus appended siblings. */
public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : Lang.format(key, args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
    @Override public String toString() { return getString(); }
}
