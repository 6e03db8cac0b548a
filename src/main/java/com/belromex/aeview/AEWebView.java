package com.belromex.aeview;

import app.editor.EditorChromeClient;
import app.editor.EditorJsBridge;
import app.editor.SelectionActionModeCallback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import unnamed.AEViewConfig;
import unnamed.EditorUtils;
import unnamed.ForwardingWebViewClient;
import unnamed.Selection;
import unnamed.UndoStateListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class AEWebView extends WebView {
    public final Context context;
    public AEViewConfig config;
    public int maxLength;
    public final Handler handler;
    public final ExecutorService executor;
    public final SelectionActionModeCallback jsHelper;

    /** Set by the page's WebViewClient (ForwardingWebViewClient kind 0) when the template has loaded. */
    public boolean pageLoaded = false;

    public String filePath = null;
    public String syntax = null;

    public CharSequence text = null;
    public String lastPath = null;

    public boolean modified = false;

    public String syntaxName = null;
    public boolean syntaxPending = false;
    public boolean highlightEnabled = true;

    public String content = "";
    public int cursorRow = 0;
    public int cursorColumn = 0;
    public int selectionStart = 0;
    public int selectionEnd = 0;

    public ActionMode actionMode;
    public LinearProgressIndicator progressBar;
    /** Overlay shown while the page or a text is loading. */
    public ConstraintLayout loadingView;

    public volatile String pendingText;
    public volatile String pendingMode;

    public volatile String lastMode;
    public volatile String lastLanguage;

    public volatile String highlightFile;

    /** Text the page holds, kept current by the bridge, so readers need not ask the page. */
    public volatile String cachedText = null;
    public volatile boolean hasCachedText = false;
    /** Set by the page on the first edit after a load; reset by setTextChanged. */
    public volatile boolean textChanged = false;
    /** Whether the page's editor can undo / redo (bridge onUndoState). */
    public volatile boolean canUndo = false;
    public volatile boolean canRedo = false;
    /** True while a load is being handed to the page. */
    public volatile boolean busy = false;
    /** True while a page-side replace-all runs. */
    public volatile boolean replacing = false;
    /** Search or replacement text handed to the page once through pullPendingSearch. */
    public volatile String searchQuery = null;
    /**
     * A text load requested before the page was ready; the WebViewClient hands it to loadContent
     * when the page has loaded.
     */
    public volatile boolean contentPending = false;
    public volatile CharSequence pendingContent = null;
    public volatile String pendingType = null;
    /** The page template now shown; reloaded when the config changed while it was loading. */
    public String currentSource = null;
    public volatile boolean reloadPending = false;
    public UndoStateListener undoListener;


    /**
     * Sets up a locked-down JavaScript editor host. Page loads and network fetches are blocked,
     * file and content access is off, and the Java bridge is exposed to the page as
     * "AEJSInterface".
     */
    public AEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        config = new AEViewConfig();
        maxLength = Integer.MAX_VALUE;
        handler = new Handler(Looper.getMainLooper());
        // A single worker thread means any tasks submitted here run one at a time, in the order
        // submitted. It is shut down when the view leaves the window, so no task can be submitted
        // after a detach.
        executor = Executors.newSingleThreadExecutor();
        jsHelper = new SelectionActionModeCallback(this);

        WebSettings settings = getSettings();

        // UI / renderer
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        // JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setGeolocationEnabled(false);

        // отключить ненужные/потенциально опасные режимы
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(false);

        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        // Network loads are blocked, so the editor page can only use what the asset base URL and
        // the inline HTML provide.
        settings.setBlockNetworkLoads(true);

        // зум (управляемый)
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // This name must match the one the page script calls, for example
        // window.AEJSInterface.pullPendingHighlightFile() in refreshMode.
        addJavascriptInterface(new EditorJsBridge(this), "AEJSInterface");

        setWebViewClient(new ForwardingWebViewClient(this, (byte) 0));
        setWebChromeClient(new EditorChromeClient(this, 0));
    }


    /**
     * Rebuilds the whole editor page from the HTML template, so every previous page state is
     * discarded. pageLoaded is cleared until the page has loaded again, and syntax set before then
     * is deferred through syntaxPending. A config set while the page is still loading is shown
     * once that load ends (reloadPending).
     */
    public void setConfig(AEViewConfig config) {
        this.config = config;
        maxLength = this.config.getMaxLength();
        try {
            int fontSize = this.config.getFontSize();
            float lineHeight = this.config.lineHeight;
            // Out-of-range values fall back to a usable minimum. A fontSize of 0 or less becomes
            // 8, and a lineHeight of 0 or less becomes 1.
            if(fontSize <= 0) fontSize = 8;
            if(lineHeight <= 0) lineHeight = 1;

            String typeface = this.config.typeface != null ? this.config.typeface : this.config.fontFamily;
            String html = EditorUtils.readEditorHtml(context)
                    .replace("AEVIEW_EDITOR_FONT_SIZE", Integer.toString(fontSize))
                    .replace("AEVIEW_EDITOR_TEXT_WRAP_LINES", Boolean.toString(this.config.wrapLines))
                    .replace("AEVIEW_EDITOR_PRINT_MARGIN", Boolean.toString(false))
                    .replace("AEVIEW_EDITOR_SOFT_TABS", Boolean.toString(true))
                    .replace("AEVIEW_EDITOR_TAB_SIZE", Integer.toString(this.config.tabSize > 0 ? this.config.tabSize : 4))
                    .replace("AEVIEW_EDITOR_TEXT_LINE_HEIGHT", Float.toString(lineHeight))
                    .replace("AEVIEW_EDITOR_TEXT_TYPEFACE", typeface != null ? typeface : "monospace")
                    .replace("AEVIEW_EDITOR_ACTIVE_LINE", Boolean.toString(this.config.activeLine))
                    .replace("AEVIEW_EDITOR_READ_ONLY", Boolean.toString(this.config.readOnly))
                    .replace("AEVIEW_EDITOR_SHOW_GUTTER", Boolean.toString(this.config.hasGutter()))
                    .replace("AEVIEW_EDITOR_SHOW_NON_PRINTING", Boolean.toString(false))
                    .replace("AEVIEW_EDITOR_DARK_MODE", Boolean.toString(this.config.isDark()));
            boolean loading = currentSource != null && !pageLoaded;
            currentSource = html;
            if (loading) {
                reloadPending = true;
            } else {
                load(html);
            }
        } catch (IOException ex) {
            ex.getMessage();
        }
    }

    public AEViewConfig getConfig() {
        return config;
    }

    /**
     * Loads a page template. The asset base URL lets it resolve relative script and style paths
     * under android_asset even though file access is disabled.
     */
    public final void load(String source) {
        pageLoaded = false;
        loadDataWithBaseURL("file:///android_asset/", source, "text/html", null, null);
    }

    /**
     * Before the page is ready, the mode is only recorded and flagged as pending, so it can be
     * applied once the editor exists.
     */
    public void setSyntax(String syntax) {
        this.syntax = syntax;
        this.syntaxName = syntax;

        if(!pageLoaded) {
            syntaxPending = true;
            return;
        }

        applyMode(syntax);
    }

    public void setTextChanged(boolean textChanged) {
        this.textChanged = textChanged;
    }

    public void setUndoListener(UndoStateListener listener) {
        this.undoListener = listener;
    }

    /**
     * Called from the bridge (any thread) when the page reports an edit.
     */
    public final void onPageTextChanged(String text) {
        cachedText = text;
        hasCachedText = true;
        textChanged = true;
    }

    /**
     * Called from the bridge (any thread) with the page's undo and redo availability; the undo
     * listener hears on the main thread when either changes.
     */
    public final void onPageUndoState(boolean undo, boolean redo) {
        if (undo == canUndo && redo == canRedo) {
            return;
        }
        canUndo = undo;
        canRedo = redo;
        handler.post(() -> {
            if (undoListener != null) {
                undoListener.onUndoStateChanged();
            }
        });
    }

    /**
     * Loads text with an optional file name (the page picks a mode from it) and syntax name
     * (null keeps the current one; "none" turns highlighting off).
     */
    public final void loadText(CharSequence text, String file, String syntax) {
        if (syntax != null) {
            setSyntax(syntax);
        }
        loadContent(text, file);
    }

    public final void refreshHighlight() {
        if (!TextUtils.isEmpty(syntax)) {
            applyMode(syntax);
        } else {
            refreshMode();
        }
    }

    /**
     * Stages the text and file name in the fields the page pulls through the bridge
     * (pullPendingText / pullPendingFile) and asks the page to take them. Before the page has
     * loaded the request is only recorded, for the page's WebViewClient to repeat.
     */
    public final void showPendingText(String file) {
        if (!pageLoaded) {
            contentPending = true;
            pendingContent = this.text;
            pendingType = file;
            return;
        }
        busy = true;
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
        CharSequence pending = this.text;
        pendingMode = pending != null ? pending.toString() : "";
        lastMode = file;
        evaluateJavascript("if(window.bridge) {  bridge.setText({    text: window.AEJSInterface.pullPendingText(),"
                + "    file: window.AEJSInterface.pullPendingFile()  });}", value -> {
            busy = false;
            // A syntax chosen before the page was ready is applied now.
            if (syntaxPending) {
                syntaxPending = false;
                applyMode(syntax);
            } else if (highlightEnabled && TextUtils.isEmpty(syntax)) {
                refreshMode();
            }
        });
    }

    /**
     * Runs a page search call that answers [position, count] and hands the result on as a
     * Selection; a missing page or answer gives (0, 0).
     */
    public final void evaluateSearch(String js, Consumer<Selection> callback) {
        evaluateJavascript("window.bridge ? " + js + " : null", value -> {
            int index = 0;
            int count = 0;
            if (value != null && value.startsWith("[")) {
                String[] parts = value.replace("[", "").replace("]", "").split(",");
                try {
                    if (parts.length > 1) {
                        index = Integer.parseInt(parts[0].trim());
                        count = Integer.parseInt(parts[1].trim());
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            if (callback != null) {
                callback.accept(new Selection(index, count));
            }
        });
    }

    /**
     * Stops the page and frees what the view holds before it is dropped.
     */
    public final void release() {
        stopLoading();
        releaseResources();
    }

    public void setProgressBar(LinearProgressIndicator progressBar) {
        this.progressBar = progressBar;
        if(progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    public void setTextProgressBar(ConstraintLayout textProgressBar) {
        this.loadingView = textProgressBar;
        if(textProgressBar != null) {
            textProgressBar.setVisibility(GONE);
        }
    }

    public void setText(String text) {
        loadContent(text, null);
    }

    /**
     * Text longer than maxLength turns highlighting off for that load. Integer.MAX_VALUE means
     * there is no limit. Null text is treated as "" and a null path as "", but filePath keeps the
     * null. The actual transfer happens later, on the main thread.
     */
    public final void loadContent(CharSequence text, String path) {
        filePath = path;
        if(text == null) text = "";
        if(path == null) path = "";

        int len = text.length();
        if(maxLength != Integer.MAX_VALUE && len > maxLength) {
            highlightEnabled = false;
        } else {
            highlightEnabled = true;
        }

        this.text = text;
        this.lastPath = path;
        cachedText = text.toString();
        hasCachedText = true;
        textChanged = false;

        final String file = path;
        handler.post(() -> showPendingText(file));
    }

    /**
     * Maps a language name or extension to a mode name, ignoring case. Empty, null or unknown
     * input gives "text". For example, "C++" gives "c_cpp", and html and xml both give "xml".
     */
    public static String toEditorMode(String editorMode) {
        String mode = "text";
        if (!TextUtils.isEmpty(editorMode)) {
            switch (editorMode.toLowerCase()) {
                case "bash":
                case "sh":
                    mode = "sh";
                    break;
                case "c":
                case "c++":
                case "cpp":
                    mode = "c_cpp";
                    break;
                case "cs":
                case "csharp":
                    mode = "csharp";
                    break;
                case "golang":
                case "go":
                    mode = "golang";
                    break;
                case "python":
                case "py":
                    mode = "python";
                    break;
                case "js":
                case "javascript":
                    mode = "javascript";
                    break;
                case "rb":
                case "ruby":
                    mode = "ruby";
                    break;
                case "rs":
                case "rust":
                    mode = "rust";
                    break;
                case "css":
                    mode = "css";
                    break;
                case "java":
                    mode = "java";
                    break;
                case "json":
                    mode = "json";
                    break;
                case "lua":
                    mode = "lua";
                    break;
                case "yml":
                case "yaml":
                    mode = "yaml";
                    break;
                case "php":
                    mode = "php";
                    break;
                case "html":
                case "xml":
                    mode = "xml";
                    break;
            }
        }
        return mode;
    }

    /**
     * An empty syntax, or "none" in any case, forces plain "text" and disables highlighting. The
     * bridge guard makes this a no-op if the page script has not created window.bridge yet.
     */
    public final void applyMode(String syntax) {
        if(TextUtils.isEmpty(syntax) || syntax.equalsIgnoreCase("none"))
            highlightEnabled = false;
        else
            highlightEnabled = true;

        String mode;
        if(!highlightEnabled)
            mode = "text";
        else
            mode = toEditorMode(syntax);

        String js = ""
                + "if(window.bridge) { "
                + "bridge.setMode('" + mode + "'); "
                + "}";

        evaluateJavascript(js, null);
    }

    /**
     * An explicit syntax takes priority over detecting the mode from the file path. When neither
     * is set, nothing is sent to the page.
     */
    public final void refreshMode() {
        if(!highlightEnabled) {
            // intentionally do nothing (no js)
            return;
        }

        if(!TextUtils.isEmpty(syntax)) {
            // syntax задан явно — применяем его сразу
            String mode = toEditorMode(syntax);

            String js = ""
                    + "if(window.bridge) { "
                    + "bridge.setMode('" + mode + "'); "
                    + "}";

            evaluateJavascript(js, null);
            return;
        }

        if(!TextUtils.isEmpty(filePath)) {
            // определяем mode по пути файла
            this.highlightFile = filePath;

            String js = ""
                    + "if(window.bridge) { "
                    + "  var f = window.AEJSInterface.pullPendingHighlightFile(); "
                    + "  var mode = window.bridge.modelist.getModeForPath(f); "
                    + "  if(mode && mode.mode) window.bridge.editor.session.setMode(mode.mode); "
                    + "}";

            evaluateJavascript(js, null);
        }
    }

    /**
     * Clips of 262144 chars (256 * 1024) or more are limited to what fits in 819200 bytes (800 *
     * 1024) of UTF-8. On overflow, the clip is cut at the last char that was fully encoded. Any
     * clipboard failure is swallowed.
     */
    public final void copyToClipboard() {
        CharSequence text = content;
        if(text.length() >= 256 * 1024) {
            String s = text.toString();
            int len = s.length();
            if(len == 0) {
                text = "";
            } else {
                ByteBuffer buf = ByteBuffer.wrap(new byte[800 * 1024]);
                Charset utf8 = StandardCharsets.UTF_8;
                CharBuffer ch = CharBuffer.wrap(text);
                CharsetEncoder enc = utf8.newEncoder();
                CoderResult coderResult = enc.encode(ch, buf, true);
                if(coderResult.isOverflow())
                    text = text.subSequence(0, ch.position());
            }
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text.toString()));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Shutting down interrupts the executor's running work. The WebView caches, history and form
     * data are cleared, but the view itself is not destroyed here.
     */
    public final void releaseResources() {

        if(executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }

        clearFormData();

        // очистить back/forward
        clearHistory();

        clearSslPreferences();

        // удалить кэш
        clearCache(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

}
