/*
 * Declares two ad flags through HistoryStore: a boolean set to true and a long set to 200.
 */
package unnamed;

public abstract class UrlCacheFlags {
    public static final HistoryStore separateUrlGenerationEnabled = HistoryStore.ofBoolean(
            "gads:separate_url_generation:enabled", true);


    public static final HistoryStore urlCacheMaxSize = HistoryStore.ofLong(
            200L, "gads:url_cache:max_size");

}
