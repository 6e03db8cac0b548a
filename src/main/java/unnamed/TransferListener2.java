/*
 * Callback interface for the stages of a transfer: every event has an empty default except onBody,
 * onFinish and onFailure, which implementers must provide.
 */
package unnamed;

import java.io.IOException;

public interface TransferListener2 {

    default void onStart() {
    }

    default void onResponse(li7 response, AdHolder ad) {
    }

    default void onRequest(gr7 request) {
    }

    default void onProgress(int totalTime) {
    }

    default void onRetry(int totalRetries) {
    }

    default void onRedirect(gr7 redirectRequest) {
    }

    default void onStatus(int statusCode) {
    }

    default void onChunk(qi7 url, int position, long size) {
    }

    default void onError(t97 peerDownloadInfo) {
    }

    default void onAttach(qi7 attachment, ju1 stream) {
    }

    /**
     * With three abstract methods the interface is not functional, so it cannot be implemented by
     * a lambda.
     */
    void onBody(ma7 chunks);

    void onFinish(PlaybackError encodeBodyBytes);

    void onFailure(IOException e);
}
