/*
 * Builds a new task on each provide call, choosing the task type and constructor from the selector
 * byte. Three providers are read through their value field and two through provide(), so those two
 * are queried again on every call. The same slots carry different types in each case: the view and
 * activity slots hold a View and an Activity, a Map and a Context, or a ViewSpec and a Map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * 创建不同Provider实例的工厂类
 */
public final class ProviderFactory2 implements ObjectFactory {

    /**
     * Selector value 0 builds a ViewTask from a View and an Activity, 1 builds a MapTask, and any
     * other value uses the ViewTask overload that takes a ViewSpec and a Map.
     */
    public final byte instance;

    public final InstanceProvider qeProvider;

    public final ValueProvider wbProvider;

    public final InstanceProvider viewProvider;

    public final InstanceProvider activityProvider;

    public final ValueProvider lfProvider;

    public ProviderFactory2(InstanceProvider qeProvider, ScopedProvider wbProvider, InstanceProvider viewProvider,
                            InstanceProvider activityProvider, ScopedProvider lfProvider, byte instance) {
        this.instance = instance;
        this.qeProvider = qeProvider;
        this.wbProvider = wbProvider;
        this.viewProvider = viewProvider;
        this.activityProvider = activityProvider;
        this.lfProvider = lfProvider;
    }

    @Override
    public final Object provide() {
        // Casts are unchecked, so the providers must hold the types this selector expects, or
        // ClassCastException is thrown.
        switch (this.instance) {
            case 0:
                return new ViewTask((ClientConfig)this.qeProvider.value,
                        (SignalSource)this.wbProvider.provide(),
                        (View)this.viewProvider.value,
                        (Activity)this.activityProvider.value,
                        (ResultSink)this.lfProvider.provide());
            case 1:
                return new MapTask((ClientConfig)this.qeProvider.value,
                        (SignalSource)this.wbProvider.provide(),
                        (Map)this.viewProvider.value,
                        (Context)this.activityProvider.value,
                        (ResultSink)this.lfProvider.provide(),
                        (byte) 0);
            default:
                return new ViewTask((ClientConfig)this.qeProvider.value,
                        (SignalSource)this.wbProvider.provide(),
                        (ViewSpec)this.viewProvider.value,
                        (Map)this.activityProvider.value,
                        (ResultSink)this.lfProvider.provide());
        }
    }
}
