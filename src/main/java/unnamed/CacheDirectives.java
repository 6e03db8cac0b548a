/*
 * Immutable value holder: the constructor only copies each argument into a final field, so any
 * parsing, defaulting or consistency checking happens in the caller. Boolean fields are set when
 * their directive was present, and the int fields hold counts of seconds.
 */
package unnamed;

/**
 * The Cache-Control directives of a response or request (EditorUtils.parseCacheControl); -1 marks
 * an absent number.
 */
public final class CacheDirectives {
    public final boolean noCache;
    public final boolean noStore;
    public final int maxAgeSeconds;
    public final int sMaxAgeSeconds;
    /**
     * isPrivate and isPublic are stored independently, and nothing here stops both from being true
     * at once.
     */
    public final boolean isPrivate;
    public final boolean isPublic;
    public final boolean mustRevalidate;
    public final int maxStaleSeconds;
    public final int minFreshSeconds;
    public final boolean onlyIfCached;
    public final boolean noTransform;
    public final boolean immutable;
    /** The header value as sent, when it alone describes the directives. */
    public final String headerValue;

    /**
     * Thirteen positional arguments mix booleans and ints. Swapping two of the same type still
     * compiles, so every caller must keep this exact order.
     */
    public CacheDirectives(boolean noCache, boolean noStore, int maxAgeSeconds, int sMaxAgeSeconds,
                           boolean isPrivate, boolean isPublic, boolean mustRevalidate, int maxStaleSeconds,
                           int minFreshSeconds, boolean onlyIfCached, boolean noTransform, boolean immutable,
                           String headerValue) {
        this.noCache = noCache;
        this.noStore = noStore;
        this.maxAgeSeconds = maxAgeSeconds;
        this.sMaxAgeSeconds = sMaxAgeSeconds;
        this.isPrivate = isPrivate;
        this.isPublic = isPublic;
        this.mustRevalidate = mustRevalidate;
        this.maxStaleSeconds = maxStaleSeconds;
        this.minFreshSeconds = minFreshSeconds;
        this.onlyIfCached = onlyIfCached;
        this.noTransform = noTransform;
        this.immutable = immutable;
        this.headerValue = headerValue;
    }
}
