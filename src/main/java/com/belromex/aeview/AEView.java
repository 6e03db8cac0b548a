/*
 * Hosts either a native text editor or a web-based editor in one container and forwards each
 * command to whichever is live, according to mode. setMode swaps them by inflating the matching
 * layout, and showTextMode and showWebMode release the other editor first. modeVersion is
 * incremented by mode changes, loads, syntax changes and release; asynchronous file loads capture
 * it, so onSourceLoaded drops results that arrive after any of these. Searches, line jumps, text
 * reads and config changes run directly on the text view in text mode and as script calls on the
 * web view in web mode.
 */
package com.belromex.aeview;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import app.editor.AEViewMode;
import app.editor.ScrollSyncListener;
import unnamed.AEViewConfig;
import unnamed.EditorConfig;
import unnamed.EditorUtils;
import unnamed.LoadCallback;
import unnamed.PlainHighlighter;
import unnamed.ScrollToOffsetTask;
import unnamed.Selection;
import unnamed.TextConfig;
import unnamed.TextConsumer;
import unnamed.TextRange;
import unnamed.UndoStateListener;

import webtools.ddm.com.webtools.R;

public class AEView extends LinearLayout {
	public final LinearLayout container;
	/**
	 * Null until setMode runs, and again after releaseEditors leaves web mode; while it is null
	 * the mode-switched methods do nothing or return null or false.
	 */
	public AEViewMode mode = null;
	/**
	 * Generation counter compared in onSourceLoaded; any increment invalidates loads already in
	 * flight.
	 */
	public int modeVersion = 0;
	public AETextView textView;
	public AEWebView webView;
	/**
	 * Set only in text mode and null in web mode, which turns scrollToOffset into a no-op there.
	 */
	public ScrollView scrollView;
	public final LayoutInflater inflater;
	public final Context context;
	/**
	 * Stored by the overridden setOnKeyListener and consulted in dispatchKeyEvent before any child
	 * editor.
	 */
	public View.OnKeyListener keyListener;
	/**
	 * Kept so each newly built editor receives it in showTextMode or showWebMode.
	 */
	public UndoStateListener undoListener;

