/*
 * A Disposable whose close runs one of three static a methods, chosen by kind, passing target and
 * then arg.
 */
package view;

import android.view.View;

import callbacks.SpinnerSelectListener;
import callbacks.TabHolder;

import com.yandex.div.core.Disposable;
import com.yandex.div.core.view2.SightActionIsEnabledObserver;
import com.yandex.div.core.view2.errors.ErrorCollector;
import com.yandex.div.core.view2.errors.ErrorModel;

public final class DisposableAction implements Disposable {
    public final Object arg;
    public final int kind;
    public final Object target;

    public DisposableAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override // com.yandex.div.core.Disposable
    public final void close() {
        int i = this.kind;
        Object obj = this.target;
        Object obj2 = this.arg;
        // Kind 0 expects a SightActionIsEnabledObserver and a View. Kind 1 expects an
        // ErrorCollector and a SpinnerSelectListener. Every other value, such as 2 or -1, falls to
        // ErrorModel with a TabHolder. A mismatched pair throws ClassCastException only when close
        // runs, not at construction.
        switch (i) {
            case 0:
                SightActionIsEnabledObserver.a((SightActionIsEnabledObserver) obj, (View) obj2);
                return;
            case 1:
                ErrorCollector.a((ErrorCollector) obj, (SpinnerSelectListener) obj2);
                return;
            default:
                ErrorModel.a((ErrorModel) obj, (TabHolder) obj2);
                return;
        }
    }
}
