/*
 * Adapts an xb_2 target to Android's dialog dismiss callback; on dismiss, the target and the
 * dismissed dialog go to ih0's static a for kind 0, or to wb_2's static a for any other kind.
 */
package app.dispatch2;

import android.content.DialogInterface;

import yads.ih0;
import yads.wb_2;
import yads.xb_2;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    public final xb_2 target;

    public DismissListener(xb_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ih0.a(this.target, dialog);
                break;
            default:
                wb_2.a(this.target, dialog);
                break;
        }
    }

}
