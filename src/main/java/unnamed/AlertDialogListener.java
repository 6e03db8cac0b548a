/*
 * Routes a dialog button click to one of two static handlers, chosen by the kind byte given at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

public final class AlertDialogListener implements DialogInterface.OnClickListener {
   public final byte kind;

   public AlertDialogListener(byte kind) {
         this.kind = kind;

   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Kind 0 goes to the first handler; every other value falls through to the second.
      switch (this.kind) {
         case 0:
            yads.tl0.a(dialog, which);
            break;
         default:
            yads.tl0.b(dialog, which);

      }
   }
}
