/*
 * An editable text view that notifies one optional listener whenever the paste item of its text
 * context menu is chosen, after the default handling has already run.
 */
package webtools.ddm.com.webtools.tools.editor;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class SourceEditor extends AppCompatEditText {

	private OnPasteListener mOnPasteListener;

	public interface OnPasteListener {
		void onPaste();
	}

	public SourceEditor(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public SourceEditor(Context context) {
		super(context);
	}
	public SourceEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	private void onPaste() {
		if (mOnPasteListener != null) {
			mOnPasteListener.onPaste();
		}
	}

	/**
	 * Replaces any earlier listener; passing null turns notification off, because onPaste checks
	 * for null.
	 */
	public void setOnCutCopyPasteListener(OnPasteListener mOnPasteListener) {
		this.mOnPasteListener = mOnPasteListener;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The superclass handles the item first, so the listener is called after the default paste
		// handling, and its consumed result is returned unchanged.
		boolean consumed = super.onTextContextMenuItem(id);

		//noinspection SwitchIntDef
		switch (id){
			case android.R.id.paste:
				onPaste();
				break;
		}
		return consumed;
	}

}
