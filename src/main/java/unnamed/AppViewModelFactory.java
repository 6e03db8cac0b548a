/*
 * Builds one of two view models from the container's application, picking by the stored type byte:
 * 0 gives an HttpViewModel, and every other value gives a SettingsViewModel.
 */
package unnamed;

import android.app.Application;

public final class AppViewModelFactory implements ObjectProvider {
    public final byte type;
    public final ServiceContainer container;

    public AppViewModelFactory(ServiceContainer serviceContainer, byte b) {
        this.type = b;
        this.container = serviceContainer;
    }

    @Override
    public final Object get() {
        byte b = this.type;
        ServiceContainer serviceContainer = this.container;
        switch (b) {
            case 0:
                return new HttpViewModel((Application) serviceContainer.application);
            default:
                return new SettingsViewModel((Application) serviceContainer.application);
        }
    }
}
