/*
 * A ViewFactory that packs nineteen view-creation routes into one class. kind picks the static
 * method that builds the view when createView is called, and creator is that method's only
 * argument. Kinds 0 to 17 each map to a different DivViewCreator method, so creator must be a
 * DivViewCreator for them. Any other kind treats creator as a DivTabsBinder.
 */
package view;

import android.view.View;

import com.yandex.div.core.view2.DivViewCreator;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.viewpool.ViewFactory;

public final class DivViewFactory implements ViewFactory {
    public final Object creator;
    public final int kind;

    /**
     * The constructor takes creator first and kind second, the reverse of DisposableAction's
     * order.
     */
    public DivViewFactory(Object obj, int i) {
        this.kind = i;
        this.creator = obj;
    }

    @Override // com.yandex.div.internal.viewpool.ViewFactory
    public final View createView() {
        int i = this.kind;
        Object obj = this.creator;
        // For example, kind 4 calls DivViewCreator.r and kind 17 calls DivViewCreator.a. Kind 18
        // or -1 reaches the default and calls DivTabsBinder.d, so pairing those kinds with a
        // DivViewCreator throws ClassCastException.
        switch (i) {
            case 0:
                return DivViewCreator.j((DivViewCreator) obj);
            case 1:
                return DivViewCreator.q((DivViewCreator) obj);
            case 2:
                return DivViewCreator.f((DivViewCreator) obj);
            case 3:
                return DivViewCreator.p((DivViewCreator) obj);
            case 4:
                return DivViewCreator.r((DivViewCreator) obj);
            case 5:
                return DivViewCreator.k((DivViewCreator) obj);
            case 6:
                return DivViewCreator.i((DivViewCreator) obj);
            case 7:
                return DivViewCreator.b((DivViewCreator) obj);
            case 8:
                return DivViewCreator.g((DivViewCreator) obj);
            case 9:
                return DivViewCreator.l((DivViewCreator) obj);
            case 10:
                return DivViewCreator.c((DivViewCreator) obj);
            case 11:
                return DivViewCreator.h((DivViewCreator) obj);
            case 12:
                return DivViewCreator.n((DivViewCreator) obj);
            case 13:
                return DivViewCreator.e((DivViewCreator) obj);
            case 14:
                return DivViewCreator.m((DivViewCreator) obj);
            case 15:
                return DivViewCreator.d((DivViewCreator) obj);
            case 16:
                return DivViewCreator.o((DivViewCreator) obj);
            case 17:
                return DivViewCreator.a((DivViewCreator) obj);
            default:
                return DivTabsBinder.d((DivTabsBinder) obj);
        }
    }
}
