/*
 * Produces one value on demand, chosen by the index fixed at construction. Indices 0 to 4 return
 * serializer descriptors, 5 to 7 return results of static accessors on imported classes, and 8
 * returns a ServedViewCleaner. Index 9 returns a random int, 10 returns a new PairedSerializer,
 * and any other index yields Unit.INSTANCE. Nothing is cached, so each invoke call refetches or
 * rebuilds its value.
 */
package serialization.model;

import android.view.inputmethod.InputMethodManager;

import androidx.activity.ImmLeaksCleaner;

import builtins.KeySerializer;
import builtins.PairedSerializer;

import cleaner.ServedViewCleaner;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.internal.ServiceLocator;

import core.Unit;

import elements.ElementSerializer;

import function.Producer;

import random.RandomSource;

public final class LazyFactory implements Producer {
    /**
     * Selects the branch in invoke; values outside 0 to 10 fall to the default.
     */
    public final int factoryIndex;

    public LazyFactory(int index) {
        this.factoryIndex = index;
    }

    @Override
    public final Object invoke() {
        switch (this.factoryIndex) {
            case 0: {
                return JsonValueSerializer.descriptor;
            }
            case 1: {
                return JsonNullValueSerializer.descriptor;
            }
            case 2: {
                return LiteralSerializer.descriptor;
            }
            case 3: {
                return ItemSerializer.descriptor;
            }
            case 4: {
                return RecordSerializer.descriptor;
            }
            case 5: {
                return Caltalia.CaltaliaPaywallScreenCallbacks.b();
            }
            case 6: {
                return Caltalia.CaltaliaPaywallScreenCallbacks.c();
            }
            case 7: {
                return ServiceLocator.a();
            }
            case 8: {
                int cleanerFlag = ImmLeaksCleaner.b;
                ServedViewCleaner result;
                // Needs reflective access to the served-view fields; falls back when any is missing.
                try {
                    InputMethodManager.class.getDeclaredField("mServedView").setAccessible(true);
                    InputMethodManager.class.getDeclaredField("mNextServedView").setAccessible(true);
                    InputMethodManager.class.getDeclaredField("mH").setAccessible(true);
                    result = new ServedViewCleaner();
                } catch (NoSuchFieldException ex) {
                    // Only a missing field is caught, so any other exception from the reflective
                    // calls propagates to the caller.
                    result = ServedViewCleaner.UNAVAILABLE;
                }
                return result;
            }
            case 9: {
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to
                // 2147483647, which stays within Integer.MAX_VALUE.
                return RandomSource.DEFAULT.getRandom().nextInt(2147418112) + 65536;
            }
            case 10: {
                // A new instance is built on every call, with 1 as its third argument.
                return new PairedSerializer(KeySerializer.INSTANCE, ElementSerializer.INSTANCE, 1);
            }
            default: {
                return Unit.INSTANCE;
            }
        }
    }
}
