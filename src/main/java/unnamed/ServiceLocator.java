package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's service registry: init() registers the application component once,
 * instance() returns the registry and get() looks a service up by its class.
 */
public final class ServiceLocator {
    private static volatile ServiceLocator instance;

    private final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized void init(Context context) {
        if (instance != null) return;
        ServiceLocator locator = new ServiceLocator();
        locator.services.put(AppComponent.class, new AppComponent(context.getApplicationContext()));
        instance = locator;
    }

    public static ServiceLocator instance() {
        ServiceLocator locator = instance;
        if (locator == null) throw new IllegalStateException("ServiceLocator.init was not called");
        return locator;
    }

    public synchronized Object get(Class<?> type) {
        return services.get(type);
    }
}
