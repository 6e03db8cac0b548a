/*
 * Hosts an in-app WebView browser. onCreate adds the WebView to its container and applies
 * preference-driven settings. It then shows either HTML handed over through the static pendingHtml
 * or the extra_html extra, with extra_host as the base URL, or navigates to extra_host. The search
 * view in the options menu feeds typed addresses to loadAddress, which checks them, records them
 * in history and loads them. Toolbar buttons go through onClick, and onResume applies the settings
 * again so preference changes take effect.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.webview.BrowserDefaults;
import app.webview.BrowserSettings;

import common.ChromeClient;
import common.NoWebViewDialogListener;

import unnamed.Prefs;

import serial.BrowserHistory;

import webtools.ddm.com.webtools.utils.Utils;

import web.WebClient;

import webtools.ddm.com.webtools.R;

/**
 * The Class Browser.
 */
public class Browser extends AppActivity implements OnClickListener
{
	
	/** The content view. */
	public WebView webView;
	
	/** The history. */
	public BrowserHistory history;
	
	/** The history adapter. */
	public ArrayAdapter historyAdapter;
	
	/** The action bar. */
	public ActionBar actionBar;
	
	/** The search item. */
	public MenuItem searchItem;
	
	/** The back button. */
	public ImageButton backButton;
	
	/** The refresh button. */
	public ImageButton refreshButton;
	
	/** The forward button. */
	public ImageButton forwardButton;
	
	/** The clear button. */
	public ImageButton clearButton;
	
	/** The share button. */
	public ImageButton shareButton;
	
	/** The progress indicator. */
	public LinearProgressIndicator progressIndicator;
	
	/** The loading. */
	public boolean loading = false;
	
	/** The webiew missing.*/
	public boolean webViewMissing = false;
	
	/** Page HTML content. */
	public static CharSequence pendingHtml;
	
