/*
 * Callback interface that receives a single Result through onResult.
 */
package app.listener;

public interface ResultListener {
    void onResult(Result result);
}