	public AEView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the container layout directly to it.
		View root = this.inflater.inflate(R.layout.aeview_container, this);
		this.container = root.findViewById(R.id.aeview_main_layout);
	}

	public AEView(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		View root = this.inflater.inflate(R.layout.aeview_container, this);
		this.container = root.findViewById(R.id.aeview_main_layout);
	}

	public final void showTextMode() {
		// Releasing the web editor first keeps only one editor alive; the text layout is inflated
		// fresh on each call.
		if (webView != null) {
			webView.release();
			webView = null;
		}
		container.removeAllViews();
		LinearLayout mainText = (LinearLayout) inflater.inflate(R.layout.aeview_text, container, false);
		container.addView(mainText);
		textView = mainText.findViewById(R.id.aetextview_main);
		textView.setUndoListener(undoListener);
		ScrollView scroll = mainText.findViewById(R.id.aetextview_scroll);
		// ScrollSyncListener receives this view and the scroll view on every scroll change.
		scroll.setOnScrollChangeListener(new ScrollSyncListener(this, scroll));
		scrollView = scroll;
		mode = AEViewMode.AEVIEW_MODE_TEXT;
	}

	public final void moveCursor(int pos) {
		// Clamps into 0 to length, so 500 in a 120-character text moves to 120, then scrolls the
		// caret into view; textView must exist, as mode is not checked.
		int selection = Math.max(0, Math.min(pos, textView.length()));
		textView.setSelection(selection);
		scrollToOffset(textView.getSelectionStart());
	}

	public final void onFindResult(Selection sel, Consumer<Selection> consumer) {
		// Scrolls only when a match was found (index above 0), but always hands the result to the
		// consumer, including Selection(0, 0) for no match.
		if (sel.index > 0) {
			int selectionStart = textView.getSelectionStart();
			scrollToOffset(selectionStart);
		}
		consumer.accept(sel);
	}

	public final void showWebMode() {
		if (textView != null) {
			// Stops the text editor's worker before dropping it, then wires both progress
			// indicators and the undo listener into the new web view.
			textView.stopWorker();
			textView = null;
		}
		container.removeAllViews();
		LinearLayout wrapper = (LinearLayout) inflater.inflate(R.layout.aeview_web, container, false);
		LinearProgressIndicator progress = wrapper.findViewById(R.id.aeview_progress);
		ConstraintLayout progressBar = wrapper.findViewById(R.id.aeview_text_progress_container);
		container.addView(wrapper);
		webView = wrapper.findViewById(R.id.aewebview_main);
		webView.setProgressBar(progress);
		webView.setTextProgressBar(progressBar);
		webView.setUndoListener(undoListener);
		scrollView = null;
		mode = AEViewMode.AEVIEW_MODE_WEB;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// The listener sees keys only while this view is enabled; returning true consumes the
		// event before it reaches the editors.
		if (keyListener != null && isEnabled() && keyListener.onKey(this, event.getKeyCode(), event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public final void scrollToOffset(int offset) {
		if (scrollView == null || textView == null) {
			return;
		}
		Layout layout = textView.getLayout();
		if (layout == null) {
			// not laid out yet, retry once it is
			textView.post(new ScrollToOffsetTask(this, offset, (byte) 0));
			return;
		}
		// Example: a line whose top lies at 900 px in a 600 px tall scroll view with viewportTop 0
		// scrolls to 900 - 200 = 700; lines in the top third clamp to 0.
		int safeOffset = Math.max(0, Math.min(offset, textView.length()));
		int line = layout.getLineForOffset(safeOffset);
		int viewportTop = textView.getTop() + textView.getTotalPaddingTop();
		int targetY = viewportTop + layout.getLineTop(line);
		// keep the target line in the upper third of the viewport
		int maxScroll = Math.max(0, targetY - (scrollView.getHeight() / 3));
		scrollView.smoothScrollTo(0, maxScroll);
	}

	public final void clearSpans(TextRange range) {
		Editable text;
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			if ((text = this.textView.getText()) != null) {
				this.textView.clearSpansIn(text, range);
			}
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			// The web editor has no spans to remove, so highlighting is turned off and the page is
			// switched to plain text by script.
			this.webView.highlightEnabled = false;
			this.webView.evaluateJavascript("if(window.bridge) { bridge.setMode('text'); }", null);
		}
	}

	public final void findNext(Consumer<Selection> consumer) {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			// Searching from the selection end makes repeated calls step past the current match
			// instead of finding it again.
			int start = textView.getSelectionEnd();
			Selection sel = textView.findMatch(Math.max(0, start), true);
			onFindResult(sel, consumer);
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			webView.evaluateSearch("bridge.findNext()", consumer);
		}
	}

	/**
	 * In text mode this is the view's own config object, which setTextSize and setWrapLines modify
	 * and pass back to setConfig.
	 */
	public EditorConfig getConfig() {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			return textView.getConfig();
		}
		if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			return webView.getConfig();
		}
		return null;
	}

	public final void gotoLine(int number) {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			Editable text = textView.getText();
			int offset = 0;
			if (text != null) {
				int line = 1;
				while (line < number) {
					int next = TextUtils.indexOf(text, '\n', offset);
					if (next < 0) {
						break;
					}
					offset = next + 1;
					line++;
				}
			}
			moveCursor(offset);
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			webView.evaluateJavascript("if(window.bridge) { bridge.gotoLine(" + number + "); }", null);
		}
	}

	public final boolean canUndo() {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			// Reports whether the text was edited since it was last set, not the editor's undo
			// history.
			return textView.textChanged;
		}
		if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			return webView.textChanged;
		}
		return false;
	}

	public final void readText(TextConsumer consumer) {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			String text = "";
			Editable editable = textView.getText();
			if (editable != null) {
				text = editable.toString();
			}
			consumer.onText(text);
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			// Cached text is returned at once. Otherwise the page hands the text to the bridge
			// (getInput) and the script's completion passes it on.
			if (webView.hasCachedText) {
				String ioText = "";
				String textContent = webView.cachedText;
				if (textContent != null) {
					ioText = webView.cachedText;
				}
				consumer.onText(ioText);
				return;
			}
			// Capturing web keeps the callback on this view even if webView is replaced before the
			// script finishes; the script's return value is ignored in favour of pendingText.
			final AEWebView web = webView;
			web.evaluateJavascript("window.AEJSInterface.getInput(bridge.getText());",
					value -> consumer.onText(web.pendingText != null ? web.pendingText : ""));
		}
	}

	public final void refreshHighlight() {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			textView.scheduleHighlight();
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			webView.refreshHighlight();
		}
	}

	public final void releaseEditors() {
		// Incrementing first makes any load in flight drop its result.
		modeVersion++;
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			// In text mode the view stays and mode is kept, and only the worker stops; in web mode
			// the view is released and mode becomes null.
			textView.stopWorker();
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			webView.release();
			webView = null;
			mode = null;
		}
		// Both shared caches (highlighters by language, theme colours) are emptied and set to null,
		// each under the EditorUtils class lock.
		synchronized (EditorUtils.class) {
			HashMap primaryCache = EditorUtils.languageByName;
			if (primaryCache != null) {
				primaryCache.clear();
				EditorUtils.languageByName = null;
			}
		}
		synchronized (EditorUtils.class) {
			HashMap secondaryCache = EditorUtils.colorMap;
			if (secondaryCache != null) {
				secondaryCache.clear();
				EditorUtils.colorMap = null;
			}
		}
	}

	public final void setSource(CharSequence source, Uri uri) {
		// The pre-increment gives this call its own generation, which the load callback captures.
		int version = ++modeVersion;
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			// very large texts are not kept in the saved instance state
			textView.setSaveFromParentEnabled(source == null || source.length() < 262144);
			// With a uri the editor shows source at once under plain highlighting while the file
			// loads; onSourceLoaded then replaces text and syntax.
			if (uri != null) {
				PlainHighlighter plainHighlighter = new PlainHighlighter();
				textView.setSyntax(plainHighlighter);
			}
			textView.setText(source);
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			if (uri != null) {
				// While a uri loads, the web view gets an empty name and the language none.
				webView.loadText(source, "", "none");
			} else {
				webView.loadText(source, null, null);
			}
		}
		// A load starts only when an editor mode is set.
		if (uri != null && mode != null) {
			LoadCallback onLoadComplete = (content, charset) -> onSourceLoaded(version, uri, content);
			EditorUtils.loadAsync(context, uri, onLoadComplete);
		}
	}

	/**
	 * Puts text loaded from uri into the live editor, with the highlighting its file type asks
	 * for. A load that a later load, mode switch or release has outdated is dropped, and so is a
	 * failed one (null content).
	 */
	public final void onSourceLoaded(int version, Uri uri, String content) {
		if (version != modeVersion || content == null) {
			return;
		}
		String language = EditorUtils.detectLanguage(context, uri, null);
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			textView.setSaveFromParentEnabled(content.length() < 262144);
			textView.setSyntax(EditorUtils.forLanguage(context, language));
			textView.setText(content);
			textView.scheduleHighlight();
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			// A null language falls back to none for the web editor.
			webView.loadText(content, EditorUtils.getDisplayName(context, uri), language != null ? language : "none");
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Same cache clearing as releaseEditors, so detaching alone empties both caches.
		synchronized (EditorUtils.class) {
			HashMap primaryCache = EditorUtils.languageByName;
			if (primaryCache != null) {
				primaryCache.clear();
				EditorUtils.languageByName = null;
			}
		}
		synchronized (EditorUtils.class) {
			HashMap secondaryCache = EditorUtils.colorMap;
			if (secondaryCache != null) {
				secondaryCache.clear();
				EditorUtils.colorMap = null;
			}
		}
	}

	public void setConfig(EditorConfig config) {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			// A config of the other editor's type is copied into a new TextConfig, so the view
			// keeps a separate object from the caller's.
			if (config instanceof TextConfig) {
				textView.setConfig((TextConfig) config);
			} else {
				TextConfig textConfig = new TextConfig();
				textConfig.copyFrom(config);
				textView.setConfig(textConfig);
			}
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			if (config instanceof AEViewConfig) {
				webView.setConfig((AEViewConfig) config);
			} else {
				AEViewConfig webConfig = new AEViewConfig();
				webConfig.copyFrom(config);
				webView.setConfig(webConfig);
			}
		}
	}

	public void setMode(AEViewMode newMode) {
		boolean modeError = false;
		// Switching to the current mode is a no-op, so the existing editor and its text survive.
		if (mode == newMode) {
			return;
		}
		mode = newMode;
		modeVersion++;
		// mode is set before the view is built; if showWebMode throws, showTextMode builds the
		// text editor and sets mode to text.
		if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			try {
				showWebMode();
			} catch (Exception e) {
				// fall back to the plain text editor
				modeError = true;
			}
		}
		if (modeError || mode != AEViewMode.AEVIEW_MODE_WEB) {
			showTextMode();
		}
		Objects.toString(mode);
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener listener) {
		this.keyListener = listener;
	}

	/**
	 * Stored for editors built later and passed to whichever editors exist now.
	 */
	public void setOnUndoStateListener(UndoStateListener listener) {
		this.undoListener = listener;
		if (textView != null) {
			textView.setUndoListener(listener);
		}
		if (webView != null) {
			webView.setUndoListener(listener);
		}
	}

	public void setShowGutter(boolean showGutter) {
		EditorConfig editorConfig = getConfig();
		// Only a web config has a gutter flag; in text mode or with no mode the call does nothing.
		if (!(editorConfig instanceof AEViewConfig)) {
			return;
		}
		((AEViewConfig) editorConfig).showGutter = showGutter;
		setConfig(editorConfig);
	}

	public void setSyntax(PlainHighlighter syntax) {
		// Incrementing stops a pending load from overwriting the chosen syntax.
		modeVersion++;
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			textView.setSyntax(syntax);
			textView.scheduleHighlight();
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			webView.setSyntax(syntax.language);
			webView.refreshHighlight();
		}
	}

	public void setText(CharSequence source) {
		// A null uri means no asynchronous load; the text is shown as given.
		setSource(source, null);
	}

	public void setTextChanged(boolean changed) {
		if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
			textView.setTextChanged(changed);
		} else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
			webView.setTextChanged(changed);
		}
	}

	public void setTextSize(int size) {
		EditorConfig config = getConfig();
		// With no mode there is no config, so nothing changes.
		if (config == null) {
			return;
		}
		config.textSize = size;
		setConfig(config);
	}

	public void setWrapLines(boolean wrap) {
		EditorConfig config = getConfig();
		if (config == null) {
			return;
		}
		config.wrapLines = wrap;
		setConfig(config);
	}
}