	/**
	 * Builds the UI. A failed WebView inflation leaves webView null, so every later use of webView
	 * is guarded by a null check.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// enableSlowWholeDocumentDraw only affects WebViews created after the call, so it must run
		// before the inflation below; the try lets setup go on if either static call throws.
		try
		{
			WebView.enableSlowWholeDocumentDraw();
			WebView.setWebContentsDebuggingEnabled(true);
		}
		catch(Exception e)
		{
		}
		setContentView(R.layout.browser_view);
		Utils.applyWindowInsets(this, findViewById(R.id.root_layout), false);
		actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		backButton = (ImageButton)findViewById(R.id.browser_back);
		backButton.setOnClickListener(this);
		refreshButton = (ImageButton)findViewById(R.id.browser_refresh);
		refreshButton.setOnClickListener(this);
		forwardButton = (ImageButton)findViewById(R.id.browser_forward);
		forwardButton.setOnClickListener(this);
		clearButton = (ImageButton)findViewById(R.id.browser_clear);
		clearButton.setOnClickListener(this);
		shareButton = (ImageButton)findViewById(R.id.browser_share);
		shareButton.setOnClickListener(this);
		progressIndicator = (LinearProgressIndicator)findViewById(R.id.browser_progress);
		progressIndicator.setVisibility(View.GONE);
		LinearLayout webContent = (LinearLayout)findViewById(R.id.browser_container);
		// If inflation throws, webView stays null and webViewMissing makes onResume show the
		// no-WebView dialog.
		try
		{
			webView = (WebView)getLayoutInflater().inflate(R.layout.webview_layout, webContent, false);
			webContent.addView(webView);
		}
		catch(Exception e)
		{
			webViewMissing = true;
		}
		// Does nothing when inflation failed, because configureWebView checks webView first.
		configureWebView();
		Intent intent = getIntent();
		if(intent != null)
		{
			String host = intent.getStringExtra("extra_host");
			String data;
			// The static pendingHtml takes precedence over the extra_html extra and is cleared
			// after one use, so a later launch cannot show the same content again.
			if(pendingHtml != null)
			{
				data = pendingHtml.toString();
				pendingHtml = null;
			}
			else
			{
				data = intent.getStringExtra("extra_html");
			}
			// With no HTML and extra_host set to example.com, the page is loaded through
			// loadAddress and its checks; when both are empty the browser stays blank.
			if(TextUtils.isEmpty(data))
			{
				if(!TextUtils.isEmpty(host))
				{
					loadAddress(host);
				}
			}
			else
			{
				if(webView != null)
				{
					// The host serves as the base URL, so relative links in the supplied HTML
					// resolve against it; a null host is accepted by loadDataWithBaseURL.
					webView.loadDataWithBaseURL(host, data, "text/html", "UTF-8", null);
					webView.zoomOut();
					webView.scrollTo(0, 0);
				}
			}
		}
	}
	
	/**
	 * Configure web view.
	 */
	public final void configureWebView()
	{
		// Reads every setting from Prefs on each call, falling back to the given defaults (for
		// example JavaScript on, DOM storage off, file access on), and copies them onto the
		// WebView settings. It is called from onCreate and again from onResume.
		if(webView != null)
		{
			Executors.newSingleThreadExecutor();
			final String CODE = Prefs.getString("webs_encoding", "UTF-8");
			final String AGENT = Prefs.getString("webs_agent", BrowserDefaults.defaultAgent);
			final boolean AFA = Prefs.getBoolean("webs_afa", true);
			final boolean ALA = Prefs.getBoolean("webs_ala", true);
			final boolean BNI = Prefs.getBoolean("webs_bni", false);
			Prefs.getBoolean("webs_eac", true);
			final boolean BZC = Prefs.getBoolean("webs_bzc", true);
			final boolean DBE = Prefs.getBoolean("webs_dbe", true);
			final boolean DZC = Prefs.getBoolean("webs_dzc", false);
			final boolean DSE = Prefs.getBoolean("webs_dse", false);
			final boolean JSE = Prefs.getBoolean("webs_jse", true);
			final boolean JSEO = Prefs.getBoolean("webs_jseo", false);
			final boolean EOM = Prefs.getBoolean("webs_eom", true);
			final boolean LIA = Prefs.getBoolean("webs_lia", true);
			final boolean PBE = Prefs.getBoolean("webs_pbe", true);
			final boolean SFD = Prefs.getBoolean("webs_sfd", true);
			final boolean WWP = Prefs.getBoolean("webs_wwp", true);
			final boolean GLE = Prefs.getBoolean("webs_gle", true);
			if(webView != null)
			{
				// Lets a long-press on the page reach onCreateContextMenu.
				registerForContextMenu(webView);
				webView.getSettings().setAllowFileAccess(AFA);
				webView.getSettings().setAllowContentAccess(ALA);
				webView.getSettings().setBlockNetworkImage(BNI);
				webView.getSettings().setBuiltInZoomControls(BZC);
				webView.getSettings().setDisplayZoomControls(DZC);
				webView.getSettings().setDatabaseEnabled(DBE);
				webView.getSettings().setDefaultTextEncodingName(CODE);
				webView.getSettings().setDomStorageEnabled(DSE);
				webView.getSettings().setGeolocationEnabled(GLE);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(JSEO);
				webView.getSettings().setJavaScriptEnabled(JSE);
				webView.getSettings().setLoadWithOverviewMode(EOM);
				webView.getSettings().setLoadsImagesAutomatically(LIA);
				webView.getSettings().setMediaPlaybackRequiresUserGesture(PBE);
				webView.getSettings().setSaveFormData(SFD);
				webView.getSettings().setUseWideViewPort(WWP);
				webView.getSettings().setUserAgentString(AGENT);
				// New client objects are built on every call and replace the previous ones.
				webView.setWebViewClient(new WebClient(this, 1));
				webView.setWebChromeClient(new ChromeClient(this, 0));
			}
		}
	}
	
