/*
 * Supplies a RecyclerView's rows, giving each position a caption from the array_captions resource
 * and, where ICONS has an entry, a start icon. A tap reports the holder's current adapter position
 * to onToolClick. The row count is the smaller of the PageSource value count and the caption
 * count, so extra captions or values are never shown.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * The drawer list of MainActivity: one row per PageSource value, with the caption from
 * array_captions and an icon, in PageSource order. A tap is handed to onToolClick.
 */
public final class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.Holder> {

    /** Receives the position (a PageSource ordinal) of the tapped row. */
    public interface OnToolClick {
        void onToolClick(int position);
    }

    /**
     * Indexed by row position; a row beyond this array is drawn without an icon.
     */
    private static final int[] ICONS = {
            R.drawable.folder,
            R.drawable.terminal,
            R.drawable.telnet,
            R.drawable.code,
            R.drawable.reach,
            R.drawable.test,
            R.drawable.tracer,
            R.drawable.earth,
            R.drawable.settings};

    public final List<String> titles;
    public final LayoutInflater inflater;
    public final MainActivity activity;
    /**
     * May be null or set after construction; taps are ignored while it is null.
     */
    public OnToolClick onToolClick;

    public ToolAdapter(MainActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.titles = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.array_captions)));
    }

    @Override
    public int getItemCount() {
        return Math.min(PageSource.values().length, titles.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Passing null when there is no icon also clears the icon the recycled holder showed
        // before.
        Drawable icon = position < ICONS.length ? activity.getDrawable(ICONS[position]) : null;
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        // A 16 dp gap converted to pixels, so at density 2.0 this gives 32 px.
        holder.text.setCompoundDrawablePadding((int) (16 * activity.getResources().getDisplayMetrics().density));
        holder.text.setText(titles.get(position));
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.list_item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Returns NO_POSITION when the holder is no longer bound to an item, and such a tap is
            // dropped.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onToolClick != null) {
                onToolClick.onToolClick(position);
            }
        }
    }
}
