/*
 * Drives a search-and-replace panel and the find, copy and goto menu actions for an editor view
 * that runs in text mode or web mode. Each edit of the search field runs a search: text mode
 * compiles a literal, case-insensitive pattern onto the text view and asks it for the match at the
 * cursor, while web mode stores the query on the web view and runs a bridge script. Results flow
 * through the shared callback into showMatch, which fills the "index/count" label. Showing or
 * hiding the panel must be followed by updateBackCallback, so that back closes the panel only
 * while it is visible and enabled is true. Replace actions edit the Editable directly in text mode
 * or call bridge scripts in web mode, and the web view's replacing flag keeps replace-all runs
 * from overlapping.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belromex.aeview.AETextView;
import com.belromex.aeview.AEView;
import com.belromex.aeview.AEWebView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.editor.AEViewMode;
import webtools.ddm.com.webtools.R;

/**
 * Search/replace panel plus the find, copy and goto menu actions for an {@link AEView}.
 * Text mode searches {@link AETextView} with a compiled pattern; web mode goes through the JS bridge.
 */
public final class FindReplaceController implements View.OnClickListener {

    /**
     * Candidate font sizes; the 14 passed to Prefs in getFontSize is one of them.
     */
    public static final int[] FONT_SIZES = new int[]{10, 12, 14, 16, 18, 20, 24, 28};

    /**
     * Font size preference stored under code_font_size; applyEditorConfig pushes it to the editor
     * only when it differs from the editor's config.
     */
    public static int getFontSize() {
        return Prefs.getInt(14, "code_font_size");
    }

    /**
     * Syntax highlighting preference under code_syntax, read with true as the second argument.
     */
    public static boolean isSyntaxHighlighting() {
        return Prefs.getBoolean("code_syntax", true);
    }

    /**
     * Line wrapping preference under code_wrap_lines; applyEditorConfig compares it with
     * config.wrapLines before calling setWrapLines.
     */
    public static boolean isWrapLines() {
        return Prefs.getBoolean("code_wrap_lines", true);
    }

    public final AppCompatActivity activity;
    public final View panel;
    public final EditText searchText;
    public final EditText replaceText;
    public final TextView matchCount;
    public final AEView editor;

    /** Shows the position and count of each search result. */
    public final Consumer<Selection> callback = this::showMatch;
    /** Back closes the open panel. */
    public final OnBackPressedCallback backCallback;
    // When false, the back callback stays disabled even while the panel is shown.
    public boolean enabled = true;

