package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The application component: its module graph (built by graph.init()) and the application
 * context it monitors.
 */
public final class AppComponent {
    public final Graph graph;
    public final Context monitor;

    public AppComponent(Context context) {
        this.monitor = context;
        this.graph = new Graph(context);
    }

    /** The modules of the component, created on init() and looked up by class. */
    public static final class Graph {
        private final Context context;
        private final Map<Class<?>, Object> modules = new HashMap<>();

        Graph(Context context) {
            this.context = context;
        }

        public synchronized void init() {
            if (!modules.containsKey(ConfigModule.class)) {
                modules.put(ConfigModule.class, new ConfigModule(context));
            }
        }

        public synchronized Object get(Class<?> type) {
            return modules.get(type);
        }
    }
}
