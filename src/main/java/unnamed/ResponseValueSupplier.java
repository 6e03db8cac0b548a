/*
 * Supplies one request-derived value, chosen by the kind byte fixed at construction. Kinds 0 and 1
 * give the ad format as an enum or as a string, and kind 2 gives a request id. Kind 3 and any
 * other value build config tasks. The config is fetched from the request context on each get call
 * rather than cached.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzc;
import com.google.android.gms.ads.internal.client.zzm;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseValueSupplier implements ValueProvider {
    public final byte kind;
    public final RequestContext context;

    public ResponseValueSupplier(RequestContext requestContext, byte b) {
        this.kind = b;
        this.context = requestContext;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        RequestContext requestContext = this.context;
        switch (b) {
            case 0:
                // Format type 3 selects REWARDED_INTERSTITIAL; every other type gets
                // REWARD_BASED_VIDEO_AD.
                return requestContext.getConfig().formatInfo.type == 3 ? RewardedAdType.REWARDED_INTERSTITIAL : RewardedAdType.REWARD_BASED_VIDEO_AD;
            case 1:
                return requestContext.getConfig().formatInfo.type == 3 ? "rewarded_interstitial" : "rewarded";
            case 2:
                zzm zzmVar = requestContext.getConfig().request;
                Flag flag = AdFlags.READ_REQUEST_ID;
                // When the flag is on, the id is first read as request_id from JSON in field z,
                // then from JSON in u's c field. Malformed JSON or an empty value moves on to the
                // next source.
                if ((Boolean) ClientSingleton.instance.flagStore.get(flag)) {
                    if (!TextUtils.isEmpty(zzmVar.z)) {
                        try {
                            String string = new JSONObject(zzmVar.z).getString("request_id");
                            if (!TextUtils.isEmpty(string)) {
                                NullChecks.checkNotNull(string);
                                return string;
                            }
                        } catch (JSONException unused) {
                        }
                    }
                    zzc zzcVar = zzmVar.u;
                    if (zzcVar != null) {
                        try {
                            String string2 = new JSONObject(zzcVar.c).getString("request_id");
                            if (!TextUtils.isEmpty(string2)) {
                                NullChecks.checkNotNull(string2);
                                return string2;
                            }
                        } catch (JSONException unused2) {
                        }
                    }
                }
                // Fallback id: a random int masked to non-negative and written as decimal text.
                // For example, -5 & Integer.MAX_VALUE gives 2147483643.
                String valueOf = String.valueOf(ClientRuntime.instance.random.nextInt() & Integer.MAX_VALUE);
                NullChecks.checkNotNull(valueOf);
                return valueOf;
            case 3:
                return new ConfigTask(requestContext.getConfig(), (byte) 2);
            default:
                AdExecutor adExecutor = AdExecutors.BACKGROUND;
                NullChecks.checkNotNull(adExecutor);
                // Any kind other than 0 to 3 builds a task backed by the background executor.
                return new ExecutorConfigTask(adExecutor, requestContext.getConfig(), (byte) 1);
        }
    }
}