    /**
     * root must contain every search panel id used below. The back callback is registered against
     * owner, so the dispatcher removes it when that lifecycle is destroyed.
     */
    public FindReplaceController(AppCompatActivity activity, LifecycleOwner owner, View root, AEView editor,
                                 boolean replaceEnabled) {
        this.activity = activity;
        this.editor = editor;
        panel = root.findViewById(R.id.search_panel);
        searchText = (EditText) root.findViewById(R.id.search_text);
        replaceText = (EditText) root.findViewById(R.id.replace_text);
        matchCount = (TextView) root.findViewById(R.id.search_count);

        // Hiding the row hides both replace buttons, although their click listeners are still
        // attached below.
        root.findViewById(R.id.replace_row).setVisibility(replaceEnabled ? View.VISIBLE : View.GONE);

        root.findViewById(R.id.search_previous).setOnClickListener(this);
        root.findViewById(R.id.search_next).setOnClickListener(this);
        root.findViewById(R.id.search_close).setOnClickListener(this);
        root.findViewById(R.id.replace_one).setOnClickListener(this);
        root.findViewById(R.id.replace_all).setOnClickListener(this);

        // Every change of the search text searches again from the cursor.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                runSearch();
            }
        });
        // The keyboard's search key steps to the next match.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the key, so the keyboard does not also apply its default
            // action; any other action falls through with false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                editor.findNext(callback);
                return true;
            }
            return false;
        });

        // Starts disabled, so back presses go to other handlers until the find action opens the
        // panel and updateBackCallback enables this one.
        backCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                closeSearch();
            }
        };
        activity.getOnBackPressedDispatcher().addCallback(owner, backCallback);
    }

    /**
     * Same result as findWebView: the first WebView found in root's tree, or null.
     */
    public static WebView getWebView(View root) {
        return findWebView(root);
    }

    /**
     * Shows "position/count" of a search result; an empty search shows nothing.
     */
    public void showMatch(Selection sel) {
        // An empty field clears the label whatever the selection holds. Otherwise index 2 of 5
        // matches shows "2/5", and Locale.US keeps the digits ASCII.
        if (searchText.length() == 0) {
            matchCount.setText("");
        } else {
            matchCount.setText(String.format(Locale.US, "%d/%d", sel.index, sel.count));
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token of the given view, so the keyboard is hidden for whichever
            // window that view belongs to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Depth-first in child order: root itself is checked first, then each child subtree, and the
     * first WebView found wins. Returns null when the tree has none.
     */
    public static WebView findWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    // Re-applies the current font size and line wrapping preferences to the attached editor.
    public void applyEditorConfig() {
        AEView editor = this.editor;
        EditorConfig config = editor.getConfig();
        // Without a config there is nothing to compare against, so neither preference is applied.
        if (config == null) {
            return;
        }
        int fontSize = FindReplaceController.getFontSize();
        if (config.fontSize != fontSize) {
            editor.setTextSize(fontSize);
        }
        boolean wrapLines = FindReplaceController.isWrapLines();
        if (config.wrapLines != wrapLines) {
            editor.setWrapLines(wrapLines);
        }
    }

    public void runSearch() {
        AEView editor = this.editor;
        String needle = searchText.getText().toString();
        Consumer<Selection> callback = this.callback;
        if (editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
            AETextView textView = editor.textView;
            Pattern pattern = null;
            // An empty needle leaves pattern null, which clears the text view's search.
            if (!TextUtils.isEmpty(needle)) {
                // Literal, case-insensitive search
                try {
                    // Quoting makes the needle literal: "a.b" matches only "a.b", not "axb".
                    // UNICODE_CASE extends the case folding beyond ASCII.
                    pattern = Pattern.compile(Pattern.quote(needle),
                            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
                } catch (PatternSyntaxException ex) {
                    // leaves the search pattern cleared
                }
            }
            textView.searchPattern = pattern;
            // getSelectionStart gives -1 when there is no selection, and the clamp turns that into
            // 0. true asks for a forward search from that offset.
            Selection sel = textView.findMatch(Math.max(0, textView.getSelectionStart()), true);
            editor.onFindResult(sel, callback);
        } else if (editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
            AEWebView webView = editor.webView;
            // The needle reaches the page through pullPendingSearch instead of being pasted into
            // the script string, so quotes in it need no escaping.
            webView.searchQuery = needle != null ? needle : "";
            webView.evaluateSearch("bridge.find(window.AEJSInterface.pullPendingSearch(), false, false, false)",
                    callback);
        }
    }

    public boolean gotoLine(EditText lineText) {
        try {
            int lineNumber = Integer.parseInt(lineText.getText().toString().trim());
            editor.gotoLine(lineNumber);
            return true;
        } catch (NumberFormatException ex) {
            // The error is shown on the field and false is returned, so callers keep the dialog
            // open. The range of the number is left to editor.gotoLine.
            AppUtils2.showError(lineText, activity.getString(R.string.app_error_in));
            return false;
        }
    }

    public void closeSearch() {
        View panel = this.panel;
        // Acts only while the panel is visible, so a second close, from the button and then back,
        // does nothing.
        if (panel.getVisibility() == View.VISIBLE) {
            AEView editor = this.editor;
            if (editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                editor.textView.searchPattern = null;
            } else if (editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                // Guarded by window.bridge, so a page without the bridge ignores the call.
                editor.webView.evaluateJavascript("if(window.bridge) { bridge.clearSearch(); }", null);
            }
            hideKeyboard(searchText);
            panel.setVisibility(View.GONE);
            // Must follow the visibility change, since updateBackCallback reads the panel's
            // current visibility.
            updateBackCallback();
        }
    }

    // Returns false only for items that are not find, copy or goto actions.
    public boolean handleMenuItem(MenuItem item) {
        int id = item.getItemId();
        AEView editor = this.editor;
        if (id == R.id.action_find) {
            View panel = this.panel;
            panel.setVisibility(View.VISIBLE);
            updateBackCallback();
            EditText searchText = this.searchText;
            searchText.requestFocus();
            searchText.selectAll();
            // Posted so it runs after the current message, once the focus change from requestFocus
            // has been handled.
            searchText.post(() -> {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            // Reopening with text already in the field searches at once; the focus and selectAll
            // calls above do not edit the text, so the watcher does not run a search itself.
            if (searchText.length() > 0) {
                runSearch();
            }
            return true;
        } else if (id == R.id.action_copy) {
            // The text arrives through a callback and is copied to the clipboard there.
            editor.readText(text -> AppUtils2.copyToClipboard(activity, text, true));
            return true;
        } else if (id == R.id.action_goto_start) {
            if (editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                editor.moveCursor(0);
                return true;
            } else if (editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                editor.webView.evaluateJavascript("if(window.bridge) { bridge.gotoStart(); }", null);
                return true;
            }
        } else if (id == R.id.action_goto_end) {
            if (editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                // The text length is the offset just past the last character.
                editor.moveCursor(editor.textView.length());
                return true;
            } else if (editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                editor.webView.evaluateJavascript("if(window.bridge) { bridge.gotoEnd(); }", null);
                return true;
            }
        } else if (id == R.id.action_goto_line) {
            AppCompatActivity activity = this.activity;
            // When no dialog can be shown, the item still counts as handled.
            if (!AppUtils2.canShowDialog(activity)) {
                return true;
            }
            View root = LayoutInflater.from(activity).inflate(R.layout.edit_name, null);
            EditText lineText = (EditText) root.findViewById(R.id.edit_name);
            // A number-only keyboard; gotoLine still rejects empty input.
            lineText.setInputType(InputType.TYPE_CLASS_NUMBER);
            final GotoDialog dialog = new GotoDialog(activity);
            dialog.setTitle(activity.getString(R.string.app_goto_line));
            dialog.setView(root);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.app_ok),
                    (DialogInterface.OnClickListener) null);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.app_cancel),
                    (DialogInterface.OnClickListener) null);
            // The keyboard's done key goes to the line like the OK button.
            lineText.setOnEditorActionListener((v, actionId, event) -> {
                if (gotoLine(lineText)) {
                    dialog.dismiss();
                }
                // Consumes the action even for a bad number, so the dialog stays open with the
                // error.
                return true;
            });
            if (dialog.getWindow() != null) {
                // Opens the keyboard along with the dialog.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            dialog.show();
            lineText.requestFocus();

            // The click handler is attached after show(), replacing the null listener given to
            // setPositiveButton.
            // A wrong number keeps the dialog open with the error shown.
            dialog.controller.positive.setOnClickListener(v -> {
                if (gotoLine(lineText)) {
                    dialog.dismiss();
                }
            });
            return true;
        } else {
            return false;
        }
        // Reached only when goto start or goto end meets a mode that is neither text nor web.
        return true;
    }

    public void updateBackCallback() {
        // Call this after any change to enabled or to the panel's visibility; the callback does
        // not track either one itself.
        boolean visible = enabled && panel.getVisibility() == View.VISIBLE;
        backCallback.setEnabled(visible);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Consumer<Selection> callback = this.callback;
        AEView editor = this.editor;
        if (id == R.id.search_previous) {
            if (editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                AETextView textView = editor.textView;
                // Same clamped start as runSearch, with false asking for a backward search.
                Selection sel = textView.findMatch(Math.max(0, textView.getSelectionStart()), false);
                editor.onFindResult(sel, callback);
            } else if (editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                editor.webView.evaluateSearch("bridge.findPrevious()", callback);
            }
        } else if (id == R.id.search_next) {
            // Delegated to the editor in both modes.
            editor.findNext(callback);
        } else if (id == R.id.search_close) {
            closeSearch();
        } else if (id == R.id.replace_one) {
            String replacement = replaceText.getText().toString();
            if (editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                AETextView textView = editor.textView;
                Selection sel = replaceNext(textView, textView.getText(), replacement);
                editor.onFindResult(sel, callback);
            } else if (editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                AEWebView webView = editor.webView;
                // Here the pending value is the replacement text; the search term itself is not
                // passed in this call.
                webView.searchQuery = replacement != null ? replacement : "";
                webView.evaluateSearch("bridge.replace(window.AEJSInterface.pullPendingSearch())", callback);
            }
        } else if (id == R.id.replace_all) {
            // An empty search does nothing, with no toast and no search.
            if (searchText.length() == 0) {
                return;
            }
            String replacement = replaceText.getText().toString();
            // Reports how many matches were replaced, then searches again.
            IntConsumer batchCallback = count -> {
                ToastUtils.show(activity.getString(R.string.app_replaced_count, count));
                runSearch();
            };
            if (editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                AETextView textView = editor.textView;
                int count = replaceAll(textView, textView.getText(), replacement);
                batchCallback.accept(count);
            } else if (editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                AEWebView webView = editor.webView;
                // A second press while a web replace-all is still pending reports 0 and searches
                // again instead of starting another run.
                if (webView.replacing) {
                    batchCallback.accept(0);
                    return;
                }
                webView.replacing = true;
                webView.searchQuery = replacement != null ? replacement : "";
                // Evaluates to 0 when the page has no bridge.
                webView.evaluateJavascript("window.bridge ? bridge.replaceAll(window.AEJSInterface.pullPendingSearch()) : 0",
                        value -> {
                            // Cleared before parsing, so a bad result still frees the next
                            // replace-all.
                            webView.replacing = false;
                            int count = 0;
                            try {
                                // evaluateJavascript hands back the result as JSON text: "3"
                                // parses to 3.0 and becomes 3, while "null" throws and leaves
                                // count at 0.
                                count = value != null ? (int) Double.parseDouble(value) : 0;
                            } catch (NumberFormatException ignored) {
                            }
                            batchCallback.accept(count);
                        });
            }
        }
    }

    // Replaces the search match at or after the current selection (wrapping to the start) with
    // 'replacement' and returns the selection of the next match. For read-only text it only reports
    // the match position without replacing. Returns an empty selection when there is no compiled
    // pattern, no text or no match.
    private static Selection replaceNext(AETextView textView, Editable editable,
                                         String replacement) {
        if (textView.searchPattern == null || editable == null) {
            return new Selection(0, 0);
        }
        // Read-only text only reports the match position and leaves the text unchanged.
        if (textView.config.readOnly) {
            return textView.matchPosition(editable, textView.getSelectionStart());
        }
        Matcher m = textView.searchPattern.matcher(editable);
        // Clamped into 0..length, because Matcher.find(int) throws for an offset past the end; -1
        // becomes 0.
        int start = Math.min(Math.max(0, textView.getSelectionStart()), editable.length());
        // Tries from the cursor, then wraps to the start. In "ab ab" with needle "ab" and the
        // cursor at 4, the first find fails and the second matches at 0.
        if (!m.find(start) && !m.find(0)) {
            return new Selection(0, 0);
        }
        int matchStart = m.start();
        String rep = replacement != null ? replacement : "";
        editable.replace(matchStart, m.end(), rep);
        // Resumes after the inserted text, so a replacement that contains the needle is not
        // matched again. Replacing "a" with "aa" continues past the new "aa".
        return textView.findMatch(matchStart + rep.length(), true);
    }

    // Replaces every search match inside a single batch edit and returns the number of
    // replacements made. Does nothing without a pattern or text, or for a read-only editor.
    private static int replaceAll(AETextView textView, Editable editable, String replacement) {
        if (textView.searchPattern == null || editable == null || textView.config.readOnly) {
            return 0;
        }
        String rep = replacement != null ? replacement : "";
        Matcher m = textView.searchPattern.matcher(editable);
        ArrayList<int[]> ranges = new ArrayList<>();
        ArrayList<String> repls = new ArrayList<>();
        // All offsets are collected before any edit, since the matcher reads the live Editable
        // that the edits below change.
        while (m.find()) {
            ranges.add(new int[]{m.start(), m.end()});
            repls.add(rep);
        }
        // From the end to the start: each replacement changes the length, so earlier matches keep
        // their offsets when we walk backwards.
        textView.beginBatchEdit();
        try {
            // Example: "xaxa" with needle "a" and replacement "bb" gives ranges [1,2] and [3,4].
            // Replacing 3..4 first yields "xaxbb", then 1..2 yields "xbbxbb".
            for (int i = ranges.size() - 1; i >= 0; i--) {
                int[] range = ranges.get(i);
                editable.replace(range[0], range[1], repls.get(i));
            }
        } finally {
            textView.endBatchEdit();
        }
        // The number of matches found, which is 0 when nothing matched.
        return ranges.size();
    }
}
