/*
 * Wraps many deferred callbacks in one Runnable. The byte kind picked at construction selects
 * which static method run calls, and target and argument are cast to that method's parameter types
 * and passed to it. The three fields are final and run only reads them, so the same call repeats
 * each time run executes. Nothing checks kind against the runtime types of target and argument, so
 * a mismatch only shows up as a ClassCastException inside run.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import io.appmetrica.analytics.impl.Y;

import java.lang.ref.WeakReference;

public final class CallbackRunner implements Runnable {

    /**
     * Chooses the branch in run: 0 to 28 each have their own case, and any other value, negative
     * bytes included, reaches the default call.
     */
    public final byte kind;

    /**
     * Passed as the first argument of the chosen call. In cases 4, 15 and 19 the roles swap: the
     * argument carries the type whose static method runs and target carries the other type.
     */
    public final Object target;
    public final Object argument;

    /**
     * No checking happens here; a kind paired with objects of the wrong runtime types only fails
     * with ClassCastException when run executes.
     */
    public CallbackRunner(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                yads.jl4.a(
                        (yads.jl4) target, (yads.ji) argument);
                break;
            case 1:
                com.vungle.ads.internal.load.k.a(
                        (com.vungle.ads.internal.load.l) target, (Throwable) argument);
                break;
            case 2:
                com.applovin.impl.k4.g(
                        (com.applovin.impl.k4) target, (String) argument);
                break;
            case 3:
                com.applovin.impl.k4.c(
                        (com.applovin.impl.k4) target, (WebView) argument);
                break;
            case 4:
                // Same method name as case 5 but with target and argument in the opposite order;
                // the cast types, not the position, select this overload.
                yads.kl4.a(
                        (yads.l7) target, (yads.kl4) argument);
                break;
            case 5:
                yads.kl4.a(
                        (yads.kl4) target, (yads.x5) argument);
                break;
            case 6:
                com.applovin.impl.sdk.l.n(
                        (com.applovin.impl.sdk.l) target,
                        (AppLovinSdkInitializationConfiguration) argument);
                break;
            case 7:
                com.applovin.impl.sdk.l.m((com.applovin.impl.sdk.l) target, (String) argument);
                break;
            case 8:
                com.applovin.impl.l6.e((com.applovin.impl.l6) target, (MaxErrorImpl) argument);
                break;
            case 9:
                // Cases 9 and 10 call the same name, yads.ll4.a, and only the cast on argument
                // decides which overload compiles; changing a cast can quietly switch the overload
                // being called.
                yads.ll4.a(
                        (yads.ll4) target, (yads.w4) argument);
                break;
            case 10:
                yads.ll4.a(
                        (yads.ll4) target, (yads.g73) argument);
                break;
            case 11:
                com.applovin.impl.sdk.m.c(
                        (com.applovin.impl.sdk.m) target,
                        (AppLovinBidTokenCollectionListener) argument);
                break;
            case 12:
                com.applovin.impl.m6.e((com.applovin.impl.m6) target, (MaxErrorImpl) argument);
                break;
            case 13:
                io.appmetrica.analytics.impl.mb.a(
                        (io.appmetrica.analytics.impl.mb) target, (Y) argument);
                break;
            case 14:
                yads.ml4.a(
                        (yads.ml4) target, (yads.x5) argument);
                break;
            case 15:
                yads.ml4.a(
                        (yads.l7) target, (yads.ml4) argument);
                break;
            case 16:
                yads.mx3.a(
                        (yads.mx3) target, (yads.x5) argument);
                break;
            case 17:
                yads.mx3.a(
                        (yads.mx3) target, (yads.kw3) argument);
                break;
            case 18:
                com.applovin.impl.n8.b(
                        (com.applovin.impl.n8) target,
                        (WeakReference) argument);
                break;
            case 19:
                yads.nl4.a(
                        (yads.w4) target, (yads.nl4) argument);
                break;
            case 20:
                yads.nl4.a(
                        (yads.nl4) target, (yads.gu4) argument);
                break;
            case 21:
                // The argument is cast to the boxed Long; a null argument passes the cast and
                // reaches the callee as null.
                com.applovin.impl.sdk.o.b((com.applovin.impl.sdk.o) target, (Long) argument);
                break;
            case 22:
                yads.ol4.a(
                        (yads.ol4) target, (yads.pt4) argument);
                break;
            case 23:
                yads.ol4.a(
                        (yads.ol4) target, (yads.x5) argument);
                break;
            case 24:
                com.applovin.impl.q3.b(
                        (com.applovin.impl.q3) target, (Context) argument);
                break;
            case 25:
                com.applovin.impl.q5.e(
                        (com.applovin.impl.q5) target, (com.applovin.impl.o3) argument);
                break;
            case 26:
                com.applovin.impl.r2.a((com.applovin.impl.r2) target, (Context) argument);
                break;
            case 27:
                com.applovin.impl.r2.e(
                        (com.applovin.impl.r2) target, (AppLovinAd) argument);
                break;
            case 28:
                com.applovin.impl.r2.b(
                        (com.applovin.impl.r2) target, (com.applovin.impl.sdk.ad.b) argument);
                break;
            default:
                // Reached by kind 29 and above and by every negative kind, so an out-of-range kind
                // runs this call rather than doing nothing.
                com.applovin.impl.r5.e((com.applovin.impl.r5) target, (AppLovinAdLoadListener) argument);
                break;
        }
    }
}
