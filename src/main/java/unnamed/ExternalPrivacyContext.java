/*
 * Wraps a single privacy request. Equality compares only that request, and the hash is the
 * request's hash XORed with 1000003.
 */
package unnamed;

public final class ExternalPrivacyContext extends PrivacyContext {
    public final PrivacyRequest request;

    public ExternalPrivacyContext(PrivacyRequest request) {
        this.request = request;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PrivacyContext) {
            // The request must be non-null, because both equals and hashCode dereference it.
            PrivacyRequest other = ((ExternalPrivacyContext) ((PrivacyContext) obj)).request;
            return this.request.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.request.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.request + "}";
    }
}
