package unnamed;

import com.yandex.mobile.ads.common.InitializationListener;

/**
 * Kind 2: marks Yandex Mobile Ads (the secondary SDK) ready once it has initialized and tells the
 * listener.
 */
public final class ListenerWrapper implements InitializationListener {
    public final AdsInitTask owner;
    public final InitListener listener;
    public final byte kind;

    public ListenerWrapper(AdsInitTask owner, InitListener listener, byte kind) {
        this.owner = owner;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onInitializationCompleted() {
        if (kind != 2) throw new IllegalArgumentException("ListenerWrapper kind " + kind);
        AppState2.secondarySdkReady = true;
        if (listener != null) listener.onInitialized();
    }
}
