/*
 * Binder-style contract, since it extends IInterface, for a service that controls playback (play,
 * pause, volume, mute), takes identifiers, listeners and callbacks, loads, shows and starts ads,
 * and is released with destroy.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzfr;

import java.util.List;

public interface AdServiceInterface
        extends IInterface {
    public boolean isMuted();

    public float getVolume();

    public void play();

    public void pause();

    public List getAdapters();

    public void setCustomTag(String tag);

    public void setPublisherId(String publisherId);

    public void setMutedFlag(boolean muted);

    public void setAutoPlay(boolean autoPlay);

    public void setVolumeLevel(float volume);

    public void setVideoListener(VideoListener listener);

    public String getAdUnitId();

    /**
     * showAd and startAd take the same arguments: a WrappedObject target and an ad unit id.
     */
    public void showAd(WrappedObject target, String adUnitId);

    public void loadAd(zzfr request);

    public void startAd(WrappedObject target, String adUnitId);

    public void setListener(PackageQueryService listener);

    public void setCallback(AdCallback callback);

    public void setUserId(String userId);

    public void destroy();
}
