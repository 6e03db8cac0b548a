/*
 * Factory whose provide call builds a new object from four suppliers each time. Kind 0 gives a
 * SignalAggregator, and kind 1 or any other kind gives a ResponseHandler, the two differing only
 * in the final byte passed in. Config and map come from FixedProvider values, while service and
 * tracker are obtained through provide on every call.
 */
package unnamed;

import java.util.Map;

public final class ProviderFactory implements ObjectFactory {
    public final FixedProvider configSupplier;
    /**
     * Declared as ObjectProvider so it can hold the FixedProvider of the four-argument constructor
     * or the SharedProvider of the five-argument one; the result of provide is cast to
     * SignalSource or ResponseParser, depending on kind.
     */
    public final ObjectProvider serviceSupplier;
    public final FixedProvider mapSupplier;
    public final ObjectProvider trackerSupplier;
    public final byte kind;

    /**
     * Always sets kind 0, so instances built here produce SignalAggregators.
     */
    public ProviderFactory(FixedProvider configProvider, FixedProvider mapProvider, FixedProvider serviceProvider, SharedProvider trackerProvider) {
        this.kind = (byte) 0;
        this.configSupplier = configProvider;
        this.mapSupplier = mapProvider;
        this.serviceSupplier = serviceProvider;
        this.trackerSupplier = trackerProvider;
    }

    @Override
    public final Object provide() {
        switch (this.kind) {
            case 0:
                SessionConfig config = (SessionConfig) this.configSupplier.value;
                Map map = (Map) this.mapSupplier.value;
                SignalSource source = (SignalSource) this.serviceSupplier.provide();
                EventTracker tracker = (EventTracker) this.trackerSupplier.provide();
                return new SignalAggregator(config, map, source, tracker);
            case 1:
                SessionConfig config2 = (SessionConfig) this.configSupplier.value;
                ResponseParser parser = (ResponseParser) this.serviceSupplier.provide();
                Map map2 = (Map) this.mapSupplier.value;
                EventTracker tracker2 = (EventTracker) this.trackerSupplier.provide();
                return new ResponseHandler(config2, parser, map2, tracker2, (byte) 0);
            default:
                SessionConfig config3 = (SessionConfig) this.configSupplier.value;
                ResponseParser parser2 = (ResponseParser) this.serviceSupplier.provide();
                Map map3 = (Map) this.mapSupplier.value;
                EventTracker tracker3 = (EventTracker) this.trackerSupplier.provide();
                return new ResponseHandler(config3, parser2, map3, tracker3, (byte) 1);
        }
    }

    /**
     * The caller's byte picks the product; 0 here also builds a SignalAggregator, with the
     * SharedProvider's result cast to SignalSource.
     */
    public ProviderFactory(FixedProvider configProvider, SharedProvider serviceProvider, FixedProvider mapProvider, SharedProvider trackerProvider, byte b) {
        this.kind = b;
        this.configSupplier = configProvider;
        this.serviceSupplier = serviceProvider;
        this.mapSupplier = mapProvider;
        this.trackerSupplier = trackerProvider;
    }
}
