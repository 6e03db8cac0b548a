/*
 * Runs an in-app web browser screen around one WebView that is inflated into a container when the
 * view is created. setupWebView configures it from stored preferences, and it is driven by toolbar
 * buttons, a search box in the options menu and a long-press context menu. Typed or picked text
 * flows through loadUrl, which either completes an address and records it in the input history or
 * builds a search URL for the chosen engine. Addresses and page source handed in by other screens
 * arrive as the extra_host and extra_html arguments or the static pendingHtmlText, and
 * consumeArguments loads each handover once. The public update methods keep the buttons, title,
 * address text and empty state in step with the page, and the bookmark and history stores are
 * reloaded whenever the record list screen returns.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.editor.EditorChromeClient;
import app.fragments.DialogActionListener;
import app.webview.BrowserDefaults;
import app.webview.SearchEngineOption;
import app.webview.StringPair;
import contextmenu.ContextMenuItemListener;
import serial.BrowserHistory;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.BrowserRecordList;

/**
 * Browser screen built around one WebView that is inflated at runtime and may be absent; every
 * WebView use is guarded by a null check and webViewFailed records the failure for onResume to
 * report.
 */
public class BrowserFragment extends HelpSheetFragment implements View.OnClickListener {

    // Page source handed over by another screen; consumed once.
    public static CharSequence pendingHtmlText = null;

    /** Typed addresses and queries, for the search box suggestions. */
    public BrowserHistory inputHistory;
    /**
     * Empty-state panel whose icon and texts are set in onCreateView; it starts visible, loadHtml
     * hides it, and refreshState toggles it from whether a page exists.
     */
    public View errorView;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton reloadButton;
    public ImageButton shareButton;
    public ImageButton bookmarkButton;
    public ImageButton agentButton;
    public LinearProgressIndicator progressBar;
    /**
     * Stays null when the WebView layout fails to inflate, which is why every use below is
     * preceded by a null check.
     */
    public WebView webView = null;
    /**
     * Bookmark records, loaded with mode 0 and reloaded whenever the record list returns; the
     * bookmark button adds entries to it and removes entries from it.
     */
    public BookmarkStore bookmarks;
    /** Visited pages, added by the WebView client when a page finishes. */
    public BookmarkStore history;
    /**
     * Built over inputHistory.items itself rather than a copy, so new history entries appear once
     * notifyDataSetChanged is called; it is null until the options menu has been created.
     */
    public ArrayAdapter suggestionAdapter;
    /**
     * While true, the reload button stops the load instead of reloading, updateActions shows the
     * progress indicator, and refreshState treats the page as present.
     */
    public boolean loading = false;
    /**
     * Search action item, null before onCreateOptionsMenu runs, so loadUrl and updateAddressBar
     * check it before use.
     */
    public MenuItem searchItem = null;
    /**
     * Set when the WebView could not be inflated; while it is set, each onResume shows a dialog
     * about the missing WebView.
     */
    public boolean webViewFailed = false;
    /**
     * Intercepts system back only while the WebView has a page, so in every other state back
     * presses reach the activity.
     */
    public OnBackPressedCallback backCallback;
    /**
     * Opens the bookmark or history list and receives the picked record; it is registered in
     * onCreate, before the fragment is started, as the result API requires.
     */
    public ActivityResultLauncher<Intent> recordLauncher;

