// Stand-in for the game's language table (host), not the real game.
package standin;

import com.google.gson.Gson;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.network.chat.Component;

/** Every assets/<ns>/lang/en_us.json on the classpath, loaded once; a missing key resolves to itself. */
public final class Lang {
    private static Map<String, String> table;

    private Lang() {}

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        table = new HashMap<>();
        try {
            Enumeration<URL> roots = Lang.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL u = roots.nextElement();
                if (u.getProtocol().equals("jar")) try { FileSystems.newFileSystem(u.toURI(), Map.of()); } catch (Exception ignored) {}
                try (Stream<Path> nss = Files.list(Path.of(u.toURI()))) {
                    // Only en_us is read, straight from the classpath, whereas the game layers the
                    // selected language over en_us from its resource packs.
                    for (Path f : nss.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList())
                        table.putAll(new Gson().fromJson(Files.readString(f), Map.class));
                }
            }
        } catch (Exception e) {
            System.err.println("Lang: " + e);
        }
        return table;
    }

    public static String get(String key) { return table().getOrDefault(key, key); }

    /** %s, %d and %1$s; Component args are shown by their text. */
    public static String format(String key, Object... args) {
        String pattern = get(key);
        Object[] a = new Object[args.length];
        for (int i = 0; i < args.length; i++) a[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return args.length == 0 ? pattern : String.format(Locale.ROOT, pattern.replaceAll("%(\\d+\\$)?d", "%$1s"), a);
        } catch (RuntimeException e) {
            return pattern;
        }
    }
}
