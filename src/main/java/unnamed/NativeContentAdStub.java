/*
 * Serves a native content ad over a Binder interface: the transaction code passed to o4 picks
 * which property of the wrapped ad is read, or which listener action runs, and the result goes
 * into the reply parcel. Each handled case writes the no-exception header before any payload and
 * returns true. Fields read straight from the ad or the listener are read while holding that
 * object's monitor.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;

import java.util.List;

public final class NativeContentAdStub extends wj4 implements IInterface {
   public final String adUnitId;
   public final jh5 contentListener;
   public final ph5 contentAd;

   public NativeContentAdStub(String adUnitId, jh5 listener, ph5 contentAd) {
      // The descriptor string names the Binder interface this stub answers for.
      super("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
      this.adUnitId = adUnitId;
      this.contentListener = listener;
      this.contentAd = contentAd;
   }

   @Override
   public final boolean o4(int code, Parcel data, Parcel reply) {
      switch(code) {
      case 2: {
         // Code 2 returns the listener wrapped in a new ny1 object rather than the listener
         // itself.
         ny1 wrapper = new ny1(this.contentListener);
         reply.writeNoException();
         xj4.e(reply, wrapper);
         return true;
      }
      case 3: {
         String text = this.contentAd.a();
         reply.writeNoException();
         reply.writeString(text);
         return true;
      }
      case 4: {
         ph5 ad = this.contentAd;
         List images;
         synchronized (ad) {
            // The image list reference is taken under the ad's lock and written to the reply after
            // the lock is released.
            images = ad.e;
         }
         reply.writeNoException();
         reply.writeList(images);
         return true;
      }
      case 5: {
         String text = this.contentAd.c();
         reply.writeNoException();
         reply.writeString(text);
         return true;
      }
      case 6: {
         ph5 ad = this.contentAd;
         vq4 logo;
         synchronized (ad) {
            logo = ad.t;
         }
         reply.writeNoException();
         xj4.e(reply, logo);
         return true;
      }
      case 7: {
         String text = this.contentAd.e();
         reply.writeNoException();
         reply.writeString(text);
         return true;
      }
      case 8: {
         String text = this.contentAd.f();
         reply.writeNoException();
         reply.writeString(text);
         return true;
      }
      case 9: {
         Bundle extras = this.contentAd.d();
         reply.writeNoException();
         xj4.d(reply, extras);
         return true;
      }
      case 10:
         this.contentListener.o();
         reply.writeNoException();
         return true;
      case 11: {
         bm5 value = this.contentAd.r();
         reply.writeNoException();
         xj4.e(reply, value);
         return true;
      }
      case 12: {
         // Codes 12 to 14 read a Bundle argument from the incoming parcel and call xj4.f on it
         // before acting.
         Bundle bundle = (Bundle)xj4.b(data, Bundle.CREATOR);
         xj4.f(data);
         jh5 listener = this.contentListener;
         synchronized (listener) {
            listener.n.e(bundle);
         }
         reply.writeNoException();
         return true;
      }
      case 13: {
         Bundle bundle = (Bundle)xj4.b(data, Bundle.CREATOR);
         xj4.f(data);
         boolean handled = this.contentListener.p(bundle);
         reply.writeNoException();
         // The boolean result travels as an int, 1 for true and 0 for false.
         reply.writeInt(handled ? 1 : 0);
         return true;
      }
      case 14: {
         Bundle bundle = (Bundle)xj4.b(data, Bundle.CREATOR);
         xj4.f(data);
         jh5 listener = this.contentListener;
         synchronized (listener) {
            listener.n.n(bundle);
         }
         reply.writeNoException();
         return true;
      }
      case 15: {
         mq4 value = this.contentAd.s();
         reply.writeNoException();
         xj4.e(reply, value);
         return true;
      }
      case 16: {
         ph5 ad = this.contentAd;
         x61 value;
         synchronized (ad) {
            value = ad.q;
         }
         reply.writeNoException();
         xj4.e(reply, value);
         return true;
      }
      case 17: {
         // Code 17 answers from the ad unit id given at construction, without touching the ad.
         String id = this.adUnitId;
         reply.writeNoException();
         reply.writeString(id);
         return true;
      }
      default:
         // Unrecognized codes write nothing to the reply and return false.
         return false;
      }
   }
}
