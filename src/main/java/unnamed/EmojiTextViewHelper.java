/*
 * Wraps a per-view helper and checks the static ek0.k field in each override before delegating.
 * While that field is null, the filter and transformation methods return their input unchanged, x
 * is dropped, and z only stores its flag in the helper's p field, which o reads in either state.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

// Forwards to the wrapped helper only once emoji support is configured
public final class EmojiTextViewHelper extends NumberFormatUtils {
   public final rk0 helper;



   public EmojiTextViewHelper(TextView view) {
      this.helper = new rk0(view);
   }

   @Override
   public final TransformationMethod D(TransformationMethod method) {
      // The null check is repeated on every call rather than cached at construction, so
      // configuration that happens later takes effect at once.
      int configured = ek0.k != null?1:0;
      TransformationMethod result = method;
      if(configured != 0) {
         result = this.helper.D(method);
      }

      return result;
   }

   @Override
   public final InputFilter[] l(InputFilter[] filters) {
      int configured = ek0.k != null?1:0;
      InputFilter[] result = filters;
      if(configured != 0) {
         result = this.helper.l(filters);
      }

      return result;
   }

   @Override
   public final boolean o() {
      return this.helper.p;
   }

   @Override
   public final void x(boolean enabled) {
      if((ek0.k != null?1:0) != 0) {
         this.helper.x(enabled);
      }

   }

   @Override
   public final void z(boolean enabled) {
      rk0 target = this.helper;
      // Storing p directly keeps o in step with the last value passed to z, even before
      // configuration.
      if((ek0.k != null?1:0) != 0) {
         target.z(enabled);
      } else {
         target.p = enabled;
      }

   }
}
