/*
 * Makes each navigation-menu row clickable. A tap goes to the MainActivity that owns the host: it
 * gives confirm haptic feedback on the drawer list, hides the keyboard and shows the fragment for
 * the PageSource at the row's position.
 */
package app.ui.list;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.DispatchAdapter;
import app.webview.AppUtils;
import unnamed.PageSource;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

public final class MenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final DispatchAdapter host;
    public final TextView textView;

    public MenuHolder(@NonNull View itemView, DispatchAdapter host) {
        super(itemView);
        this.host = host;
        textView = itemView.findViewById(R.id.list_item_text);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With a null host, taps do nothing.
        if (host != null) {
            final int position = getBindingAdapterPosition();
            // NO_POSITION, reported while the row is pending removal or an update, is skipped so
            // it never indexes PageSource.
            if (position == RecyclerView.NO_POSITION)
                return;
            MainActivity current = (MainActivity) host.owner;
            current.drawerList.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            AppUtils.hideKeyboard(null, current);
            // The position maps straight to a PageSource ordinal; a menu longer than the enum would
            // throw here.
            PageSource type = PageSource.values()[position];
            current.showFragment(type, null, true);
        }
    }

}