    /**
     * On becoming visible, pending arguments are loaded and back handling is re-evaluated; on
     * hiding, the back callback is disabled so back presses go to whichever screen is now shown.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            consumeArguments();
            updateBackEnabled();
        } else if (backCallback != null) {
            backCallback.setEnabled(false);
        }
    }

    /** MainActivity hands new arguments to the Browser while it is shown: they are loaded now. */
    @Override
    public final void onDetached() {
        consumeArguments();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stores are loaded before any view exists, so the view code can read them; mode 0 is
        // bookmarks and mode 1 is history, the same modes openRecordList passes to the list
        // screen.
        bookmarks = BrowserRecordList.createRecordSource(0);
        history = BrowserRecordList.createRecordSource(1);
        // A record picked in the bookmarks or history list comes back as extra_host and is
        // opened.
        recordLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Intent data = result.getData();
                    // A cancelled or data-less result opens nothing, but the stores below are
                    // still reloaded and the bookmark icon refreshed.
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                        String url = data.getStringExtra("extra_host");
                        if (!TextUtils.isEmpty(url)) {
                            loadUrl(url);
                        }
                    }
                    // The lists may have changed the stores.
                    bookmarks = BrowserRecordList.createRecordSource(0);
                    history = BrowserRecordList.createRecordSource(1);
                    updateBookmarkIcon();
                });
        // Back goes back in the page history while there is one; otherwise the callback steps
        // aside and the back press is dispatched again.
        backCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Disabling before redispatching matters: otherwise the dispatcher would hand
                    // the press straight back to this callback and it would never leave the
                    // screen.
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        };
        // Registered with this fragment as the lifecycle owner, so the dispatcher only consults it
        // while the fragment is started and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);

        // These static WebView calls may throw on a device without a usable WebView; a failure is
        // ignored here, and the inflation below decides whether a WebView exists.
        try {
            // Must run before any WebView is created to take effect, which is why it precedes the
            // inflation of the WebView layout.
            WebView.enableSlowWholeDocumentDraw();
            WebView.setWebContentsDebuggingEnabled(true);
        } catch (Exception e) {}

        backButton = view.findViewById(R.id.browser_back);
        backButton.setOnClickListener(this);
        reloadButton = view.findViewById(R.id.browser_refresh);
        reloadButton.setOnClickListener(this);
        forwardButton = view.findViewById(R.id.browser_forward);
        forwardButton.setOnClickListener(this);
        shareButton = view.findViewById(R.id.browser_share);
        shareButton.setOnClickListener(this);
        bookmarkButton = view.findViewById(R.id.browser_bookmark);
        bookmarkButton.setOnClickListener(this);
        agentButton = view.findViewById(R.id.browser_agent);
        agentButton.setOnClickListener(this);
        progressBar = view.findViewById(R.id.browser_progress);
        progressBar.setVisibility(View.GONE);
        // Must exist before onCreateOptionsMenu, which builds the suggestion adapter over its
        // items list.
        inputHistory = new BrowserHistory("browser_input_history", 100);
        ViewGroup parent = (LinearLayout) view.findViewById(R.id.browser_container);
        // The WebView is inflated separately from the rest of the layout, so when inflation fails
        // the buttons and empty state still appear and the failure is only recorded for onResume.
        try {
            webView = (WebView) inflater.inflate(R.layout.webview_layout, parent, false);
            parent.addView(webView);
        } catch (Exception e) {
            webView = null;
            webViewFailed = true;
        }
        // With a null WebView this returns at once; otherwise it applies preferences, clients and
        // context-menu registration.
        setupWebView();
        errorView = view.findViewById(R.id.empty_state);
        // Visible until a page loads; loadHtml and refreshState hide it.
        errorView.setVisibility(View.VISIBLE);
        ((ImageView) errorView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.earth);
        ((TextView) errorView.findViewById(R.id.empty_desc)).setText(R.string.app_empty_browser);
        ((TextView) errorView.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_browser);
        // Without this call onCreateOptionsMenu is never invoked, and the search box, history and
        // bookmark actions would not exist.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (webView != null)
            webView.destroy();
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first leaves only the browser's own items in the menu, whatever was added to it
        // before.
        menu.clear();
        inflater.inflate(R.menu.menu_browser, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setIcon(R.drawable.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            // ArrayAdapter keeps a reference to the list it is given, so loadUrl only needs
            // notifyDataSetChanged after adding to inputHistory.
            suggestionAdapter = new ArrayAdapter(
                    activity, R.layout.autocomplete, (ArrayList<String>) inputHistory.items);
            searchView.setQueryHint(getString(R.string.app_hint_hname));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    loadUrl(query.trim());
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            // The SearchView's inner text field is found by its AppCompat id so its colours, URI
            // keyboard and suggestion adapter can be set; it may be absent, hence the null check.
            final AutoCompleteTextView autoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            if (autoComplete != null) {
                autoComplete.setTextColor(activity.getColor(R.color.color_text_inverted));
                autoComplete.setHintTextColor(activity.getColor(R.color.color_hint));
                autoComplete.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                autoComplete.setAdapter(suggestionAdapter);
                // A picked suggestion is opened at once.
                autoComplete.setOnItemClickListener((parent, itemView, position, id) ->
                        loadUrl(String.valueOf(parent.getItemAtPosition(position))));
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Mode 1 opens the history list and mode 0 the bookmark list; the picked record comes back
        // through recordLauncher.
        if (id == R.id.action_history) {
            openRecordList(1);
            return true;
        } else if (id == R.id.action_bookmarks) {
            openRecordList(0);
            return true;
        } else if (id == R.id.action_show_ua) {
            // Does nothing until isReady holds, or when no WebView exists to read the user agent
            // from.
            if (!isReady() || webView == null) return true;
            final String ua = webView.getSettings().getUserAgentString();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.app_show_ua));
            builder.setMessage(ua);
            builder.setPositiveButton(getString(R.string.app_ok), null);
            // The negative button copies the user agent string to the clipboard and confirms with
            // a toast.
            builder.setNegativeButton(getString(R.string.app_copy), (dialog, which) -> copyText(ua));
            builder.show();
            return true;
        } else if (id == R.id.action_clear) {
            if (!isReady()) return true;
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage(getString(R.string.app_clear_history) + "?");
            // The yes button is handled by DialogActionListener with code 3; the same listener
            // class serves the WebView dialog and the agent picker with other codes.
            dialog.setPositiveButton(getString(R.string.app_yes),
                    new DialogActionListener(this, 3));
            dialog.setNegativeButton(getString(R.string.app_cancel), null);
            dialog.show();
            return true;
        } else if (id == R.id.action_help) {
            showHelpSheet(getString(R.string.app_help),
                    getString(R.string.app_help_browser));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shown on every resume while webViewFailed stays set, provided isReady holds.
        if (webViewFailed && isReady()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage(getString(R.string.app_nowebview));
            dialog.setPositiveButton(getString(R.string.app_yes),
                    new DialogActionListener(this, 0));
            dialog.setNegativeButton(getString(R.string.app_cancel), null);
            dialog.create().show();
        }
        if (webView != null) {
            // Pairs with webView.onPause in onPause; back handling is re-evaluated because onPause
            // disabled it.
            webView.onResume();
            updateBackEnabled();
        }
        // Settings are reapplied on each resume, so preference changes made on other screens take
        // effect when the user returns here.
        setupWebView();
        // Arguments set while the fragment was away are loaded now; ones already consumed have
        // been removed and are not loaded again.
        consumeArguments();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
        // Back handling stays off while paused; onResume turns it back on through
        // updateBackEnabled.
        if (backCallback != null) backCallback.setEnabled(false);
    }

    public final void updateBackEnabled() {
        if (backCallback == null) return;
        // getUrl() is null before the first load, so with no page loaded the first back press
        // leaves the screen instead of being held here.
        backCallback.setEnabled(webView != null && webView.getUrl() != null);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The hit test describes what was long-pressed: getExtra gives its link, phone number,
        // address or email, and when that is empty the page URL is used instead, which also
        // becomes the menu header.
        String url = null;
        WebView.HitTestResult result = null;
        if (webView != null) {
            result = webView.getHitTestResult();
            url = result.getExtra();
            if (TextUtils.isEmpty(url)) {
                url = webView.getUrl();
            }
            menu.setHeaderTitle(url);
        }
        // Every item below shares this listener, which is built with the resolved url; without a
        // WebView that url is null. Each item carries its own id from 0 to 8.
        ContextMenuItemListener listener = new ContextMenuItemListener(1, this, url);
        if (result != null) {
            // At most one type-specific group is added; for example a long press on a linked image
            // (SRC_IMAGE_ANCHOR_TYPE) gets the save and view image items, while a plain link gets
            // the open-URL item.
            switch (result.getType()) {
                case WebView.HitTestResult.PHONE_TYPE:
                    menu.add(0, 6, 0, getString(R.string.app_call)).setOnMenuItemClickListener(listener);
                    break;
                case WebView.HitTestResult.GEO_TYPE:
                    menu.add(0, 5, 0, getString(R.string.app_omap)).setOnMenuItemClickListener(listener);
                    break;
                case WebView.HitTestResult.EMAIL_TYPE:
                    menu.add(0, 4, 0, getString(R.string.app_mail)).setOnMenuItemClickListener(listener);
                    break;
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    menu.add(0, 2, 0, getString(R.string.app_image_save)).setOnMenuItemClickListener(listener);
                    menu.add(0, 3, 0, getString(R.string.app_image_view)).setOnMenuItemClickListener(listener);
                    break;
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    menu.add(0, 8, 0, getString(R.string.app_open_url)).setOnMenuItemClickListener(listener);
                    break;
                case WebView.HitTestResult.UNKNOWN_TYPE:
                    menu.add(0, 7, 0, getString(R.string.app_source)).setOnMenuItemClickListener(listener);
                    break;
            }
        }
        // Copy and share URL are added for every long press, including when there is no WebView or
        // the hit type matched no case.
        menu.add(0, 0, 0, getString(R.string.app_copy_url)).setOnMenuItemClickListener(listener);
        menu.add(0, 1, 0, getString(R.string.app_share_url)).setOnMenuItemClickListener(listener);
    }

    public final void setupWebView() {
        // Every setting is read from Prefs with its default value and applied to the WebView; both
        // clients are replaced on each call, and the WebView is registered for the context menu
        // again.
        if (webView == null) return;
        String encoding = Prefs.getString("webs_encoding",
                "UTF-8");
        String agentString = Prefs.getString("webs_agent",
                BrowserDefaults.defaultAgent);
        boolean bafa = Prefs.getBoolean("webs_afa", true);
        boolean bala = Prefs.getBoolean("webs_ala", true);
        boolean bbni = Prefs.getBoolean("webs_bni", false);
        boolean beac = Prefs.getBoolean("webs_eac", true);
        boolean bbzc = Prefs.getBoolean("webs_bzc", true);
        boolean bdbe = Prefs.getBoolean("webs_dbe", true);
        boolean bdzc = Prefs.getBoolean("webs_dzc", false);
        boolean bdse = Prefs.getBoolean("webs_dse", true);
        boolean bjse = Prefs.getBoolean("webs_jse", true);
        boolean bjseo = Prefs.getBoolean("webs_jseo", false);
        boolean beom = Prefs.getBoolean("webs_eom", true);
        boolean blia = Prefs.getBoolean("webs_lia", true);
        boolean bmvc = Prefs.getBoolean("webs_pbe_v2", false);
        boolean bsfd = Prefs.getBoolean("webs_sfd", true);
        boolean bwwp = Prefs.getBoolean("webs_wwp", true);
        boolean bgle = Prefs.getBoolean("webs_gle", true);
        boolean bmxc = Prefs.getBoolean("webs_mxc", false);
        Prefs.getInt(0, "webs_search_engine");
        registerForContextMenu(webView);
        webView.getSettings().setAllowFileAccess(bafa);
        webView.getSettings().setAllowContentAccess(bala);
        webView.getSettings().setDisplayZoomControls(bdzc);
        webView.getSettings().setBlockNetworkImage(bbni);
        webView.getSettings().setBuiltInZoomControls(bbzc);
        webView.getSettings().setDatabaseEnabled(bdbe);
        webView.getSettings().setDefaultTextEncodingName(encoding);
        webView.getSettings().setDomStorageEnabled(bdse);
        webView.getSettings().setGeolocationEnabled(bgle);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(bjseo);
        webView.getSettings().setJavaScriptEnabled(bjse);
        webView.getSettings().setLoadWithOverviewMode(beom);
        webView.getSettings().setLoadsImagesAutomatically(blia);
        // The webs_pbe_v2 preference is the opposite of what setMediaPlaybackRequiresUserGesture
        // takes, hence the negation: with the default false, playback needs a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(!bmvc);
        // With webs_eac off, the cache is not used and resources are loaded from the network.
        webView.getSettings().setCacheMode(
                beac ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // By default webs_mxc is false and HTTP content on HTTPS pages is blocked; turning it on
        // allows all such content.
        webView.getSettings().setMixedContentMode(
                !bmxc ? WebSettings.MIXED_CONTENT_NEVER_ALLOW :
                        WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setSaveFormData(bsfd);
        webView.getSettings().setUseWideViewPort(bwwp);
        webView.getSettings().setUserAgentString(agentString);
        // Both clients are constructed with this fragment, through which they can reach its public
        // fields and update methods.
        webView.setWebViewClient(new ForwardingWebViewClient(this, (byte) 1));
        webView.setWebChromeClient(new EditorChromeClient(this, 1));
    }

    public final void loadUrl(String url) {
        // Needs a ready fragment and a network connection; when offline, a toast explains and
        // nothing is recorded or loaded.
        if (!isReady()) return;
        if (!AppUtils2.isOnline()) {
            ToastUtils.show(getString(R.string.app_online_fail));
            return;
        }
        // Collapsing the search action lets updateAddressBar write the new address into the box,
        // since it skips while the box is expanded.
        if (searchItem != null)
            searchItem.collapseActionView();

        if (AppUtils2.isValidUrl(url)) {
            // Only addresses are stored. The adapter wraps the history list itself, so it is only
            // told to redraw.
            if (inputHistory != null && inputHistory.add(url) && suggestionAdapter != null) {
                suggestionAdapter.notifyDataSetChanged();
            }
            // A host followed by a port number, e.g. "example.com:8080", names no scheme.
            if (!SCHEME_PATTERN.matcher(url).matches() || url.matches("^[^:/]+:\\d+(/.*)?$"))
                url = "http://" + url;
        } else {
            // Not an address: search the text with the selected engine.
            String encoding = Prefs.getString("webs_encoding",
                    "UTF-8");
            String agentString = Prefs.getString("webs_agent",
                    BrowserDefaults.defaultAgent);
            boolean bafa = Prefs.getBoolean("webs_afa",
                    true);
            boolean bala = Prefs.getBoolean("webs_ala",
                    true);
            boolean bbni = Prefs.getBoolean("webs_bni",
                    false);
            boolean beac = Prefs.getBoolean("webs_eac",
                    true);
            boolean bbzc = Prefs.getBoolean("webs_bzc",
                    true);
            boolean bdbe = Prefs.getBoolean("webs_dbe",
                    true);
            boolean bdzc = Prefs.getBoolean("webs_dzc",
                    false);
            boolean bdse = Prefs.getBoolean("webs_dse",
                    true);
            boolean bjse = Prefs.getBoolean("webs_jse",
                    true);
            boolean bjseo = Prefs.getBoolean("webs_jseo",
                    false);
            boolean beom = Prefs.getBoolean("webs_eom",
                    true);
            boolean blia = Prefs.getBoolean("webs_lia",
                    true);
            boolean bmvc = Prefs.getBoolean("webs_pbe_v2",
                    false);
            boolean bsfd = Prefs.getBoolean("webs_sfd",
                    true);
            boolean bwwp = Prefs.getBoolean("webs_wwp",
                    true);
            boolean bgle = Prefs.getBoolean("webs_gle",
                    true);
            boolean bmxc = Prefs.getBoolean("webs_mxc",
                    false);
            // The stored engine index is clamped, so values outside 0 to 4 such as -1 or 7 fall
            // back to engine 0; the text is URL-encoded and appended to that engine's prefix, so
            // "a b" is sent as "a%20b".
            int search = Prefs.getInt(0, "webs_search_engine");
            search = search >= 0 && search < 5
                    ? search : 0;
            String engine = SearchEngineOption.prefixes[search];
            url = new StringBuilder(engine).append(Uri.encode(url)).toString();
        }
        // The keyboard is hidden before loading; without a WebView the URL is still built and an
        // address still recorded, but nothing loads.
        hideKeyboard();
        if (webView != null)
            webView.loadUrl(url);
    }

    /**
     * Acts only when an extra_host argument is present, so a pendingHtmlText set without one waits
     * until such an argument arrives.
     */
    public final void consumeArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("extra_host")) {
            String url = args.getString("extra_host");
            String html;
            // Precedence is pendingHtmlText first, which is cleared as it is read so it loads
            // once, then a non-empty extra_html, then a plain load of a non-empty extra_host.
            if (pendingHtmlText != null) {
                html = pendingHtmlText.toString();
                pendingHtmlText = null;
                loadHtml(url, html);
            } else {
                html = args.getString("extra_html");
                if (!TextUtils.isEmpty(html)) {
                    loadHtml(url, html);
                } else if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
            }
            // Both keys are removed after use, so later calls from onResume, onHiddenChanged or
            // onDetached do not load the same handover again.
            args.remove("extra_host");
            args.remove("extra_html");
        }
    }

    public final void loadHtml(String url, String html) {
        if (webView == null) return;
        if (errorView != null) errorView.setVisibility(View.GONE);
        // The HTML is shown with url as its base URL, so relative links and resources resolve
        // against that address; zoomOut and scrollTo(0, 0) then start the view zoomed out at the
        // top.
        webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        webView.zoomOut();
        webView.scrollTo(0, 0);
    }

    public final void openRecordList(int mode) {
        if (!isReady()) return;
        // The mode travels as extra_record_mode; the result is handled by the callback registered
        // in onCreate, which opens the picked record and reloads both stores.
        Intent intent = new Intent(activity, BrowserRecordList.class);
        intent.putExtra("extra_record_mode", mode);
        recordLauncher.launch(intent);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    public final void onClick(View view) {
        // Each button is tested with its own if; every branch gives haptic feedback first, even
        // when the WebView is missing and nothing else happens.
        if (view == backButton) {
            backButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (webView != null)
                webView.goBack();
        }
        if (view == forwardButton) {
            forwardButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (webView != null)
                webView.goForward();
        }
        if (view == reloadButton) {
            reloadButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (webView != null) {
                // The reload button acts as a toggle: it stops a load in progress and otherwise
                // reloads.
                if (loading)
                    webView.stopLoading();
                else
                    webView.reload();
            }
        }
        if (view == shareButton) {
            shareButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (webView != null) {
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The address goes out as an ACTION_VIEW intent inside a chooser, letting the
                    // user pick an app to open it in; an empty address shows an error toast
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(Intent.createChooser(intent, getString(R.string.app_share)));
                    activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                } else {
                    ToastUtils.show(getString(R.string.app_error));
                }
            }
        }
        if (view == bookmarkButton) {
            bookmarkButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (webView != null) {
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Removal scans from the end so the remaining indices stay valid, and it drops
                    // every entry with that URL, for example duplicates at positions 2 and 5; the
                    // store is then saved explicitly, while adding goes through bookmarks.add.
                    if (bookmarks.contains(url)) {
                        BookmarkStore store = bookmarks;
                        ArrayList<BookmarkEntry> entries = store.items;
                        for (int i = entries.size() - 1; i >= 0; i--) {
                            if (entries.get(i).url.equals(url)) {
                                entries.remove(i);
                            }
                        }
                        store.save();
                        ToastUtils.show(getString(R.string.app_bookmark_removed));
                    } else {
                        // WebView.getTitle may be null when the page has no title; the value is
                        // stored as it is.
                        String title = webView.getTitle();
                        bookmarks.add(new BookmarkEntry(url, title));
                        ToastUtils.show(getString(R.string.app_bookmark_added));
                    }
                    // Refreshes the icon so it matches whether the current URL is now bookmarked.
                    updateBookmarkIcon();
                }
            }
        }
        if (view == agentButton) {
            agentButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (!isReady()) return;
            ArrayList<String> names = new ArrayList<>();
            // Only the key of each agent pair is shown; the tapped index goes to
            // DialogActionListener with code 2.
            for (StringPair item : (List<StringPair>) BrowserDefaults.agents) {
                names.add(item.key);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.app_set_ua));
            builder.setItems(names.toArray(new CharSequence[0]),
                    new DialogActionListener(this, 2));
            builder.create().show();
        }
    }

    public final void updateBookmarkIcon() {
        // Shows the filled icon only when a non-empty current URL is in bookmarks; with no page
        // loaded the outline icon is shown.
        if (bookmarkButton == null || webView == null) return;
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url) && bookmarks.contains(url)) {
            bookmarkButton.setImageResource(R.drawable.bookmark_filled);
        } else {
            bookmarkButton.setImageResource(R.drawable.bookmark);
        }
    }


    /** An address that already names its scheme, e.g. "https://..." or "mailto:...". */
    public static final java.util.regex.Pattern SCHEME_PATTERN =
            java.util.regex.Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.*", java.util.regex.Pattern.DOTALL);

    /**
     * Opens a new file in the public Downloads folder for a saved image. Returns null when it
     * cannot be created.
     */
    public static OutputStream openDownloadStream(ContentResolver resolver, String fileName, String mimeType)
            throws IOException {
        // From Q onward the file is inserted into MediaStore Downloads under the Downloads
        // relative path, and null is returned when the insert fails; the caller owns and must
        // close the returned stream.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            return uri != null ? resolver.openOutputStream(uri) : null;
        }
        // Before Q, a missing Downloads folder is created and null is returned if that fails;
        // FileOutputStream overwrites any existing file with the same name.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new FileOutputStream(new File(dir, fileName));
    }

    /** Shows the page title in the action bar; an empty title shows the tool's name. */
    public final void setPageTitle(String title) {
        if (!isReady()) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            // Covers both a null and an empty title, so the action bar never stays blank.
            title = getString(R.string.app_browser);
        }
        activity.setTitle(title);
    }

    /** Back handling and the bookmark icon follow the page now shown. */
    public final void updateToolbar() {
        updateBackEnabled();
        updateBookmarkIcon();
    }

    /** The search box shows the address of the page now shown, while it is not being edited. */
    public final void updateAddressBar() {
        // Skipped while the search action is expanded, so text the user is typing is not
        // overwritten by navigation.
        if (searchItem == null || webView == null || searchItem.isActionViewExpanded()) {
            return;
        }
        SearchView searchView = (SearchView) searchItem.getActionView();
        String url = webView.getUrl();
        if (searchView != null && url != null) {
            // Passing false only sets the text; it does not fire onQueryTextSubmit, which would
            // load the page again.
            searchView.setQuery(url, false);
        }
    }

    /**
     * Navigation, share and bookmark buttons are enabled only when they can act; the activity's
     * progress indicator follows loading.
     */
    public final void updateActions() {
        // Back and forward follow the WebView's own history; share and bookmark need a non-empty
        // current URL, and all four are disabled without a WebView.
        setProgressVisible(loading);
        boolean hasPage = webView != null && !TextUtils.isEmpty(webView.getUrl());
        if (backButton != null) backButton.setEnabled(webView != null && webView.canGoBack());
        if (forwardButton != null) forwardButton.setEnabled(webView != null && webView.canGoForward());
        if (shareButton != null) shareButton.setEnabled(hasPage);
        if (bookmarkButton != null) bookmarkButton.setEnabled(hasPage);
    }

    /**
     * The empty-state view shows while there is no WebView or no page.
     */
    public final void refreshState() {
        // A page counts as present while loading even before getUrl reports one, so the empty
        // state disappears as soon as a load starts.
        boolean hasPage = webView != null && (loading || !TextUtils.isEmpty(webView.getUrl()));
        if (errorView != null) {
            errorView.setVisibility(hasPage ? View.GONE : View.VISIBLE);
        }
    }

    public final void hideKeyboard() {
        if (activity == null) {
            return;
        }
        // The keyboard is hidden through the focused view's window token; with nothing focused, it
        // is left as it is.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public final void copyText(String text) {
        if (activity == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip carries the label "text"; the confirming toast appears only when the
            // clipboard service exists.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.show(getString(R.string.app_copied));
        }
    }

}
