/*
 * Holds a source's entries and descriptor together with an owner; active starts false and is the
 * only field that can change.
 */
package unnamed;

import java.util.List;

public final class SessionConfig {
    public final List entries;
    public final SessionOwner owner;
    public final SessionDescriptor descriptor;
    public boolean active;

    public SessionConfig(SessionSource source, SessionOwner owner) {
        this.entries = source.entries;
        this.owner = owner;
        this.descriptor = source.descriptor;
    }
}
