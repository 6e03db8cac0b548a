/*
 * Holds the browser settings as public fields. The constructor loads each field from stored
 * preferences under its own key, with a default. Callers change the fields and then call sync,
 * which queues a write of every field onto a Tasker pool.
 */
package webtools.ddm.com.webtools.utils;

public class BrowserConfig {
    public String encoding, user_agent;
    public boolean fileAccess, autoloadImages, overviewMode, zoomDisplay, contentAccess, blockNetworkImg;
    public boolean geolocation, javaScript, domStorage, allowDb, cache, saveForms, zoomControls;
    public boolean wideViewports, mediaPlayback, javaScriptWindows;
    /**
     * Uses the default Tasker, whose pool has one thread per available processor.
     */
    private final Tasker syncTask = new Tasker();

    public BrowserConfig() {
        // Each field must use the same key here and in sync; otherwise its value would not survive
        // a restart.
        encoding = Utils.readString("webs_encoding", "UTF-8");
        user_agent = Utils.readString("webs_agent", "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) " +
                "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
        fileAccess = Utils.readBool("webs_afa", true);
        contentAccess = Utils.readBool("webs_ala", true);
        blockNetworkImg = Utils.readBool("webs_bni", false);
        cache = Utils.readBool("webs_eac", true);
        zoomControls = Utils.readBool("webs_bzc", true);
        allowDb = Utils.readBool("webs_dbe", true);
        zoomDisplay = Utils.readBool("webs_dzc", false);
        domStorage = Utils.readBool("webs_dse", false);
        javaScript = Utils.readBool("webs_jse", true);
        javaScriptWindows = Utils.readBool("webs_jseo", false);
        overviewMode = Utils.readBool("webs_eom", true);
        autoloadImages = Utils.readBool("webs_lia", true);
        mediaPlayback = Utils.readBool("webs_pbe", true);
        saveForms = Utils.readBool("webs_sfd", true);
        wideViewports = Utils.readBool("webs_wwp", true);
        geolocation = Utils.readBool("webs_gle", true);
    }

    public void sync() {
        // The pool is active from construction, so the first call also cancels. shutdownNow
        // interrupts a running write and drops queued ones, and addTask then builds a new pool.
        // Only the latest sync is sure to run.
        if (syncTask.isActive()) syncTask.cancel();
        syncTask.addTask(new Runnable() {
            @Override
            public void run() {
                // Fields are read when the task runs, not when sync was called, so edits made in
                // between are written too.
                Utils.writeString("webs_agent", user_agent);
                Utils.writeString("webs_encoding", encoding);
                Utils.writeBool("webs_afa", fileAccess);
                Utils.writeBool("webs_ala", contentAccess);
                Utils.writeBool("webs_bni", blockNetworkImg);
                Utils.writeBool("webs_bzc", zoomControls);
                Utils.writeBool("webs_dbe", allowDb);
                Utils.writeBool("webs_dzc", zoomDisplay);
                Utils.writeBool("webs_dse", domStorage);
                Utils.writeBool("webs_jse", javaScript);
                Utils.writeBool("webs_eom", overviewMode);
                Utils.writeBool("webs_lia", autoloadImages);
                Utils.writeBool("webs_eac", cache);
                Utils.writeBool("webs_gle", geolocation);
                Utils.writeBool("webs_pbe", mediaPlayback);
                Utils.writeBool("webs_sfd", saveForms);
                Utils.writeBool("webs_wwp", wideViewports);
                Utils.writeBool("webs_jseo", javaScriptWindows);
            }
        });
    }
}
