/*
 * Extends a base edit text into a code editor view that debounces highlighting, tracks whether
 * undo and redo are available, searches with a regex, and blocks editing keys and menu items in
 * read-only mode. Every text change passes through afterTextChanged, which increments the shared
 * version counter, flags a pending update and reposts the delayed highlight task half a second
 * out; cancelPendingWork increments the same counter. Undo availability lives in canUndo and
 * canRedo and reaches the listener only through updateUndoState, and only when it changes. The
 * single-thread executor is created in init and on attach, and stopWorker shuts it down on detach
 * or on the highest memory-trim level handled.
 */
package com.belromex.aeview;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseEditText;
import unnamed.EditorConfig;
import unnamed.LineBreakCompat;
import unnamed.PlainHighlighter;
import unnamed.Selection;
import unnamed.SyntaxHighlighter;
import unnamed.TextConfig;
import unnamed.TextRange;
import unnamed.UndoStateListener;

import app.editor.DelayedTextTask;

import webtools.ddm.com.webtools.R;

public class AETextView extends BaseEditText implements TextWatcher, ComponentCallbacks2 {
	/**
	 * Starts as a default TextConfig from init; setConfig replaces it, and its readOnly flag is
	 * checked by key dispatch, the context menu and undo.
	 */
	public TextConfig config;
	/**
	 * Declared volatile; scheduleHighlight does nothing while it is true, and cancelPendingWork
	 * resets it to false.
	 */
	public volatile boolean highlighting = false;
	public SyntaxHighlighter syntax;
	/**
	 * Bound to the main looper in init, so every task posted through it runs on the UI thread.
	 */
	public Handler handler;
	/**
	 * init and onAttachedToWindow recreate it when it is null or shut down, because stopWorker
	 * shuts it down on detach.
	 */
	public ExecutorService executor;
	/**
	 * cancelPendingWork cancels it with interruption if it has not finished.
	 */
	public volatile Future highlightTask;
	/**
	 * viewHeight and scrollY are only read here, by getVisibleBounds, so whoever owns the scroll
	 * position must keep them current.
	 */
	public int viewHeight;
	public int scrollY;
	/**
	 * While null, findMatch and matchPosition both return Selection(0, 0).
	 */
	public Pattern searchPattern;
	/**
	 * Set by user edits in afterTextChanged and cleared by setText; AEView.canUndo reports this
	 * flag.
	 */
	public boolean textChanged = false;
	/**
	 * True only during super.setText, so afterTextChanged does not count programmatic loads as
	 * edits.
	 */
	public boolean settingText = false;
	/**
	 * Integer.MAX_VALUE until setConfig takes the config's value.
	 */
	public int maxLength;
	public boolean needsRefresh = true;
	public final AtomicBoolean pendingUpdate = new AtomicBoolean(false);
	public UndoStateListener undoListener;
	/**
	 * Set when disableHighlight strips spans and cleared by scheduleHighlight; while it is set,
	 * the window turning visible posts showRunnable.
	 */
	public boolean pendingShow = false;
	public boolean canUndo = false;
	public boolean canRedo = false;
	/**
	 * While an undo or redo runs, edits only set undoPending; performUndoRedo reads that flag
	 * afterwards to settle the undo state.
	 */
	public boolean performingUndo = false;
	public boolean undoPending = false;
	/** When false, a highlighting pass covers only the visible lines. */
	public boolean highlightWholeText = false;

	public final AtomicInteger version = new AtomicInteger(0);
	/**
	 * The three tasks share this view and differ only by their code; removeCallbacks matches them
	 * by identity, so each can be rescheduled without duplicates.
	 */
	public final DelayedTextTask highlightRunnable = new DelayedTextTask(this, 0);
	public final DelayedTextTask showRunnable = new DelayedTextTask(this, 1);
	public final DelayedTextTask refreshRunnable = new DelayedTextTask(this, 2);

