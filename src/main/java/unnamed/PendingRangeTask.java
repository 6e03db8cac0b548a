/*
 * Holds at most one pending offset, where a negative value means none: a accepts a request only
 * when none is pending, and b consumes it, resetting the offset to -1 and clearing the pending
 * request.
 */
package unnamed;

public final class PendingRangeTask extends y2 {
    public long pendingOffset;
    public wu pendingRequest;

    @Override
    public final boolean a(x2 request) {
        rk2 dashDownloadService = (rk2) request;
        if (this.pendingOffset >= 0) {
            return false;
        }
        long j = dashDownloadService.i;
        // The request's j is lowered to i when i is smaller; i 40 and j 100 leave j at 40.
        if (j < dashDownloadService.j) {
            dashDownloadService.j = j;
        }
        this.pendingOffset = j;
        return true;
    }

    @Override
    public final i50[] b(x2 request) {
        rk2 dashDownloadService = (rk2) request;
        long j = this.pendingOffset;
        this.pendingOffset = -1;
        this.pendingRequest = null;
        return dashDownloadService.o0(j);
    }
}