	/**
	 * history and historyAdapter are created here, so they stay null until the menu is inflated.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_browser, menu);
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setIcon(R.drawable.search);
		final SearchView searchView = (SearchView)searchItem.getActionView();
		if(searchView != null)
		{
			// The history is opened with the name browser_input_history and a size argument of
			// 100, and the adapter is built on its items list.
			history = new BrowserHistory("browser_input_history", 100);
			ArrayList<String> list = (ArrayList<String>)history.items;
			historyAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete, list);
			searchView.setQueryHint(getString(R.string.app_hint_hname));
			searchView.setOnQueryTextListener(new ka.BrowserSearchListener(this, 17));
			// The inner text field of the SearchView gets inverted colours, a URI keyboard and the
			// history suggestions.
			AutoCompleteTextView text = (AutoCompleteTextView)searchView.findViewById(R.id.search_src_text);
			if(text != null)
			{
				text.setTextColor(getColor(R.color.color_text_inverted));
				text.setHintTextColor(getColor(R.color.color_hint));
				text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
				text.setAdapter(historyAdapter);
				searchView.setOnSuggestionListener(new unnamed.SuggestionClickListener(this, text, (byte) 10));
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Pauses WebView processing while the activity is in the background.
	 */
	@Override
	public final void onPause()
	{
		super.onPause();
		if(webView != null)
		{
			webView.onPause();
		}
	}
	
	/**
	 * An IllegalArgumentException from super.onResume is caught so the rest of the resume work
	 * still runs.
	 */
	@Override
	public final void onResume()
	{
		try
		{
			super.onResume();
		}
		catch(IllegalArgumentException e)
		{
		}
		// The dialog appears on every resume for as long as the WebView could not be created.
		if(webViewMissing)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(Browser.this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(getString(R.string.app_nowebview));
			builder.setPositiveButton(getString(R.string.app_yes), new NoWebViewDialogListener(this, 0));
			builder.setNegativeButton(getString(R.string.app_cancel), new NoWebViewDialogListener(this, 1));
			builder.create().show();
		}
		if(webView != null)
		{
			webView.onResume();
		}
		// Applies the settings again so that preference changes made in other screens reach the
		// WebView.
		configureWebView();
		// Saving the browser settings runs on a new thread, off the UI thread.
		new Thread(() -> new BrowserSettings().save()).start();
	}
	
