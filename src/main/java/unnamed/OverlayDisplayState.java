/*
 * Immutable value holding a status code, session token, UI mode and interaction flag, with
 * value-based equals, hashCode and toString; the token and flag may be null.
 */
package unnamed;

public final class OverlayDisplayState {
    public final int statusCode;
    public final String sessionToken;
    public final int uiMode;
    public final Boolean userInteracted;

    public OverlayDisplayState(int statusCode, String sessionToken, int uiMode, Boolean userInteracted) {
        this.statusCode = statusCode;
        this.sessionToken = sessionToken;
        this.uiMode = uiMode;
        this.userInteracted = userInteracted;
    }

    /**
     * Equal only to another instance whose four fields all match, where a null token or flag
     * equals only null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OverlayDisplayState)) {
            return false;
        }
        OverlayDisplayState other = (OverlayDisplayState) obj;
        if (this.statusCode == other.statusCode) {
            String otherToken = other.sessionToken;
            String token = this.sessionToken;
            if (token == null ? otherToken == null : token.equals(otherToken)) {
                return this.uiMode == other.uiMode && (this.userInteracted == null ? other.userInteracted == null : this.userInteracted.equals(other.userInteracted));
            }
        }
        return false;
    }

    /**
     * Mixes the fields in the same order as equals, using XOR and multiplication by 1000003, with
     * null fields counting as 0; for status 0 the first step gives 0 ^ 1000003 = 1000003. Because
     * the same fields are used, equal objects get equal hashes.
     */
    @Override
    public final int hashCode() {
        String token = this.sessionToken;
        int interactedHash = 0;
        int tokenHash = token == null ? 0 : token.hashCode();
        Boolean interacted = this.userInteracted;
        if (interacted != null) {
            interactedHash = interacted.hashCode();
        }
        return ((((((this.statusCode ^ 1000003) * 1000003) ^ tokenHash) * 1000003) ^ this.uiMode) * 1000003) ^ interactedHash;
    }

    @Override
    public final String toString() {
        int status = this.statusCode;
        String token = this.sessionToken;
        int mode = this.uiMode;
        Boolean interacted = this.userInteracted;
        return "OverlayDisplayState{statusCode=" + status + ", sessionToken=" + token + ", uiMode=" + mode + ", userInteracted=" + interacted + "}";
    }
}
