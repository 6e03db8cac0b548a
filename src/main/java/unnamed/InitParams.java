/*
 * A mutable holder for the inputs of an ad load: context, listener, request data, options,
 * settings and extras.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class InitParams {
    public Context context;
    public AdLoadCallback listener;
    public AdRequestData adRequest;
    public AdOptions options;
    public AdSettings settings;
    public Bundle extras;

    /**
     * Copies only the six references, so the new object shares the same Context, Bundle and other
     * objects with the source.
     */
    public InitParams(InitParams initParams) {
        this.context = initParams.context;
        this.adRequest = initParams.adRequest;
        this.extras = initParams.extras;
        this.listener = initParams.listener;
        this.settings = initParams.settings;
        this.options = initParams.options;
    }

    /**
     * Produces the same shallow copy as the copy constructor, starting from the empty no-argument
     * constructor.
     */
    public InitParams copy() {
        InitParams copy = new InitParams();
        copy.context = this.context;
        copy.adRequest = this.adRequest;
        copy.extras = this.extras;
        copy.listener = this.listener;
        copy.settings = this.settings;
        copy.options = this.options;
        return copy;
    }

    public InitParams() {
    }
}