	/**
	 * Releases the WebView after the activity itself is destroyed.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if(webView != null)
		{
			webView.destroy();
		}
	}
	
	/**
	 * The Up arrow closes the browser; all other items fall through to the superclass.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds the long-press menu from the WebView hit test. One listener created with the hit data
	 * handles every item. Items added through menu.add have their id read from the MenuItem the
	 * listener receives.
	 */
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		String data = null;
		HitTestResult result = null;
		if(webView != null)
		{
			result = webView.getHitTestResult();
			data = result.getExtra();
			// A long-press on plain text gives no extra, so the header falls back to the current
			// page URL.
			if(TextUtils.isEmpty(data))
			{
				data = webView.getUrl();
			}
			menu.setHeaderTitle(data);
		}
		OnMenuItemClickListener listener = new common.BrowserLinkMenuListener(0, this, data);
		// When webView is null, result stays null and only the copy and share entries added below
		// appear.
		if(result != null)
		{
			switch(result.getType())
			{
			case HitTestResult.PHONE_TYPE:
				menu.add(Menu.NONE, 6, Menu.NONE, getString(R.string.app_call)).setOnMenuItemClickListener(listener);
				break;
			case HitTestResult.EMAIL_TYPE:
				menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.app_mail)).setOnMenuItemClickListener(listener);
				break;
			case HitTestResult.GEO_TYPE:
				menu.add(Menu.NONE, 5, Menu.NONE, getString(R.string.app_omap)).setOnMenuItemClickListener(listener);
				break;
				case HitTestResult.SRC_ANCHOR_TYPE://Link
					menu.add(Menu.NONE, 8, Menu.NONE, getString(R.string.app_open_url)).setOnMenuItemClickListener(listener);
					break;
			case HitTestResult.IMAGE_TYPE: //Image
			// Plain images and image links both get the save and view entries; text links get only
			// the open-URL entry.
			case HitTestResult.SRC_IMAGE_ANCHOR_TYPE: //Link
				menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.app_image_save)).setOnMenuItemClickListener(listener);
				menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.app_image_view)).setOnMenuItemClickListener(listener);
				break;
			case HitTestResult.UNKNOWN_TYPE:
				menu.add(Menu.NONE, 7, Menu.NONE, getString(R.string.app_source)).setOnMenuItemClickListener(listener);
				break;
			}
		}
		// Copy URL and share URL are added for every hit type.
		menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.app_copy_url)).setOnMenuItemClickListener(listener);
		menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.app_share_url)).setOnMenuItemClickListener(listener);
	}
	
	/**
	 * Hides the soft keyboard whenever a menu opens so it does not cover the menu.
	 */
	@Override
	public final boolean onMenuOpened(int featureId, Menu menu)
	{
		Utils.hideKeyboard(null, this);
		return super.onMenuOpened(featureId, menu);
	}
	
	/**
	 * Checks which toolbar button was clicked by comparing references; the checks are separate
	 * ifs, but a view matches at most one of them.
	 */
	@Override
	public void onClick(View v)
	{
		if(v == backButton)
		{
			backButton.performHapticFeedback(16);
			if(webView != null)
			{
				webView.goBack();
			}
		}
		if(v == forwardButton)
		{
			forwardButton.performHapticFeedback(16);
			if(webView != null)
			{
				webView.goForward();
			}
		}
		if(v == refreshButton)
		{
			refreshButton.performHapticFeedback(16);
			if(webView != null)
			{
				// The refresh button stops the page while the loading flag is set and reloads it
				// otherwise.
				if(loading)
				{
					webView.stopLoading();
				}
				else
				{
					webView.reload();
				}
			}
		}
		if(v == clearButton)
		{
			clearButton.performHapticFeedback(16);
			if(webView != null)
			{
				// Clears saved form data, the back/forward list, find-in-page matches, remembered
				// SSL decisions and the cache; passing true to clearCache also removes disk files.
				webView.clearFormData();
				webView.clearHistory();
				webView.clearMatches();
				webView.clearSslPreferences();
				webView.clearCache(true);
			}
		}
		if(v == shareButton)
		{
			shareButton.performHapticFeedback(16);
			if(webView != null)
			{
				// Shares the current page URL through a chooser; when no URL is available, for
				// example before any page has loaded, an error toast is shown instead.
				String url = webView.getUrl();
				if(!TextUtils.isEmpty(url))
				{
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, url);
					startActivity(Intent.createChooser(intent, getString(R.string.app_share)));
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				}
				else
				{
					Utils.showToast(getString(R.string.app_error));
				}
			}
		}
	}
	
	/**
	 * Load address.
	 * @param address the address
	 */
	public final void loadAddress(String address)
	{
		if(!Utils.isOnline())
		{
			Utils.showToast(getString(R.string.app_online_fail));
			return;
		}
		// The address must match HOST_PATTERN or be an IP address, so an input that matches
		// neither is rejected before any loading.
		if(TextUtils.isEmpty(address) || (!Utils.HOST_PATTERN.matcher(address).matches() && !Utils.isIpAddress(address)))
		{
			Utils.showToast(getString(R.string.app_inv_host));
			return;
		}
		if(searchItem != null)
		{
			searchItem.collapseActionView();
		}
		// the history exists only once the options menu has been created
		if(history != null && history.add(address))
		{
			historyAdapter.add(address);
			historyAdapter.notifyDataSetChanged();
		}
		if(!Utils.URL_PATTERN.matcher(address).matches())
		{
			address = "http://" + address;
		}
		// The keyboard is hidden before loading so the page area is fully visible.
		Utils.hideKeyboard(null, this);
		if(webView != null)
		{
			webView.loadUrl(address);
		}
	}
}
