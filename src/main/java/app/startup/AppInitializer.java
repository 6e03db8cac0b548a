/*
 * Runs androidx.startup Initializer components named in manifest metadata, through a lazily
 * created, double-checked singleton. discoverComponents keeps each Bundle key whose value equals
 * the app's startup marker string and that names an Initializer class, then initializes every
 * discovered class. initializeComponent builds a class, initializes its dependencies depth first,
 * calls create with the application context and caches the result in mInitialized, so later
 * requests return the same object. A set of classes still in progress, shared down the call chain,
 * detects dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;



import webtools.ddm.com.webtools.R;

public final class AppInitializer
{
    /**
     * volatile lets getInstance's unlocked first check see a fully built instance; LOCK guards
     * only creation.
     */
    public static volatile AppInitializer sInstance;
    public static final Object LOCK = new Object();

    public final Context mContext;
    /**
     * mDiscovered holds Initializer classes from metadata; mInitialized maps each finished class
     * to its create result.
     */
    public final HashSet mDiscovered;
    public final HashMap mInitialized;

    public AppInitializer(Context context)
    {
        // Keeps only the application context, so a passed Activity is not held by the singleton.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    public static AppInitializer getInstance(Context context)
    {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverComponents(Bundle bundle)
    {
        String pattern = mContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                // Metadata keys whose value equals the startup marker name component classes.
                Iterator keys = bundle.keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (pattern.equals(bundle.getString(key, null))) {
                        // An unknown class name throws, and the error is rethrown wrapped in StartupException.
                        Class clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            mDiscovered.add(clazz);
                        }
                    }
                }
                // Iterates every class in mDiscovered, including ones from earlier calls; already
                // cached ones only get looked up.
                Iterator i = mDiscovered.iterator();
                while (i.hasNext()) {
                    Class clazz = (Class) i.next();
                    initializeComponent(clazz, initializing);
                }
            } catch (ClassNotFoundException ex) {
                throw new StartupException(ex);
            }
        }
    }

    public final Object initializeComponent(Class clazz, HashSet stack)
    {
        HashMap result = mInitialized;
        boolean traceEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (traceEnabled) {
                androidx.tracing.Trace.beginSection(clazz.getSimpleName());
            }
            // stack holds classes being initialized on this call chain, so A needing B needing A
            // hits this check on A.
            if (stack.contains(clazz)) {
                throw new IllegalStateException(
                        "Cannot initialize " + clazz.getName() + ". Cycle detected."
                );
            }
            if (!result.containsKey(clazz)) {
                stack.add(clazz);
                try {
                    Class[] noParams = new Class[0];
                    // Needs a declared no-argument constructor. Any failure, including a cycle
                    // found deeper down, comes back wrapped in StartupException.
                    Initializer component = (Initializer) clazz.getDeclaredConstructor(
                            noParams
                    ).newInstance(
                            (Object[])noParams
                    );
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator i = dependencies.iterator();
                        while (i.hasNext()) {
                            Class dep = (Class) i.next();
                            // Dependencies are created before this component's own create runs;
                            // cached ones are skipped.
                            if (!result.containsKey(dep)) {
                                initializeComponent(dep, stack);
                            }
                        }
                    }
                    Object instance = component.create(mContext);
                    // Leaves the in-progress set only after create returns, then is cached.
                    stack.remove(clazz);
                    result.put(clazz, instance);
                } catch (Throwable ex) {
                    throw new StartupException(ex);
                }
            }
            return result.get(clazz);
        } finally {
            Trace.endSection();
        }
    }
}
