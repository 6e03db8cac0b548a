package webtools.ddm.com.webtools.ui.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import webtools.ddm.com.webtools.R;

/**
 * A row of the input-history suggestions: the text and, for entries stored in the history, a mark
 * showing that a long press removes them.
 */
public class SuggestionRow extends LinearLayout {

    public SuggestionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        ((TextView) findViewById(R.id.suggestion_text)).setText(text);
    }

    public void setRemovable(boolean removable) {
        ImageView mark = findViewById(R.id.suggestion_remove);
        mark.setVisibility(removable ? View.VISIBLE : View.GONE);
    }
}
