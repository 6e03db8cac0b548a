/*
 * Exposes a SignalCollector through the SignalSource interface, getting it from adProvider on each
 * call, and forwards every signal, event, mode and version call to it unchanged. initialize works
 * differently: it builds a future chain, picking one of three branches from the collector's mode
 * and the flags. Each branch wraps either a session fetch or a config load, and a catching step
 * replaces any Throwable with a fixed fallback. It then applies SignalStep variants. All steps
 * share the single SameThreadExecutor.INSTANCE executor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

public final class AdLoaderWrapper implements SignalSource {
    public final LazyProvider configProvider;
    public final LazyProvider sessionProvider;
    public final LazyProvider adProvider;
    public final long timeoutMillis;
    /**
     * When true, initialize loads config and applies SignalStep 2 and then SignalStep 3, unless
     * the mode-4 branch is taken first.
     */
    public final boolean useConfig;
    /**
     * flagF and flagG must both be true, together with mode 4, for initialize to take the session
     * branch that ends in SignalStep 0.
     */
    public final boolean flagF;
    public final boolean flagG;

    /**
     * Parameters come in the order config, ad, session, which differs from the field order above.
     * Swapping the last two providers compiles but fails with ClassCastException at the casts in
     * initialize.
     */
    public AdLoaderWrapper(LazyProvider configProvider, LazyProvider adProvider, LazyProvider sessionProvider, boolean useConfig, long timeoutMillis, boolean flagF, boolean flagG) {
        this.configProvider = configProvider;
        this.adProvider = adProvider;
        this.sessionProvider = sessionProvider;
        this.useConfig = useConfig;
        this.timeoutMillis = timeoutMillis;
        this.flagF = flagF;
        this.flagG = flagG;
    }

    @Override
    public final PendingResult getSignals(Context context) {
        return ((SignalCollector) this.adProvider.get()).getSignals(context);
    }

    @Override
    public final PendingResult getViewSignals(Context context, View view, Activity activity) {
        return ((SignalCollector) this.adProvider.get()).getViewSignals(context, view, activity);
    }

    @Override
    public final void recordEvent(InputEvent inputEvent) {
        ((SignalCollector) this.adProvider.get()).recordEvent(inputEvent);
    }

    @Override
    public final int getMode() {
        return ((SignalCollector) this.adProvider.get()).getMode();
    }

    @Override
    public final PendingResult getClickSignals(Context context, String str, View view) {
        return ((SignalCollector) this.adProvider.get()).getClickSignals(context, str, view);
    }

    @Override
    public final String getSdkVersion() {
        return ((SignalCollector) this.adProvider.get()).getSdkVersion();
    }

    @Override
    public final PendingResult initialize() {
        // The mode is read once, so the branch choice stays fixed even if the collector's mode
        // changes while the chain runs.
        final int adState = ((SignalCollector) this.adProvider.get()).getMode();
        LazyProvider sessionProvider = this.sessionProvider;
        SameThreadExecutor executor = SameThreadExecutor.INSTANCE;

        // For example, mode 4 with flagF true but flagG false skips this branch and falls through
        // to the useConfig check.
        if (adState == 4 && flagF && flagG) {
            return FutureChains.transform(
                    FutureChains.catching(
                            FluentResult.from(((SessionSource) sessionProvider.get()).fetch()),
                            Throwable.class,
                            Fallbacks.SESSION_FALLBACK,
                            executor
                    ),
                    new SignalStep(this, (byte) 0),
                    executor
            );
        } else if (useConfig) {
            // Two transforms run in order: SignalStep 2 receives the config or CONFIG_FALLBACK,
            // and SignalStep 3 receives SignalStep 2's output.
            return FutureChains.transform(
                    FutureChains.transform(
                            FutureChains.catching(
                                    FluentResult.from(((ConfigSource) configProvider.get()).loadConfig()),
                                    Throwable.class,
                                    Fallbacks.CONFIG_FALLBACK,
                                    executor
                            ),
                            new SignalStep(this, (byte) 2),
                            executor
                    ),
                    new SignalStep(this, (byte) 3),
                    executor
            );
        } else {
            PendingResult result = FutureChains.transform(
                    FutureChains.catching(
                            FluentResult.from(((SessionSource) sessionProvider.get()).fetch()),
                            Throwable.class,
                            Fallbacks.DEFAULT_FALLBACK,
                            executor
                    ),
                    new SignalStep(this, (byte) 1),
                    executor
            );
            // Only this branch attaches a CompletionListener. It is added after the chain is built
            // and fires when the returned result completes.
            result.addListener(new CompletionListener(this, (byte) 5), executor);
            return result;
        }
    }
}
