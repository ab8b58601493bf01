// Stand-in for the game's log and chat output (host), not the real game.
package standin;

import java.util.ArrayList;
import java.util.List;

/** Chat, command feedback and launcher output: printed to stdout and kept for tests. */
public final class Log {
    private static final List<String> LINES = new ArrayList<>();

    private Log() {}

    public static synchronized void add(String line) {
        System.out.println(line);
        LINES.add(line);
    }
    public static synchronized List<String> lines() { return new ArrayList<>(LINES); }
    public static synchronized void clear() { LINES.clear(); }
}
