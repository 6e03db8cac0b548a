package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for the Google Mobile Ads SDK's internal remote ad listener (the binder interface
 * through which an ad view reports load, failure and click events). The ads SDK is not part of
 * this build (see stubs/com/google/android/gms/ads), so no ad view reports through it.
 */
public interface RemoteAdListener {
    void onFailed(AdError error) throws RemoteException;

    void onFailedWithCode(int code) throws RemoteException;

    void onLoaded() throws RemoteException;

    void notifyClicked() throws RemoteException;

    void notifyLeftApplication() throws RemoteException;
}
