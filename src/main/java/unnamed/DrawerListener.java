/*
 * Every DrawerLayout callback is passed on to MainActivity's drawerToggle so the action bar icon
 * follows the drawer. A change of drawer state also hides the soft keyboard of the focused view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * MainActivity's drawer listener: keeps the action bar's drawer toggle in step with the drawer
 * and hides the soft keyboard when the drawer starts to open.
 */
public final class DrawerListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public DrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // drawerToggle is read again on each callback, so a toggle set or cleared later in the
        // activity's life is picked up; while it is null the callback is dropped.
        if (activity.drawerToggle != null) activity.drawerToggle.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (activity.drawerToggle != null) activity.drawerToggle.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (activity.drawerToggle != null) activity.drawerToggle.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (activity.drawerToggle != null) activity.drawerToggle.onDrawerStateChanged(newState);
        // The check does not tell opening from closing, so the keyboard is also hidden while the
        // drawer is dragged or settles shut.
        if (newState == DrawerLayout.STATE_DRAGGING || newState == DrawerLayout.STATE_SETTLING) {
            // Without a focused view there is no window token to hide the keyboard from, so
            // nothing is done.
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                android.view.inputmethod.InputMethodManager imm = activity.getSystemService(android.view.inputmethod.InputMethodManager.class);
                // Flag 0 asks for the keyboard to be hidden however it was shown.
                if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
