/*
 * Immutable description of a data request: a URI, a range given by position and length, request
 * headers and a flags byte. The constructor checks the range and keeps its own read-only copy of
 * the headers. Loading the class registers the datasource module name once.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    public final Uri uri;

    public static final int DEFAULT_FLAGS;

    public final byte flags;

    public final long position;

    public final long length;

    public final Map httpRequestHeaders;

    static {
        DEFAULT_FLAGS = 0;
        MediaLibrary.registerModule("media3.datasource");
    }

    public DataSpec(Uri uri, long position, long length) {
        // Short form with no headers and flags 0.
        this(uri, Collections.EMPTY_MAP, position, length, 0);
    }

    public DataSpec(Uri uri, Map httpRequestHeaders, long position, long length, int flags) {
        boolean z = false;
        // Position must be zero or more; length must be positive or exactly -1, so a length of 0
        // or -5 fails the check.
        boolean z2 = position >= 0 ? true : false;
        Checks.checkArgument(z2);
        Checks.checkArgument(z2);
        if (length > 0 || length == -1) {
            z = true;
        }
        Checks.checkArgument(z);
        // Throws NullPointerException when the URI is null.
        uri.getClass();
        this.uri = uri;
        // Copying before wrapping means later changes to the caller's map don't show through.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(httpRequestHeaders));
        this.position = position;
        this.length = length;
        // Only the low 8 bits of the flags are kept.
        this.flags = (byte) flags;
    }

    @Override
    public final String toString() {
        String uri = this.uri.toString();
        long j = this.position;
        long j2 = this.length;
        // The capacity estimate adds the URI, both numbers and the flags to the lengths of the
        // fixed text, so the builder needn't grow.
        StringBuilder sb = new StringBuilder(uri.length() + 15 + String.valueOf(j).length() + 2 + String.valueOf(j2).length() + 8 + String.valueOf(this.flags).length() + 1);
        StringUtils.appendAll(sb, "DataSpec[GET ", uri, ", ");
        sb.append(j);
        NumberFormatter.appendBetween(sb, ", ", j2, ", null, ");
        return StringAppender.appendAndBuild(this.flags, "]", sb);
    }
}