	public AETextView(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.editTextStyle);
		init();
	}

	public AETextView(Context context) {
		super(context, null, R.attr.editTextStyle);
		init();
	}

	/**
	 * Text range currently visible in the scroll viewport, for callers outside this class.
	 */
	public static TextRange visibleBoundsOf(AETextView view) {
		return view.getVisibleBounds();
	}

	private TextRange getVisibleBounds() {
		int topLimit = scrollY;
		int bottomLimit = scrollY + viewHeight;
		Layout layout = getLayout();
		if (layout == null) {
			return null;
		}
		int firstVisibleLine = layout.getLineForVertical(topLimit);
		int lastVisibleLine = layout.getLineForVertical(bottomLimit);
		// one extra line above and below the viewport
		int topLine = Math.max(0, firstVisibleLine - 1);
		int bottomLine = Math.min(layout.getLineCount() - 1, lastVisibleLine + 1);
		int top = layout.getLineStart(topLine);
		int bottom = layout.getLineEnd(bottomLine);
		return new TextRange(top, bottom);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Runs for every change, including setText; removing the old callback before reposting
		// means a burst of typing yields one highlight pass 500 ms after the last keystroke.
		version.incrementAndGet();
		pendingUpdate.set(true);
		if (handler != null) {
			handler.removeCallbacks(highlightRunnable);
			handler.postDelayed(highlightRunnable, 500);
		}
		// Programmatic text neither marks the text changed nor touches undo state here; setText
		// resets both itself.
		if (!settingText) {
			textChanged = true;
			// During an undo the final state is decided once the undo completes, so the edit only
			// leaves a mark.
			if (performingUndo) {
				undoPending = true;
			} else {
				updateUndoState(true, false);
			}
		}
	}

	/**
	 * Selects the next or previous match relative to start and returns its 1-based index and the
	 * match count through matchPosition; with no pattern, no text or no match it returns
	 * Selection(0, 0) and leaves the selection alone.
	 */
	public final Selection findMatch(int start, boolean forward) {
		Editable text;
		Pattern pattern = searchPattern;
		if (pattern == null || (text = getText()) == null) {
			return new Selection(0, 0);
		}
		Matcher mm = pattern.matcher(text);
		int newStart = -1;
		int newEnd = -1;
		if (forward) {
			// search from the cursor, wrapping around to the beginning
			if (mm.find(Math.min(start, text.length())) || mm.find(0)) {
				newStart = mm.start();
				newEnd = mm.end();
			}
		} else {
			// Scans every match once, keeping the last one that starts before start; for matches
			// at 3, 10 and 20, start 15 selects 10, while start 2 wraps to 20.
			int prevStart = -1;
			int prevEnd = -1;
			int lastStart = -1;
			int lastEnd = -1;
			while (mm.find()) {
				if (mm.start() < start) {
					prevStart = mm.start();
					prevEnd = mm.end();
				}
				lastStart = mm.start();
				lastEnd = mm.end();
			}
			// nothing before the cursor: wrap around to the last match
			if (prevStart < 0) {
				prevStart = lastStart;
				prevEnd = lastEnd;
			}
			newStart = prevStart;
			newEnd = prevEnd;
		}
		if (newStart < 0) {
			return new Selection(0, 0);
		}
		setSelection(newStart, newEnd);
		return matchPosition(text, newStart);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Removes all three posted tasks, interrupts a running highlight job, increments version and
	 * clears highlighting so scheduleHighlight can run again; the executor stays usable.
	 */
	public final void cancelPendingWork() {
		if (handler != null) {
			handler.removeCallbacks(refreshRunnable);
			handler.removeCallbacks(highlightRunnable);
			handler.removeCallbacks(showRunnable);
		}
		if (highlightTask != null && !highlightTask.isDone()) {
			highlightTask.cancel(true);
		}
		version.incrementAndGet();
		highlighting = false;
	}

	/**
	 * Removes every CharacterStyle span that getSpans reports for the range; AEView.clearSpans
	 * uses this to drop styling in a region.
	 */
	public final void clearSpansIn(Editable editable, TextRange range) {
		CharacterStyle[] spans = editable.getSpans(range.start, range.end, CharacterStyle.class);
		for (CharacterStyle span : spans) {
			editable.removeSpan(span);
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		EditorConfig configCfg = config;
		// read-only mode swallows keys that would edit the text
		if (configCfg != null && configCfg.readOnly) {
			int keyCode = event.getKeyCode();
			// Fixed editing key codes are swallowed outright, as are some Ctrl chords, one Shift
			// chord and any other printing key; everything else, such as navigation, reaches the
			// superclass.
			boolean consume = false;
			if (keyCode == 67 || keyCode == 112
					|| keyCode == 61 || keyCode == 62 || keyCode == 66
					|| keyCode == 277 || keyCode == 279
					|| keyCode == 160) {
				consume = true;
			} else if (event.isCtrlPressed()) {
				if (keyCode == 53 || keyCode == 52
						|| keyCode == 50 || keyCode == 54) {
					consume = true;
				}
			} else if (event.isShiftPressed() && keyCode == 124) {
				consume = true;
			} else if (event.isPrintingKey()) {
				consume = true;
			}
			if (consume) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public TextConfig getConfig() {
		return config;
	}

	/**
	 * The flag picks how hard to stop: true shuts the executor down through stopWorker, false only
	 * cancels queued and running work. Either way every span in the text is removed and
	 * pendingShow is set, so the window's next turn to visible posts showRunnable.
	 */
	public final void disableHighlight(boolean enabled) {
		Editable text;
		if (enabled) {
			stopWorker();
		} else {
			cancelPendingWork();
		}
		if ((text = getText()) != null) {
			int start = 0;
			int end = text.length();
			CharacterStyle[] spans = text.getSpans(start, end, CharacterStyle.class);
			for (CharacterStyle span : spans) {
				text.removeSpan(span);
			}
		}
		pendingShow = true;
	}

	/**
	 * Called from both constructors; registering this view as its own TextWatcher is what routes
	 * every edit into afterTextChanged.
	 */
	public final void init() {
		config = new TextConfig();
		maxLength = Integer.MAX_VALUE;
		handler = new Handler(Looper.getMainLooper());
		syntax = new SyntaxHighlighter(new PlainHighlighter());
		addTextChangedListener(this);
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	public final void performUndoRedo(boolean undo) {
		if (config.readOnly) {
			return;
		}
		// Runs the platform undo or redo through the superclass menu handler directly, since this
		// class's override would route the id back here.
		performingUndo = true;
		undoPending = false;
		int action = undo ? android.R.id.undo : android.R.id.redo;
		try {
			super.onTextContextMenuItem(action);
		} finally {
			performingUndo = false;
		}
		// An undo or redo that changed text leaves both flags true; an undo that changed nothing
		// gives canUndo false and keeps canRedo, and a redo that changed nothing keeps canUndo and
		// clears canRedo.
		if (undoPending) {
			updateUndoState(true, true);
			return;
		}
		if (undo) {
			updateUndoState(false, canRedo);
			return;
		}
		updateUndoState(canUndo, false);
	}

	/**
	 * Returns the 1-based position of the match at {@code selection} and the match count (capped at 1000).
	 */
	public final Selection matchPosition(Editable editable, int selection) {
		if (searchPattern == null) {
			return new Selection(0, 0);
		}
		Matcher mm = searchPattern.matcher(editable);
		int total = 0;
		int current = 0;
		while (mm.find()) {
			total++;
			// Counts matches starting at or before selection: for matches at 0, 8 and 15 with
			// selection 8 the result is index 2 of 3. A negative selection gives index 0, and the
			// loop stops once the count reaches 1000.
			if (mm.start() <= selection) {
				current++;
			}
			if (total > 999) {
				break;
			}
		}
		return new Selection(selection >= 0 ? current : 0, total);
	}

	public final void scheduleHighlight() {
		// Does nothing for the language named none, without a handler, or while a pass is running;
		// when the view is not shown nothing is posted either.
		if (((PlainHighlighter) syntax.syntax).language.equalsIgnoreCase("none")) {
			return;
		}
		if (handler == null || this.highlighting) {
			return;
		}
		boolean shown = isShown();
		if (shown) {
			this.needsRefresh = true;
			this.pendingShow = false;
			// Replacing any queued copy and posting without delay makes an explicit refresh run
			// ahead of the debounced highlight.
			handler.removeCallbacks(refreshRunnable);
			handler.post(refreshRunnable);
		}
	}

	public final void stopWorker() {
		cancelPendingWork();
		// After shutdownNow only onAttachedToWindow or init creates a new executor.
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
		}
	}

	public final void updateUndoState(boolean canUndo, boolean canRedo) {
		// The listener hears only actual changes to either flag, so a run of edits causes one
		// callback rather than one per keystroke.
		if (canUndo != this.canUndo || canRedo != this.canRedo) {
			this.canUndo = canUndo;
			this.canRedo = canRedo;
			if (this.undoListener != null) {
				this.undoListener.onUndoStateChanged();
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so the context holds this view only
		// while it is attached; these callbacks deliver onTrimMemory.
		getContext().registerComponentCallbacks(this);
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterComponentCallbacks(this);
		stopWorker();
	}

	@Override
	public final void onLowMemory() {
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		if (state instanceof TextSavedState) {
			TextSavedState ss = (TextSavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			// setText resets textChanged and undo state, so a restored editor starts unmodified; a
			// saved selection of -1 is skipped and any other is clamped to the restored length.
			setText(ss.text);
			int len = length();
			if (ss.selectionStart >= 0 && ss.selectionEnd >= 0) {
				setSelection(Math.min(ss.selectionStart, len), Math.min(ss.selectionEnd, len));
				return;
			}
			return;
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		// The returned state wraps AbsSavedState.EMPTY_STATE plus the full text and selection, so
		// a restore always takes the TextSavedState branch.
		super.onSaveInstanceState();
		Editable text = getText();
		AbsSavedState newParcelable = AbsSavedState.EMPTY_STATE;
		TextSavedState ss = new TextSavedState(newParcelable);
		ss.selectionStart = -1;
		ss.selectionEnd = -1;
		ss.text = text != null ? text.toString() : "";
		ss.selectionStart = getSelectionStart();
		ss.selectionEnd = getSelectionEnd();
		return ss;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final boolean onTextContextMenuItem(int id) {
		boolean readOnly = config.readOnly;
		if (readOnly) {
			// In read-only mode the items that would change text return false without acting;
			// copy, select all and the rest fall through.
			switch (id) {
				case android.R.id.cut:
				case android.R.id.paste:
				case android.R.id.pasteAsPlainText:
				case android.R.id.undo:
				case android.R.id.redo:
				case android.R.id.replaceText:
					return false;
			}
		}
		switch (id) {
			// Undo and redo go through performUndoRedo so the undo flags follow them.
			case android.R.id.undo:
				performUndoRedo(true);
				return true;
			case android.R.id.redo:
				performUndoRedo(false);
				return true;
			default:
				return super.onTextContextMenuItem(id);
		}
	}

	@Override
	public final void onTrimMemory(int level) {
		// complete trim stops the worker; running-low levels only cancel pending work
		if (level == 80) {
			disableHighlight(true);
		} else if (level == 10 || level == 15) {
			disableHighlight(false);
		}
	}

	@Override
	public final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Only the window becoming visible (value 0) after disableHighlight stripped spans posts
		// showRunnable, replacing any queued copy.
		if (visibility == 0 && this.pendingShow && this.handler != null) {
			this.handler.removeCallbacks(this.showRunnable);
			this.handler.post(this.showRunnable);
		}
	}

	public void setConfig(TextConfig config) {
		this.config = config;
		maxLength = config.getMaxLength();
		setTextColor(config.textColor);
		setTextSize(config.textSize);
		setBackgroundColor(config.backgroundColor);
		setLineSpacing(1.0f, config.lineSpacing);
		// Read-only hides the cursor and keeps the soft keyboard from opening on focus, alongside
		// the key and menu blocking.
		setShowSoftInputOnFocus(!config.readOnly);
		setCursorVisible(!config.readOnly);
		// LineBreakCompat styling is applied only above API level 32; older versions keep their
		// default wrapping.
		if (Build.VERSION.SDK_INT > 32) {
			if (config.wrapLines) {
				LineBreakCompat.applyWrapStyle(this);
				LineBreakCompat.applyWrapWordStyle(this);
			} else {
				LineBreakCompat.clearWrapStyle(this);
				LineBreakCompat.clearWrapWordStyle(this);
			}
		}
		// Names are matched case-insensitively; any other family leaves the current typeface.
		String fontFamily = config.fontFamily;
		if (fontFamily.equalsIgnoreCase("monospace")) {
			setTypeface(Typeface.MONOSPACE);
		} else if (fontFamily.equalsIgnoreCase("serif")) {
			setTypeface(Typeface.SERIF);
		} else if (fontFamily.equalsIgnoreCase("sans-serif")) {
			setTypeface(Typeface.SANS_SERIF);
		}
	}

	public void setSyntax(PlainHighlighter syntax) {
		// Only wraps the highlighter and schedules no pass; AEView.setSyntax calls
		// scheduleHighlight afterwards.
		this.syntax = new SyntaxHighlighter(syntax);
	}

	@Override
	public final void setText(CharSequence text, TextView.BufferType type) {
		// The finally resets settingText even if the superclass throws; afterTextChanged still
		// increments version and reposts highlighting during the call.
		settingText = true;
		try {
			super.setText(text, type);
		} finally {
			settingText = false;
		}
		textChanged = false;
		updateUndoState(false, false);
	}

	public void setTextChanged(boolean textChanged) {
		this.textChanged = textChanged;
	}

	public void setUndoListener(UndoStateListener listener) {
		this.undoListener = listener;
	}

	/**
	 * Parcels the text and selection after the superclass state; CREATOR rebuilds it through the
	 * Parcel constructor.
	 */
	public static class TextSavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<TextSavedState> CREATOR = new Parcelable.Creator<TextSavedState>() {
			@Override
			public TextSavedState createFromParcel(Parcel in) {
				return new TextSavedState(in);
			}

			@Override
			public TextSavedState[] newArray(int size) {
				return new TextSavedState[size];
			}
		};
		public String text;
		public int selectionStart;
		public int selectionEnd;

		@Override
		public final void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(this.text);
			out.writeInt(this.selectionStart);
			out.writeInt(this.selectionEnd);
		}

		public TextSavedState(Parcel in) {
			super(in);
			// Read back in the order writeToParcel wrote them.
			this.text = in.readString();
			this.selectionStart = in.readInt();
			this.selectionEnd = in.readInt();
		}

		public TextSavedState(Parcelable in) {
			super(in);
		}
	}
}
