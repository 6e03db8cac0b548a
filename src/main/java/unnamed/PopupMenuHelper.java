/*
 * Builds a menu popup for an anchor view on first use and shows it at optional offsets. getPopup
 * creates and caches the popup, picking a cascading or standard one by screen size and copying the
 * current anchor, callback, icon flag and gravity into it; later changes to those fields do not
 * reach an already cached popup. dismiss drops the cache and notifies dismissListener, so the next
 * show builds a fresh popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import webtools.ddm.com.webtools.R;

public class PopupMenuHelper {
    public final int popupStyleAttr;
    public final boolean overflowOnly;

    public final Context context;

    public final MenuModel menu;

    /**
     * Set as the dismiss listener on every popup built here.
     */
    public final PopupDismissHandler internalDismissListener = new PopupDismissHandler(PopupMenuHelper.this);

    public PresenterCallback presenterCallback;

    public View anchorView;

    public boolean forceShowIcon;

    public MenuPopupBase popup;

    public int gravity = 8388611;

    public PopupWindow.OnDismissListener dismissListener;

    public PopupMenuHelper(Context context, MenuModel menu, View anchorView,
            boolean overflowOnly, int popupStyleAttr, int defPopupStyleRes) {
        this.context = context;
        this.menu = menu;
        PopupMenuHelper.this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    public final MenuPopupBase getPopup() {
        MenuPopupBase popup = PopupMenuHelper.this.popup;
        if (PopupMenuHelper.this.popup == null) {
            Context context = PopupMenuHelper.this.context;
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // The smaller of the display's real width and height, so rotation does not change the
            // choice; for example a 1080 by 2400 display gives 1080, compared with the
            // cascading-menu minimum dimension.
            int minWidth = Math.min(point.x, point.y);
            // Wide enough screens get cascading submenus, others a single standard popup
            if (minWidth >= context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                // The cascading popup is not given the menu in its constructor; like the standard
                // one it receives it through addMenu below.
                CascadingPopup cascadingMenuPopup = new CascadingPopup(PopupMenuHelper.this.context, anchorView, popupStyleAttr, overflowOnly);
                popup = cascadingMenuPopup;
            } else {
                StandardPopup standardMenuPopup = new StandardPopup(PopupMenuHelper.this.context, menu, anchorView, popupStyleAttr, overflowOnly);
                popup = standardMenuPopup;
            }
            popup.addMenu(PopupMenuHelper.this.menu);
            popup.setOnDismissListener(internalDismissListener);
            popup.setAnchorView(anchorView);
            popup.setCallback(presenterCallback);
            popup.setForceShowIcon(forceShowIcon);
            popup.setGravity(gravity);
            PopupMenuHelper.this.popup = popup;
        }
        return popup;
    }

    public final boolean isPopupShowing() {
        ListPopup current = popup;
        return current != null && current.isShowing();
    }

    /**
     * Clearing popup before the listener runs means the listener, and any later show, sees no
     * cached popup.
     */
    public void dismiss() {
        popup = null;
        PopupWindow.OnDismissListener onDismissListener = dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * overlapAnchor is passed to setShowTitle. Offsets and the epicenter are set only when
     * useOffsets is true; otherwise none are set here.
     */
    public final void showAt(int xOffset, int yOffset, boolean useOffsets, boolean overlapAnchor) {
        MenuPopupBase popupMenu = getPopup();
        popupMenu.setShowTitle(overlapAnchor);
        if (useOffsets) {
            int anchorGravity = Gravity
                    .getAbsoluteGravity(gravity, anchorView.getLayoutDirection());
            // When the gravity, resolved for the anchor's layout direction, has horizontal bits
            // equal to 5, xOffset is reduced by the anchor's width before use.
            if ((anchorGravity & 7) == 5) {
                xOffset -= anchorView.getWidth();
            }
            popupMenu.setHorizontalOffset(xOffset);
            popupMenu.setVerticalOffset(yOffset);
            // Half of 48 density-scaled pixels; at density 2.0 this is 48, giving a 96 by 96 pixel
            // epicenter square centered on the offset point.
            int touchSlop = (int) (48.0F * context.getResources().getDisplayMetrics().density / 2.0F);
            popupMenu.epicenterBounds = new Rect(xOffset - touchSlop, yOffset - touchSlop, xOffset + touchSlop, yOffset + touchSlop);
        }
        popupMenu.show();
    }
}
