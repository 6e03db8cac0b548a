package app.webview;

import androidx.appcompat.widget.a_2;

import app.ftp.actions.DispatchRunnable;
import app.prefs.Prefs;

/**
 * Holds the browser options read from preferences when constructed; later preference changes are
 * not seen until a new instance is made.
 */
public final class BrowserSettings
{
	
	
	public boolean allowFileAccess;
	public boolean allowLocationAccess;
	public boolean blockNetworkImages;
	public boolean enableAppCache;
	public boolean blockZoomControls;
	public boolean enableDatabase;
	public boolean disableZoomControls;
	public boolean enableDomStorage;
	public boolean enableJavaScript;
	public boolean javaScriptOpensWindows;
	public boolean enableGeolocation;
	public boolean enableOverviewMode;
	public boolean loadImagesAutomatically;
	public boolean enablePopupBlocking;
	public boolean saveFormData;
	public boolean useWideViewport;
	public boolean allowMixedContent;
	public String encoding;
	public String userAgent;
	public int searchEngine;
	
	public final a_2 queue = new a_2();
	
	
	public BrowserSettings()
	{
		// Missing preferences fall back to the second argument, so a fresh install gets these
		// defaults.
		encoding = Prefs.getString("webs_encoding", "UTF-8");
		userAgent = Prefs.getString("webs_agent", UserAgents.DEFAULT);
		
		allowFileAccess = Prefs.getBoolean("webs_afa", true);
		allowLocationAccess = Prefs.getBoolean("webs_ala", true);
		blockNetworkImages = Prefs.getBoolean("webs_bni", false);
		enableAppCache = Prefs.getBoolean("webs_eac", true);
		blockZoomControls = Prefs.getBoolean("webs_bzc", true);
		enableDatabase = Prefs.getBoolean("webs_dbe", true);
		disableZoomControls = Prefs.getBoolean("webs_dzc", false);
		enableDomStorage = Prefs.getBoolean("webs_dse", true);
		enableJavaScript = Prefs.getBoolean("webs_jse", true);
		javaScriptOpensWindows = Prefs.getBoolean("webs_jseo", false);
		enableOverviewMode = Prefs.getBoolean("webs_eom", true);
		loadImagesAutomatically = Prefs.getBoolean("webs_lia", true);
		// This key carries a "_v2" suffix, so any value stored under an older popup key is not
		// read here.
		enablePopupBlocking = Prefs.getBoolean("webs_pbe_v2", false);
		saveFormData = Prefs.getBoolean("webs_sfd", true);
		useWideViewport = Prefs.getBoolean("webs_wwp", true);
		enableGeolocation = Prefs.getBoolean("webs_gle", true);
		allowMixedContent = Prefs.getBoolean("webs_mxc", false);
		
		// The argument order here differs from getString and getBoolean: the default 0 comes
		// first, then the key.
		searchEngine = Prefs.getInt(0, "webs_search_engine");
	}
	
	
	/**
	 * Calls queue.e() before queue.d(...) each time, so every apply goes through the same queue in
	 * a fixed order.
	 */
	public final void apply()
	{
		queue.e();
		queue.d(new DispatchRunnable(this, 21));
	}
	
	
}
