/*
 * Loads browser preferences from Prefs into public fields when constructed, each with its own
 * default, and writes them back with save. Callers change fields and then call apply, which queues
 * save on a single-thread executor so writes run off the caller's thread and in call order. The
 * constructor and save must use the same key for each field, or a value written under one key is
 * never read back.
 */
package app.webview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Prefs;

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
	
	/**
	 * save reads the fields when it runs, not when apply is called, so a field changed after apply
	 * but before the queued save runs is still written.
	 */
	public final ExecutorService queue = Executors.newSingleThreadExecutor();
	
	
	public BrowserSettings()
	{
		// Stored values win; with nothing stored, encoding falls back to "UTF-8" and the user
		// agent to BrowserDefaults.defaultAgent.
		encoding = Prefs.getString("webs_encoding", "UTF-8");
		userAgent = Prefs.getString("webs_agent", BrowserDefaults.defaultAgent);
		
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
		// Read under "webs_pbe_v2", the same key save writes, so the value round-trips; a
		// different key here would always return the default false.
		enablePopupBlocking = Prefs.getBoolean("webs_pbe_v2", false);
		saveFormData = Prefs.getBoolean("webs_sfd", true);
		useWideViewport = Prefs.getBoolean("webs_wwp", true);
		enableGeolocation = Prefs.getBoolean("webs_gle", true);
		allowMixedContent = Prefs.getBoolean("webs_mxc", false);
		
		// Unlike the string and boolean getters, the default 0 comes before the key.
		searchEngine = Prefs.getInt(0, "webs_search_engine");
	}
	
	
	/**
	 * Writes every setting back on this instance's single worker, so applies run in the order
	 * they were made.
	 */
	public final void apply()
	{
		queue.execute(this::save);
	}
	
	
	/**
	 * Persists every browser setting under its fixed key; renaming a key loses the value users
	 * already saved.
	 */
	public final void save()
	{
		Prefs.putString("webs_agent", userAgent);
		Prefs.putString("webs_encoding", encoding);
		Prefs.putBoolean("webs_afa", allowFileAccess);
		Prefs.putBoolean("webs_ala", allowLocationAccess);
		Prefs.putBoolean("webs_bni", blockNetworkImages);
		Prefs.putBoolean("webs_bzc", blockZoomControls);
		Prefs.putBoolean("webs_dbe", enableDatabase);
		Prefs.putBoolean("webs_dzc", disableZoomControls);
		Prefs.putBoolean("webs_dse", enableDomStorage);
		Prefs.putBoolean("webs_jse", enableJavaScript);
		Prefs.putBoolean("webs_eom", enableOverviewMode);
		Prefs.putBoolean("webs_lia", loadImagesAutomatically);
		Prefs.putBoolean("webs_eac", enableAppCache);
		Prefs.putBoolean("webs_gle", enableGeolocation);
		Prefs.putBoolean("webs_pbe_v2", enablePopupBlocking);
		Prefs.putBoolean("webs_mxc", allowMixedContent);
		Prefs.putBoolean("webs_sfd", saveFormData);
		Prefs.putBoolean("webs_wwp", useWideViewport);
		Prefs.putBoolean("webs_jseo", javaScriptOpensWindows);
		// The value comes before the key, the same argument order as getInt in the constructor.
		Prefs.putInt(searchEngine, "webs_search_engine");
	}
	
	
}
