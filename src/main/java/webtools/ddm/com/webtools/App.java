/*
 * Sets up the application process when it starts: it loads a native library, starts a background
 * task, builds the service graph, starts two analytics services and queues a startup task. Some
 * steps depend on earlier ones: the service locator must be initialised before the component is
 * looked up, and the component graph must be initialised before modules are fetched from it.
 */
package webtools.ddm.com.webtools;

import android.os.StrictMode;

import com.belromex.autodafe.AutodafeApp;
import com.belromex.dirdialog.DirDialogFiles;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import unnamed.AppComponent;
import unnamed.AppRegistry;
import unnamed.ConfigModule;
import unnamed.DelayedTask;
import unnamed.ServiceLocator;
import unnamed.StartupTask;
import unnamed.TaskRunner;

public class App extends AutodafeApp {

    public static volatile boolean flag = false;

    @Override
    public final void onCreate() {
        super.onCreate();
        loadNativeLibrary(this);
        TaskRunner.execute(new DelayedTask((byte) 1));
        // Must run before ServiceLocator.instance() on the next line, which reads what init
        // registers.
        ServiceLocator.init(this);
        AppComponent component = ((AppComponent)ServiceLocator.instance().get(AppComponent.class));
        // The graph is initialised here, before the ConfigModule lookup below.
        component.graph.init();

        ConfigModule module = (ConfigModule)component.graph.get(ConfigModule.class);
        // null check
        (component.monitor).getClass();
        FirebaseAnalytics.getInstance(this);
        AppMetrica.activate(
                this,
                AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        );
        // A VmPolicy built with no detect calls turns off every VM-wide StrictMode check and
        // penalty.
        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());

        DirDialogFiles.disableFileSizeCheck = true;
        DirDialogFiles.customFileAccess = true;
        AppRegistry.holder.queue.enqueue(new StartupTask());
    }
}
