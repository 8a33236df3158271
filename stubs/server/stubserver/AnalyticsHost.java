/*
 * Stand-in for the analytics host: takes the uploads of the four analytics paths (events, page life, process
 * up-time, install report), keeping each body it took so that a run can read them back, and answers
 * HTTP 200. A test may make it refuse (HTTP 500, nothing kept) to see what the SDK does when an upload fails.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsHost {
    public static final String EVENTS = "/vx/nw/ne";
    public static final String PAGE_LIFE = "/vx/ac/rt";
    public static final String UP_TIME = "/vx/ap/rt";
    public static final String INSTALL = "/vx/ap/ct";

    private static final Map<String, List<String>> taken = new ConcurrentHashMap<>();
    private static volatile boolean failing;

    private AnalyticsHost() {
    }

    static void register(StubServer server) {
        for (final String path : new String[]{EVENTS, PAGE_LIFE, UP_TIME, INSTALL}) {
            taken.put(path, new CopyOnWriteArrayList<String>());
            server.handle(path, exchange -> {
                if (failing || !"POST".equals(exchange.getRequestMethod())) {
                    StubServer.respondText(exchange, 500, "{\"code\":1}");
                    return;
                }
                taken.get(path).add(new String(StubServer.body(exchange), StandardCharsets.UTF_8));
                StubServer.respondText(exchange, 200, "{\"code\":0}");
            });
        }
    }

    /** The bodies the path took so far, oldest first. */
    public static List<String> taken(String path) {
        return new ArrayList<>(taken.getOrDefault(path, new ArrayList<String>()));
    }

    /** While on, every upload is refused. */
    public static void setFailing(boolean on) {
        failing = on;
    }

    /** Forgets what was taken and takes uploads again. */
    public static void reset() {
        failing = false;
        for (List<String> bodies : taken.values()) {
            bodies.clear();
        }
    }
}
