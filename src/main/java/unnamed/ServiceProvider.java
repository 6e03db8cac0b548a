/*
 * Thunk whose invoke returns a value chosen by the kind byte fixed at construction. Depending on
 * the kind, it returns a random number, a value from a static accessor on one of the SDK classes,
 * a shared INSTANCE, a serial descriptor for kotlin.Unit, or a composed value. The Module
 * constructor always yields kind 18, while the byte constructor accepts any value. Kinds outside 0
 * to 28 fall to the default call. Branches that use new build a fresh object on every invoke.
 */
package unnamed;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaInternal;
import com.caltalia.sdk.internal.AppScopeComponent;
import com.caltalia.sdk.internal.BillingAvailabilityGate;
import com.caltalia.sdk.internal.SessionComponent;
import com.caltalia.sdk.internal.data.ClientSessionRepository;
import com.caltalia.sdk.internal.data.IdentityStore;
import com.caltalia.sdk.internal.data.ReinstallRepository;
import com.caltalia.sdk.internal.data.UserRepository;
import com.caltalia.sdk.internal.data.network.FirstRegistrationHold;
import com.caltalia.sdk.internal.data.network.UrlProvider;
import com.caltalia.sdk.internal.data.remote.RemoteRepository;
import com.caltalia.sdk.internal.data.serializer.RenderItemsSerializer;

public final class ServiceProvider implements Thunk {

    /**
     * Set once per instance and read on every invoke to select the branch.
     */
    public final byte kind;

    /**
     * Whatever module is passed, this selects kind 18, the kotlin.Unit descriptor branch.
     */
    public ServiceProvider(Module module) {
        this.kind = 18;
    }

    public ServiceProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final byte kind = this.kind;
        switch (kind) {
            case 0:
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 up to
                // 2147483647 (Integer.MAX_VALUE) with no overflow.
                return RandomSource.DEFAULT.random().nextInt(2147418112) + 65536;
            case 1:
                return AppScopeComponent.i();
            case 2:
                return AppScopeComponent.b();
            case 3:
                return Caltalia.CaltaliaPaywallScreenCallbacks.b();
            case 4:
                return Caltalia.CaltaliaPaywallScreenCallbacks.c();
            case 5:
                return CaltaliaInternal.b();
            case 6:
                return CaltaliaInternal.d();
            case 7:
                return CaltaliaInternal.a();
            case 8:
                return BillingAvailabilityGate.a();
            case 9:
                return BillingAvailabilityGate.b();
            case 10:
                return ClientSessionRepository.a();
            case 11:
                return FirstRegistrationHold.a();
            case 12:
                return IdentityStore.b();
            case 13:
                // Cases 13 to 17 return existing INSTANCE fields rather than new objects.
                return ProvidedSingleton.INSTANCE;
            case 14:
                return ProvidedObject.INSTANCE;
            case 15:
                return ProvidedInstance.INSTANCE;
            case 16:
                return ProvidedValue.INSTANCE;
            case 17:
                return ProvidedEntry.INSTANCE;
            case 18: {
                // Builds the object descriptor for "kotlin.Unit"
                SerialKinds serialKind = SerialKinds.OBJECT;
                TypeDescriptor[] typeParameters = new TypeDescriptor[0];
                BuiltDescriptor descriptor = null;
                if (!StringChecks.isBlank("kotlin.Unit")) {
                    // serialKind is OBJECT here, so this comparison holds and the builder branch
                    // runs.
                    if (serialKind != SerialKinds.CLASS) {
                        DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                        builder.annotations = EmptyItems.INSTANCE;
                        // The element count is read from the fresh builder's elementNames list,
                        // and the empty typeParameters array becomes the type parameter list.
                        descriptor = new BuiltDescriptor("kotlin.Unit", serialKind, builder.elementNames.size(), ArrayUtils.toList(typeParameters), builder);
                    } else {
                        Requirements.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                } else {
                    Requirements.fail("Blank serial names are prohibited");
                }
                // Null is returned only if a fail branch ran and returned normally.
                return descriptor;
            }
            case 19:
                return ReinstallRepository.f();
            case 20:
                return ReinstallRepository.b();
            case 21:
                return ReinstallRepository.a();
            case 22:
                return RemoteRepository.a();
            case 23:
                return RenderItemsSerializer.a();
            case 24:
                return SessionComponent.c();
            case 25:
                return SessionComponent.a();
            case 26:
                // A new ComposedValue is built on each call from two shared sources and the byte
                // 1.
                return new ComposedValue(KeySource.INSTANCE, ValueSource.INSTANCE, (byte) 1);
            case 27:
                return UrlProvider.a();
            case 28:
                return UserRepository.a();
            default:
                // Negative kinds and kinds above 28 reach this call.
                return yads.ai0.a();
        }
    }
}
