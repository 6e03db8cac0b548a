/*
 * Static helpers for a network-tools app, plus an AsyncStateHelper implementation made of atomic
 * field updates on task state through TaskStateUpdaters. The FTP, SSH and Telnet connection lists
 * are stored as separator-joined names in the default shared preferences; buildConnectionsJson and
 * showExportDialog read them, and importConnections writes both per-site settings and those lists.
 * The export helpers build file names, a format menu gated by premium tier, and a writer per
 * ExportFormat ordinal. A protobuf wire-format reader returns the next read position from every
 * method and leaves decoded values in the shared ParseContext fields intValue, longValue and
 * message, so a caller must read them before its next parse call overwrites them. Other helpers
 * scan WAV chunks, validate OkHttp headers, convert JSON to maps and lists, and resolve parent
 * activities.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.savedstate.SavedStateRegistryOwner;

import com.belromex.autodafe.AutodafeBridge;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import okhttp3.Headers;
import okhttp3.internal.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * Every helper is static; the class is abstract, so it serves as an AsyncStateHelper only through
 * a subclass instance, whose methods below only touch the state objects passed in.
 */
abstract public class ConnectionHelper implements AsyncStateHelper {
    public static final int NO_FLAGS = 0;

    /**
     * Returns null when the component declares no parent, and throws NameNotFoundException when
     * either activity is not found. The parent is looked up in componentName's own package. A
     * parent that itself has no parent gets a launcher-style main intent from makeMainActivity;
     * otherwise a plain intent naming the parent component is returned.
     */
    public static Intent buildParentIntent(Context activityInfoProvider, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(activityInfoProvider, componentName);
        if (parentActivityName == null) {
            return null;
        }

        ComponentName parentComponentName = new ComponentName(componentName.getPackageName(), parentActivityName);

        return getParentActivityName(
                activityInfoProvider, parentComponentName) == null
                ? Intent.makeMainActivity(parentComponentName)
                : new Intent().setComponent(parentComponentName);
    }

    /**
     * The attribute parentActivityName wins; only when it is null is the
     * "android.support.PARENT_ACTIVITY" meta-data consulted. A relative name is completed with the
     * calling context's package, so ".ui.MainActivity" in package "a.b" becomes
     * "a.b.ui.MainActivity". Null means no parent is declared either way.
     */
    public static String getParentActivityName(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        ActivityInfo activityInfo = context
                .getPackageManager()
                .getActivityInfo(componentName, Build.VERSION.SDK_INT >= 29
                        ? 269222528
                        : 787072);
        String parentName = activityInfo.parentActivityName;
        if (parentName != null) {
            return parentName;
        }

        // Meta-data can be absent on an activity, and then no parent can be declared through it.
        Bundle metaData = activityInfo.metaData;
        if (metaData == null) {
            return null;
        }
        parentName = metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentName == null) {
            return null;
        }
        if (parentName.charAt(0) == '.') {
            parentName = context.getPackageName() + parentName;
        }

        return parentName;
    }

    /**
     * Straight delegate to SavedStateHandleSupport with the same owner.
     */
    public static final SavedStateHandlesVM getSavedStateHandlesVM(
            ViewModelStoreOwner viewModelStoreOwner
    ) {
        return SavedStateHandleSupport.getSavedStateHandlesVM(viewModelStoreOwner);
    }

    /**
     * A name may use only the printable ASCII range 0x21 to 0x7e. Space, tab, control characters
     * and anything non-ASCII are rejected, and an empty name throws IllegalArgumentException.
     */
    public static final void checkHeaderName(String name) {
        // Control characters, space and every char from 0x7f up fall outside the tested range, so
        // only 0x21 to 0x7e pass.
        if (name.length() > 0) {
            for (int i = 0, length = name.length(); i < length; i++) {
                char c = name.charAt(i);
                if (!('!' <= c && c < '\u007f')) {
                    // Hex is padded to two digits, so a tab (9) is reported as "0x09" and a char
                    // such as 0x2603 keeps all four digits.
                    String hex = Integer.toString(c, 16);
                    throw new IllegalArgumentException(
                            "Unexpected char 0x" + (hex.length() < 2 ? "0" + hex : hex)
                                    + " at " + i + " in header name: " + name
                    );
                }
            }
        } else {
            throw new IllegalArgumentException("name is empty");
        }
    }

    /**
     * A value may be empty and may hold tab or any printable ASCII from space to 0x7e. Newline in
     * "a\nb" for header "X" throws "Unexpected char 0x0a at 1 in X value: a\nb". When OkHttp's
     * Util.isSensitiveHeader marks the name as sensitive, the value is left out of the message so
     * it does not end up in logs or crash reports.
     */
    public static final void checkHeaderValue(String value, String name) {
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            if (!(c == '\t' || (' ' <= c && c < '\u007f'))) {
                String hex = Integer.toString(c, 16);
                throw new IllegalArgumentException(
                        "Unexpected char 0x" + (hex.length() < 2 ? "0" + hex : hex)
                                + " at " + i + " in " + name + " value"
                                + (Util.isSensitiveHeader(name) ? "" : ": " + value)
                );
            }
        }
    }

    /**
     * A missing key or a non-array value gives an empty list. Entries that are not objects, have a
     * blank name after trimming, or whose host fails AppUtils2.isValidHost after normalizeHost are
     * dropped. The kept objects are returned as they came, with the host not normalized, so
     * callers still parse the raw host text.
     */
    public static ArrayList<JSONObject> parseSiteList(String key, JSONObject jsonObject) {
        ArrayList<JSONObject> sites = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray == null) {
            return sites;
        }

        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject site = jsonArray.optJSONObject(index);
            if (site == null) {
                continue;
            }

            if (TextUtils.isEmpty(site.optString("name").trim())) {
                continue;
            }

            String normalizedHost = AppUtils2.normalizeHost(site.optString("host"));
            if (AppUtils2.isValidHost(normalizedHost)) {
                sites.add(site);
            }
        }

        return sites;
    }

    /**
     * Parses a group body directly into obj through parseMessageBody, with endGroup being the tag
     * that closes it. The value returned is the position that parseMessageBody reports, not the
     * tag. The depth counter in context is shared with parseMessage and parseUnknownField, so all
     * three forms of nesting count against the same limit.
     */
    public static int parseGroup(
            Object obj,
            Schema mergeTarget,
            byte[] data,
            int position,
            int limit,
            int endGroup,
            ParseContext context
    ) throws ProtocolException {
        MessageFieldParser reflectedMergeTarget = (MessageFieldParser) mergeTarget;
        // Depth is raised before the check, so starting from 0 the hundredth nested level throws
        // and at most 99 levels can be open at once.
        if (++context.recursionDepth >= 100) {
            throw new ProtocolException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }

        endGroup = reflectedMergeTarget.parseMessageBody(obj, data, position, limit, endGroup, context);

        // The depth is restored only on success, and obj is left in context.message for the caller
        // to pick up.
        context.recursionDepth--;
        context.message = obj;
        return endGroup;
    }

    /**
     * Reads the varint length prefix at position, bounds it by limit, and merges exactly that many
     * bytes into currentMessage. It returns position plus the length, whatever the schema
     * consumed. A prefix of 0x96 0x01 decodes as 22 | (1 << 7) = 150, so the message spans the
     * next 150 bytes after the two prefix bytes.
     */
    public static int parseMessage(
            Object currentMessage,
            Schema messageSchema,
            byte[] data,
            int position,
            int limit,
            ParseContext context
    ) throws ProtocolException {
        // A non-negative first byte is the whole length (0 to 127); a negative one has its
        // continuation bit set and is handed with the next position to the slow path.
        int size = data[position++];
        if (size < 0) {
            position = readVarint32Slow(size, position, context, data);
            size = context.intValue;
        }

        // A negative size comes from a five-byte varint with the top bit set; both it and a size
        // beyond limit are reported as truncation.
        if (size < 0 || size > (limit - position)) {
            throw ProtocolException.truncatedMessage();
        }

        if (++context.recursionDepth >= 100) {
            throw new ProtocolException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }

        // The end position is fixed before merging, so mergeFrom cannot read past this message
        // into its siblings.
        int endPos = position + size;
        messageSchema.mergeFrom(currentMessage, data, position, endPos, context);

        context.recursionDepth--;
        context.message = currentMessage;
        return endPos;
    }

    /**
     * Tier 2 asks for the corporate product and any other nonzero tier for the home premium one,
     * passed as the "extra_tier" extra. Tier 0 throws NullPointerException before anything starts.
     * The zoom animations replace the default transition for this one launch.
     */
    public static void startPremiumActivity(Activity context, int tier) {
        Intent premiumIntent = new Intent(context, PremiumActivity.class);

        if (tier == 0) {
            throw new NullPointerException();
        }
        premiumIntent.putExtra("extra_tier", tier == 2 ? "webtools_corp" : "webtools_premium");
        context.startActivity(premiumIntent);
        context.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * Takes the second dot-separated part of a token, decodes it as Base64 text in UTF-8 and
     * returns its JSON object as nested maps and lists. Fewer than two parts, an empty decoded
     * string, JSON that fails to parse or an encoding failure all give an empty map. An
     * IllegalArgumentException from Base64.decode on malformed input is not caught here and
     * reaches the caller.
     */
    public static Map parseJwtPayload(String jwt) {
        EditorUtils.checkNotEmpty(jwt);

        // A limit of -1 keeps trailing empty parts, so "a.b." splits into three parts rather than
        // two.
        String[] parts = jwt.split("\\.", -1);
        if (parts.length < 2) {
            (new StringBuilder()).append("Invalid token (too few subsections):\n").append(jwt);
            return Collections.EMPTY_MAP;
        }

        String encodedClaims = parts[1];
        try {
            String decodedClaims = new String(Base64.decode(encodedClaims, 11), "UTF-8");
            if (!TextUtils.isEmpty(decodedClaims)) {
                try {
                    JSONObject jsonObject = new JSONObject(decodedClaims);
                    Map claims = jsonObject == JSONObject.NULL
                            ? null
                            : jsonObjectToMap(jsonObject);
                    return claims == null
                            ? Collections.EMPTY_MAP
                            : claims;
                } catch (Exception e) {
                    e.toString();
                    Log.isLoggable("FirebaseAppCheck", 3);
                }
            }

            return Collections.EMPTY_MAP;
        } catch (UnsupportedEncodingException e) {
            e.toString();

            return Collections.EMPTY_MAP;
        }
    }

    /**
     * Both tasks get the same TaskRaceContinuation, which holds the completion source, an
     * AtomicBoolean starting false and the cancellation source, so the two continuations share one
     * flag. directExecutor runs each continuation on the thread that completed its task, without a
     * hop to another executor. The returned task belongs to a TaskCompletionSource bound to the
     * cancellation token, so cancelling that source cancels the returned task.
     */
    public static Task raceTasks(Task task1, Task task2) {
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>(cancellationTokenSource.getToken());
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        TaskRaceContinuation taskStateUpdaters = new TaskRaceContinuation(
                taskCompletionSource, atomicBoolean, cancellationTokenSource
        );

        task1.continueWithTask(directExecutor, taskStateUpdaters);
        task2.continueWithTask(directExecutor, taskStateUpdaters);

        return taskCompletionSource.getTask();
    }

    /**
     * Null or empty input gives "". The output has one char per input char: letters and digits
     * (any script, per Character.isLetterOrDigit), '-' and '_' are kept, and everything else, dots
     * included, becomes '_'. For example "my site.com:21" becomes "my_site_com_21".
     */
    public static String sanitizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        StringBuilder result = new StringBuilder(name.length());

        for (int i = 0; i < name.length(); i++) {
            char current = name.charAt(i);

            if (current == '.') {
                result.append('_');
            } else if (Character.isLetterOrDigit(current) || current == '-' || current == '_') {
                result.append(current);
            } else {
                result.append('_');
            }
        }

        return result.toString();
    }

    /**
     * The file is named with the "connections" prefix and no id, and the JSON is indented by two
     * spaces. Passwords and passphrases go in only when includeSecrets is true. A JSONException
     * shows the generic error toast and nothing is saved.
     */
    public static void exportConnectionsJson(ToolActivity activity, boolean includeSecrets) {
        String fileName = buildExportFileName(
                "connections", null, ExportFormat.JSON
        );
        String content;
        try {
            content = buildConnectionsJson(includeSecrets).toString(2);
        } catch (JSONException error) {
            final String message = activity.getString(R.string.app_error);
            ToastUtils.showToast(message);

            return;
        }
        activity.saveExport(fileName, "application/json", content);
    }

    /**
     * Does nothing for an invalid activity or empty content. Without premium it opens the premium
     * screen at tier 1 instead of saving, so no file is written then.
     */
    public static void exportAsText(ToolActivity activity, String type, String id, String content) {
        if (!AppUtils2.isActivityValid(activity) || TextUtils.isEmpty(content)) {
            return;
        }
        if (PremiumActivity.hasPremium()) {
            String fileName = buildExportFileName(
                    type, id, ExportFormat.TXT
            );
            activity.saveExport(fileName, "text/plain", content);
        } else {
            startPremiumActivity(activity, 1);
        }
    }

    /**
     * Copy and share always come first, with no image or subtitle. Each format then adds one entry
     * when the snapshot has data for it. A locked format is still listed, with its tier as image
     * and a subtitle naming the licence it needs. The dialog's click handler gets the same items
     * list as the adapter, so a click position maps to the same entry.
     */
    public static void showExportMenu(Activity activity, ConnectionSnapshot snapshot) {
        if (!AppUtils2.isActivityValid(activity) || snapshot == null) {
            return;
        }
        ArrayList<ExportMenuItem> items = new ArrayList<>();

        items.add(new ExportMenuItem(
                activity.getString(R.string.app_copy), 0, null, new ExportAction(activity, snapshot, ExportAction.COPY)
        ));
        items.add(new ExportMenuItem(
                activity.getString(R.string.app_share), 0, null, new ExportAction(activity, snapshot, ExportAction.SHARE)
        ));

        // The switch works on ordinals, so reordering ExportFormat changes which formats are
        // offered. Ordinals 0, 3 and 4 are always shown, 1 only with content, and 2 with a
        // ready-made JSON or content.
        for (ExportFormat format : ExportFormat.values()) {
            boolean hasData;
            switch (format.ordinal()) {
                case 1:
                    hasData = snapshot.hasContent();
                    break;
                case 2: {
                    hasData = snapshot.json != null || snapshot.hasContent();
                    break;
                }
                case 0:
                case 3:
                case 4:
                    hasData = true;
                    break;
                default:
                    hasData = false;
                    break;
            }

            if (hasData) {
                String label = format.label;
                int tier = format.tier;
                String title = activity.getString(R.string.app_export_as, label);
                // Tier 2 formats need the corporate licence, the rest the home one
                boolean unlocked = tier == 2 ? PremiumActivity.hasCorporate() : PremiumActivity.hasPremium();
                // Image 0 marks an unlocked entry; a locked one uses its tier number, 1 or 2, as
                // the image value.
                int image = unlocked ? 0 : tier;
                String subtitle;
                if (unlocked) {
                    subtitle = null;
                } else {
                    // A locked format with tier 0 throws NullPointerException, so every format
                    // that can be locked needs tier 1 or 2.
                    if (tier == 0) {
                        throw new NullPointerException();
                    }
                    subtitle = activity.getString(
                            R.string.app_export_as_locked, label,
                            activity.getString(
                                    tier == 2
                                            ? R.string.app_premium_type_corp
                                            : R.string.app_premium_type_home)
                    );
                }
                items.add(new ExportMenuItem(title, image, subtitle, new ExportAction(activity, snapshot, format)));
            }
        }

        // The list is set through the builder's AlertParams: its context inflates
        // R.layout.export_item rows and the handler receives clicks on them.
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        AlertParams params = (AlertParams) builder.params;
        params.title = activity.getString(R.string.app_menu);
        Context context = params.context;
        ExportItemAdapter adapter = new ExportItemAdapter(R.layout.export_item, context, items);
        DialogClickHandler clickHandler = new DialogClickHandler(items, (byte) 2);
        params.adapter = adapter;
        params.onClickListener = clickHandler;
        builder.show();
    }

    /**
     * Returns at once for an invalid activity. The action's result and closing the dialog are left
     * to ExportMenuTask, which receives both the action and the dialog.
     */
    public static void runWithProgress(ToolActivity activity, Callable action) {
        if (!AppUtils2.isActivityValid(activity)) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        ((AlertParams) builder.params).message =
                activity.getString(R.string.app_please_wait);
        Dialog dialog = builder.create();
        // The wait dialog is shown before the action is started off the main thread and handed
        // to the task along with the activity.
        dialog.show();

        TaskRunner.execute(new ExportMenuTask(action, activity, dialog, false, (byte) 3));
    }

    /**
     * A FailureResult is unwrapped and its exception thrown as is, checked or not, through
     * sneakyThrow. Any other object, null included, counts as success and the method returns
     * normally. It pairs with wrapError, which builds the FailureResult.
     */
    public static final void rethrowIfFailed(Object result) {
        if (result instanceof FailureResult) {
            throw sneakyThrow(((FailureResult) result).exception);
        }
    }

    /**
     * Builds {"format":"webtools-connections","ftp":[...],"ssh":[...],"telnet":[...]} from the
     * three stored name lists, one record object per name. Its keys match those that
     * importConnections reads, so an export can be imported again. FTP passwords and SSH passwords
     * and passphrases are written only with includeSecrets; Telnet records carry name, host and
     * terminal only.
     */
    public static JSONObject buildConnectionsJson(boolean includeSecrets) throws JSONException {
        // Stored connection names are joined with the "\u201a\u2017\u201a" separator
        JSONArray ftpSites = new JSONArray();
        SitePrefs.getInstance();
        SharedPreferences ftpPreferences = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
        // TextUtils.split returns an empty array for an empty string, so with nothing stored the
        // matching JSON array stays empty instead of holding one blank record.
        ArrayList<String> ftpNames = new ArrayList<>(Arrays.asList(TextUtils.split(ftpPreferences.getString("app_sites",
                ""), "\u201a\u2017\u201a")));
        ArrayList<DirectoryListing> ftpRecords = new ArrayList<>();
        for (String name : ftpNames) {
            ftpRecords.add(new DirectoryListing(name));
        }
        for (DirectoryListing site : ftpRecords) {
            JSONObject siteJson = new JSONObject();
            siteJson.put("name", site.siteName);
            siteJson.put("host", site.host);
            siteJson.put("login", site.username);
            siteJson.put("anonymous", site.anonymous);
            siteJson.put("ftps", site.security);
            siteJson.put("implicit", site.implicit);
            siteJson.put("mode", site.mode);
            // Left out rather than written as empty, so importConnections sees no "password" key
            // and falls back to the password already stored for that site.
            if (includeSecrets) {
                siteJson.put("password", site.password);
            }
            ftpSites.put(siteJson);
        }

        JSONArray sshSites = new JSONArray();
        SitePrefs.getInstance();
        SharedPreferences sshPreferences = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
        ArrayList<String> sshNames = new ArrayList<>(Arrays.asList(TextUtils.split(sshPreferences.getString("app_ssh_list",
                ""), "\u201a\u2017\u201a")));
        ArrayList<SshSite> sshRecords = new ArrayList<>();
        for (String name : sshNames) {
            sshRecords.add(new SshSite(name));
        }
        for (SshSite site : sshRecords) {
            JSONObject siteJson = new JSONObject();
            siteJson.put("name", site.id);
            siteJson.put("host", site.host);
            siteJson.put("login", site.username);
            siteJson.put("terminal", site.terminal);
            siteJson.put("keyPath", site.keyPath);
            if (includeSecrets) {
                siteJson.put("password", site.password);
                siteJson.put("passphrase", site.passphrase);
            }
            sshSites.put(siteJson);
        }

        JSONArray telnetSites = new JSONArray();
        SitePrefs.getInstance();
        SharedPreferences telnetPreferences = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
        ArrayList<String> telnetNames = new ArrayList<>(Arrays.asList(TextUtils.split(telnetPreferences.getString("app_telnets_list",
                ""), "\u201a\u2017\u201a")));
        ArrayList<TelnetSite> telnetRecords = new ArrayList<>();
        for (String name : telnetNames) {
            telnetRecords.add(new TelnetSite(name));
        }
        for (TelnetSite site : telnetRecords) {
            JSONObject siteJson = new JSONObject();
            siteJson.put("name", site.id);
            siteJson.put("host", site.host);
            siteJson.put("terminal", site.terminal);
            telnetSites.put(siteJson);
        }

        JSONObject root = new JSONObject();
        root.put("format", "webtools-connections");
        root.put("ftp", ftpSites);
        root.put("ssh", sshSites);
        root.put("telnet", telnetSites);

        return root;
    }

    /**
     * Recursively turns nested arrays into lists and objects into maps. Unlike jsonObjectToMap, a
     * JSONObject.NULL element of an array stays the NULL sentinel and is not turned into null.
     */
    public static ArrayList jsonArrayToList(JSONArray array) throws JSONException {
        ArrayList result = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            if (item instanceof JSONArray) {
                item = jsonArrayToList((JSONArray) item);
            } else if (item instanceof JSONObject) {
                item = jsonObjectToMap((JSONObject) item);
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Values keep their JSON types, and JSONObject.NULL becomes a real null entry, so containsKey
     * is true while get returns null. Key order is not kept, because the result is a HashMap.
     */
    public static Map jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        Map map = new HashMap();

        String key;
        Iterator<String> keysIterator = jsonObject.keys();

        while (keysIterator.hasNext()) {
            key = keysIterator.next();
            Object item = jsonObject.get(key);
            if (item instanceof JSONArray) {
                item = jsonArrayToList((JSONArray) item);
            } else if (item instanceof JSONObject) {
                item = jsonObjectToMap((JSONObject) item);
            } else if (item.equals(JSONObject.NULL)) {
                item = null;
            }
            map.put(key, item);
        }
        return map;
    }

    /**
     * Lets the callable read and write disk on the current thread without StrictMode complaints,
     * keeping every other rule of the old policy. The old policy comes back in finally, even when
     * call throws. Any throwable is logged and null returned, so null means either a failure or a
     * callable that returned null.
     */
    public static Object runWithLaxStrictMode(Context context, Callable callable) {
        try {
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy)
                        .permitDiskReads()
                        .permitDiskWrites()
                        .build());

                return callable.call();
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
        } catch (Throwable fallback) {
            Log.e("StrictModeUtil", "runWithLaxStrictMode", fallback);
        }
        return null;
    }

    /**
     * Providers are tried in the order of securityProviderNames and the first installed one wins;
     * null means none of the three is installed. The bound 3 matches that array's length.
     */
    public static Provider findSecurityProvider() {
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(securityProviderNames[i]);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    /**
     * False for null, a string without the "omid-native" prefix, a parsed scheme other than
     * exactly "omid-native", or a parse failure. Any URL that passes those checks returns true,
     * whatever its method. Only method "attest" triggers work: every query parameter is copied
     * into a map and handed with its "mechanism" value to AttestationHandler, and failures there
     * are swallowed, so the result is still true.
     */
    public static boolean isOmidNativeUrl(String adUrl) {
        if (adUrl == null || !adUrl.startsWith("omid-native")) {
            return false;
        }

        try {
            Uri uri = Uri.parse(adUrl);

            if (!"omid-native".equals(uri.getScheme())) {
                return false;
            }

            try {
                String cmd = uri.getQueryParameter("method");

                if (TextUtils.isEmpty(cmd)) {
                    uri.toString();

                    return true;
                }

                // A method other than "attest" is still a handled URL, just with nothing to do.
                if (cmd.hashCode() != -1407254715 || !cmd.equals("attest")) {
                    return true;
                }

                HashMap<String, String> queryValues = new HashMap<>();
                // getQueryParameter returns the first value, so a name repeated in the query keeps
                // only its first occurrence.
                for (String name : uri.getQueryParameterNames()) {
                    queryValues.put(name, uri.getQueryParameter(name));
                }

                try {
                    String mechanism = queryValues.get("mechanism");

                    AttestationHandler.handleAttestation(AutodafeBridge.instance().getApplicationContext(),
                            mechanism, new AttestationRequest(queryValues));
                } catch (Exception e) {
                }

                return true;
            } catch (Exception e) {
                new StringBuilder(String.valueOf(uri.toString()).length() + 44);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Expects the stream at the start of the file. It reads one chunk header into an 8-byte
     * scratch buffer and accepts one of two root ids. Then 4 more bytes are read as the form type
     * and compared with one expected value. An unknown root returns false quietly; a wrong form
     * type logs a warning first. On success 12 bytes have been consumed.
     */
    public static boolean isWaveFile(WavInputStream wavInputStream) throws IOException {
        ScratchBuffer tempBuffer = new ScratchBuffer(8);

        int rootMagic = WavChunkHeader.read(wavInputStream, tempBuffer).id;
        if (rootMagic != 1380533830 && rootMagic != 1380333108) {
            return false;
        }

        boolean hasFormType = true;

        wavInputStream.readFully(tempBuffer.data, 0, 4);
        // The scratch buffer is rewound because WavChunkHeader.read used it, and readInt must
        // start at the four bytes just read.
        tempBuffer.setPosition(0);
        int formType = tempBuffer.readInt();

        if (formType != 1463899717) {
            int length = String.valueOf(formType).length();
            Log.w("WavHeaderReader", (new StringBuilder(length + 23)).append("Unsupported form type: ").append(formType).toString());
            hasFormType = false;
        }

        return hasFormType;
    }

    /**
     * Both arguments must be MutableMap, or the casts throw ClassCastException. An empty second
     * map returns first untouched, even if it is immutable. Otherwise an immutable first is
     * replaced by its mutableCopy before writing, so the caller must use the returned map. Through
     * putAll the second map's value wins on duplicate keys.
     */
    public static final MutableMap mergeMaps(Object objFirst, Object objSecond) {
        MutableMap first = (MutableMap) objFirst;
        AbstractMap second = (MutableMap) objSecond;
        if (!second.isEmpty()) {
            if (!first.mutable) {
                first = first.mutableCopy();
            }
            first.prepareWrite();
            if (!second.isEmpty()) {
                first.putAll(second);
            }
        }
        return first;
    }

    /**
     * Handles FTP, then SSH, then Telnet the same way. Names match stored ones after
     * normalizeName; existing ones are skipped unless overwrite. A new name is refused once its
     * list reaches the limit, and the last category to hit it sets limitKey. The count covers both
     * new and overwritten sites. With limit 10, 9 stored FTP names and 3 new ones, the first is
     * added, the other two skipped, and limitKey is "ftp_limit".
     */
    public static void importConnections(final MainActivity activity, JSONObject data, boolean overwrite) {
        final int limit = EditorUtils.getListLimit();
        String limitKey = null;
        int imported = 0;

        MultiTypeHolder prefs = new MultiTypeHolder((byte) 6);
        ArrayList<String> siteNames = prefs.getStringList("app_sites");
        for (JSONObject site : parseSiteList("ftp", data)) {
            String name = site.optString("name");
            String key = AppUtils2.normalizeName(name);
            boolean exists = false;
            for (String site1 : siteNames) {
                if (AppUtils2.normalizeName(site1).equals(key)) {
                    exists = true;
                    break;
                }
            }

            if (exists && !overwrite) {
                continue;
            }
            // siteNames grows as names are added below, so the limit applies to the stored list
            // plus this import, not to the import alone.
            if (!exists && siteNames.size() >= limit) {
                limitKey = "ftp_limit";
                continue;
            }

            String rawHost = site.optString("host");
            String host = AppUtils2.extractHost(rawHost);
            // 21 is passed to selectPort as the FTP default next to the port parsed from the host
            // text, where -1 means none was parsed.
            int port = AppUtils2.selectPort(21, AppUtils2.parseIntOr(-1, AppUtils2.extractPort(rawHost)));

            String portStr = Integer.toString(port);

            String password;
            // A present "password" key is used even when its value is empty. Without one, the
            // password stored under this normalized name is decrypted and reused, so importing an
            // export without secrets keeps an existing site's password.
            if (site.has("password")) {
                password = site.optString("password");
            } else {
                SitePrefs.getInstance();
                SharedPreferences siteStorage = SitePrefs.forSite(AppUtils2.normalizeName(name));
                siteStorage.getString("site_url", "");
                PasswordCipher.decrypt(siteStorage.getString("site_ftpl", ""));
                PasswordCipher.decrypt(siteStorage.getString("site_last_dir", ""));
                password = PasswordCipher.decrypt(siteStorage.getString("site_ftpp", ""));
                siteStorage.getBoolean("site_secure", false);
                siteStorage.getBoolean("site_implicit", false);
                siteStorage.getBoolean("site_anon", false);
                siteStorage.getInt("site_md", 0);
                siteStorage.getLong("site_last_used", 0L);
            }

            String login = site.optString("login");
            boolean ftps = site.optBoolean("ftps");
            boolean anonymous = site.optBoolean("anonymous");
            boolean implicit = site.optBoolean("implicit");
            int mode = site.optInt("mode");

            // Both branches save the site; only a new one is appended to the name list, and the
            // list is written back at once so a later failure still leaves it stored.
            if (exists) {
                FtpSiteSaver.save(name, host, portStr, login, password, ftps, anonymous, implicit, mode);
            } else {
                FtpSiteSaver.save(name, host, portStr, login, password, ftps, anonymous, implicit, mode);
                siteNames.add(name);
                prefs.putStringList("app_sites", siteNames);
            }

            imported++;
        }

        prefs = new MultiTypeHolder((byte) 6);
        siteNames = prefs.getStringList("app_ssh_list");
        for (JSONObject site : parseSiteList("ssh", data)) {
            String name = site.optString("name");
            String key = AppUtils2.normalizeName(name);
            boolean exists = false;
            for (String site1 : siteNames) {
                if (AppUtils2.normalizeName(site1).equals(key)) {
                    exists = true;
                    break;
                }
            }

            if (exists && !overwrite) {
                continue;
            }
            if (!exists && siteNames.size() >= limit) {
                limitKey = "ssh_limit";
                continue;
            }

            // The stored SSH password and passphrase are read first as defaults, then replaced
            // below by any "password" or "passphrase" key in the JSON, empty values included.
            SitePrefs.getInstance();
            SharedPreferences siteStorage = SitePrefs.forSite(AppUtils2.normalizeName(name));
            siteStorage.getString("ssh_host", "");
            PasswordCipher.decrypt(siteStorage.getString("site_sshl", ""));
            String password = PasswordCipher.decrypt(siteStorage.getString("site_sshp", ""));
            siteStorage.getString("ssh_term", "VT100");
            siteStorage.getString("ssh_key_path", "");
            String passphrase = PasswordCipher.decrypt(siteStorage.getString("ssh_passphrase", ""));
            siteStorage.getLong("ssh_last_used", 0L);
            String rawHost = site.optString("host");
            String host = AppUtils2.extractHost(rawHost);
            // SSH passes 22 as its default port, and Telnet below passes 23, in the same way as
            // FTP's 21.
            int port = AppUtils2.selectPort(22, AppUtils2.parseIntOr(-1, AppUtils2.extractPort(rawHost)));
            String portStr = Integer.toString(port);

            if (site.has("password")) {
                password = site.optString("password");
            }
            if (site.has("passphrase")) {
                passphrase = site.optString("passphrase");
            }

            String login = site.optString("login");
            // A missing "terminal" key falls back to "VT100", the same default the stored settings
            // use.
            String term = site.optString("terminal", "VT100");
            String keyPath = site.optString("keyPath");

            if (exists) {
                SiteSettings.saveSshSettings(name, host, portStr, login, password, term, keyPath, passphrase);
            } else {
                SiteSettings.saveSshSettings(name, host, portStr, login, password, term, keyPath, passphrase);
                siteNames.add(name);
                prefs.putStringList("app_ssh_list", siteNames);
            }

            imported++;
        }

        prefs = new MultiTypeHolder((byte) 6);
        siteNames = prefs.getStringList("app_telnets_list");
        for (JSONObject site : parseSiteList("telnet", data)) {
            String name = site.optString("name");
            String key = AppUtils2.normalizeName(name);
            boolean exists = false;
            for (String site1 : siteNames) {
                if (AppUtils2.normalizeName(site1).equals(key)) {
                    exists = true;
                    break;
                }
            }

            if (exists && !overwrite) {
                continue;
            }
            if (!exists && siteNames.size() >= limit) {
                limitKey = "telnet_limit";
                continue;
            }

            String rawHost = site.optString("host");
            String host = AppUtils2.extractHost(rawHost);
            int port = AppUtils2.selectPort(23, AppUtils2.parseIntOr(-1, AppUtils2.extractPort(rawHost)));
            String portStr = Integer.toString(port);
            String term = site.optString("terminal", "VT100");

            if (exists) {
                SiteSettings.saveTelnetSettings(name, host, portStr, term);
            } else {
                SiteSettings.saveTelnetSettings(name, host, portStr, term);
                siteNames.add(name);
                prefs.putStringList("app_telnets_list", siteNames);
            }

            imported++;
        }

        // Each HelpSheetFragment attached to the activity gets onReady once the lists are written,
        // so it runs against the updated data.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HelpSheetFragment) {
                HelpSheetFragment managerFragment = (HelpSheetFragment) fragment;
                managerFragment.onReady();
            }
        }

        final String message = activity.getString(R.string.app_imported, imported);

        ToastUtils.showToast(message);
        // The count toast is shown before enforceListLimit, which gets the limit and the key of
        // the last list that ran out of room.
        if (limitKey != null) {
            EditorUtils.enforceListLimit(activity, limit, limitKey);
        }
    }

    /**
     * Builds "webtools-<prefix>-<ddMMyy-HHmmss>" from the current time, with the sanitized id
     * between prefix and time when it is non-empty. The extension is added after the 64-char cut,
     * so it is never lost.
     */
    public static String buildExportFileName(String prefix, String id, ExportFormat format) {
        String fileName;

        String siteName = sanitizeName(id);
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat fileDate =  new SimpleDateFormat("ddMMyy-HHmmss", Locale.US);
        String datePart = fileDate.format(new Date());

        if (TextUtils.isEmpty(siteName)) {
            fileName = "webtools-" + prefix + "-" + datePart;
        } else {
            fileName = "webtools-" + prefix + "-" + siteName + "-" + datePart;
        }

        // A long prefix or id can push the timestamp, or part of it, past the 64-char cut.
        if (fileName.length() > 64) {
            fileName = fileName.substring(0, 64);
        }

        fileName = fileName + "." + format.extension;
        return fileName;
    }

    /**
     * The file name of a rendered export (ExportAction, ExportSaveTask): like
     * buildExportFileName, "webtools-<title>-<ddMMyy-HHmmss>.<extension>", the time being when the
     * export was made.
     */
    public static String buildFileName(String title, long time, ExportFormat format) {
        String datePart = new SimpleDateFormat("ddMMyy-HHmmss", Locale.US).format(new Date(time));
        // An empty or null title sanitizes to "", giving a double dash as in
        // "webtools--<ddMMyy-HHmmss>".
        String fileName = "webtools-" + sanitizeName(title) + "-" + datePart;
        if (fileName.length() > 64) {
            fileName = fileName.substring(0, 64);
        }
        return fileName + "." + format.extension;
    }

    /**
     * Reads chunk headers until one has searchedId and returns it; each unknown chunk is logged
     * and skipped. Skipping covers the chunk size plus 8 bytes, plus one pad byte when the size is
     * odd, so a size of 13 skips 13 + 8 + 1 = 22 bytes. A skip over Integer.MAX_VALUE bytes cannot
     * go through the int cast, so the loop stops and the method throws.
     */
    public static WavChunkHeader findWavChunk(int searchedId, WavInputStream wavInputStream, ScratchBuffer buffer) throws IOException {
        long size;

        WavChunkHeader chunk = WavChunkHeader.read(wavInputStream, buffer);
        int id = chunk.id;
        while (id != searchedId) {
            Log.w("WavHeaderReader", "Ignoring unknown WAV chunk: " + id);
            size = chunk.size + 8;
            if ((1L & chunk.size) != 0) {
                size++;
            }

            if (size > 2147483647L) {
                break;
            }

            wavInputStream.skipFully((int) size);
            chunk = WavChunkHeader.read(wavInputStream, buffer);
            id = chunk.id;
        }

        if (id == searchedId) {
            return chunk;
        }

        int length = String.valueOf(id).length();
        throw WavParseException.create((new StringBuilder(length + 40)).append("Chunk is too large (~2GB+) to skip; id: ").append(id).toString());
    }

    /**
     * Adds the pair without the non-ASCII value check that Headers.Builder.add applies.
     */
    public static final void addHeaderPair(Headers.Builder builder, String name, String value) {
        builder.addUnsafeNonAscii(name, value);
    }

    public static final Headers buildHeaders(Headers.Builder builder) {
        // A new Headers object, so later changes to the builder do not affect the returned list.
        return builder.build();
    }

    public static final String headerName(Headers headers, int index) {
        // An index out of range throws.
        return headers.name(index);
    }

    /**
     * Pairs with headerName: the same index gives the value that belongs to that name, and an
     * index out of range throws.
     */
    public static final String headerValue(Headers headers, int index) {
        return headers.value(index);
    }

    /**
     * The new builder starts with the same name-value pairs, which can then be changed without
     * touching headers.
     */
    public static final Headers.Builder toHeadersBuilder(Headers headers) {
        return headers.newBuilder();
    }

    /**
     * Wraps a throwable so it can travel as an ordinary result; rethrowIfFailed unwraps and throws
     * it again.
     */
    public static final FailureResult wrapError(Throwable throwable) {
        return new FailureResult(throwable);
    }

    /**
     * Reads the saved state handle for the owners and arguments carried in creationExtras through
     * SavedStateHandleSupport.
     */
    public static final SavedStateHandle createSavedStateHandle2(CreationExtras creationExtras) {
        return SavedStateHandleSupport.createSavedStateHandle(creationExtras);
    }

    /**
     * The length is checked against the array end, not a limit. A zero length shares
     * okio.ByteString.EMPTY instead of copying.
     */
    public static int parseBytesField(byte[] data, int position, ParseContext context) throws ProtocolException {
        position = readVarint32(data, position, context);
        int length = context.intValue;

        if (length < 0) {
            throw ProtocolException.negativeSize();
        } else if (length > (data.length - position)) {
            throw ProtocolException.truncatedMessage();
        }

        if (length == 0) {
            context.message = okio.ByteString.EMPTY;
            position += length;
        } else {
            // ByteString.of copies the range, so the result does not change if data is modified
            // later.
            context.message = okio.ByteString.of(data, position, length);
            position += length;
        }

        return position;
    }

    /**
     * Four bytes, least significant first; each is masked with 0xff so a negative byte does not
     * sign-extend over the higher bytes. Bytes 01 00 00 80 give 0x80000001, which is -2147483647.
     * Nothing checks that position + 3 is inside the array.
     */
    public static int readLittleEndianInt(int position, byte[] data) {
        return (data[position] & 0xff)
                | ((data[position + 1] & 0xff) << 8)
                | ((data[position + 2] & 0xff) << 16)
                | ((data[position + 3] & 0xff) << 24);
    }

    /**
     * The same as readLittleEndianInt over eight bytes; masking with 0xFFL makes every shift
     * happen in long arithmetic, so shifts of 32 and more are not lost.
     */
    public static long readLittleEndianLong(int position, byte[] data) {
        return (data[position] & 0xFFL)
                | ((data[position + 1] & 0xFFL) << 8)
                | ((data[position + 2] & 0xFFL) << 16)
                | ((data[position + 3] & 0xFFL) << 24)
                | ((data[position + 4] & 0xFFL) << 32)
                | ((data[position + 5] & 0xFFL) << 40)
                | ((data[position + 6] & 0xFFL) << 48)
                | ((data[position + 7] & 0xFFL) << 56);
    }

    /**
     * Parses a group into a fresh schema instance, makes it immutable, and leaves it in
     * context.message. parseGroup sets that field too, and it is set again here to the
     * now-immutable instance.
     */
    public static int parseGroupField(Schema mergeTarget, byte[] data, int position, int limit, int endGroup, ParseContext context) throws ProtocolException {
        Object status = mergeTarget.newInstance();
        position = parseGroup(status, mergeTarget, data, position, limit, endGroup, context);
        mergeTarget.makeImmutable(status);
        context.message = status;
        return position;
    }

    /**
     * The caller has already read the first tag, so the first message starts at position. Each
     * further element must be preceded by the same tag. readVarint32 returns the position after
     * that tag, which is why nextTag is used as the parse position. On any other tag the loop
     * stops with position still before it, so the caller reads that tag again itself.
     */
    public static int parseRepeatedMessage(Schema schema, int tag, byte[] data, int position, int limit, ProtoList output, ParseContext context) throws ProtocolException {
        Object message = schema.newInstance();
        position = parseMessage(message, schema, data, position, limit, context);
        schema.makeImmutable(message);
        context.message = message;
        output.add(message);

        int nextTag;
        do {
            if (position >= limit) {
                break;
            }
            nextTag = readVarint32(data, position, context);

            if (tag != context.intValue) {
                break;
            }

            message = schema.newInstance();
            position = parseMessage(message, schema, data, nextTag, limit, context);
            schema.makeImmutable(message);
            context.message = message;
            output.add(message);
        } while (true);

        return position;
    }

    /**
     * Stores one field whose tag is already read and returns the position after it. Wire types 0,
     * 1, 2, 3 and 5 are handled; 4, a stray end-group, and 6 and 7 throw, and so does field number
     * 0.
     */
    public static int parseUnknownField(int tag, byte[] data, int position, int limit, UnknownFieldSetLite output, ParseContext state) throws ProtocolException {
        if (tag >>> 3 == 0) {
            throw ProtocolException.invalidWireType();
        }

        switch (tag & 7) {
            case 0:
                position = readVarint64(data, position, state);
                output.storeField(tag, state.longValue);
                return position;
            case 1:
                // Fixed64 and fixed32 values are read without a bounds check against limit.
                output.storeField(tag, readLittleEndianLong(position, data));
                return position + 8;
            case 2:
                position = readVarint32(data, position, state);
                int length = state.intValue;
                if (length < 0) {
                    throw ProtocolException.negativeSize();
                }

                if (length > data.length - position) {
                    throw ProtocolException.truncatedMessage();
                }

                if (length == 0) {
                    output.storeField(tag, okio.ByteString.EMPTY);
                } else {
                    output.storeField(tag, okio.ByteString.of(data, position, length));
                }

                return position + length;
            case 3:
                UnknownFieldSetLite fieldSet = new UnknownFieldSetLite();
                // The end tag keeps the field number and uses wire type 4: field 5 opens with tag
                // 43 (5 << 3 | 3) and closes with 44.
                int endTag = tag & -8 | 4;
                int endPosition = position;
                // In this case position holds the last tag read and endPosition the read position;
                // starting at 0 makes the check below fail when no tag is read before limit.
                position = 0;

                if (++state.recursionDepth >= 100) {
                    throw new ProtocolException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }

                while (true) {
                    if (endPosition >= limit) {
                        break;
                    }
                    endPosition = readVarint32(data, endPosition, state);
                    position = state.intValue;
                    if (position == endTag) {
                        break;
                    }

                    // Nested fields go into fieldSet through a recursive call, sharing the same
                    // depth counter.
                    endPosition = parseUnknownField(
                            position, data, endPosition, limit, fieldSet, state
                    );
                }

                state.recursionDepth--;

                // Running past limit or reaching it without the matching end tag are both reported
                // as a mismatched end group.
                if (endPosition > limit || position != endTag) {
                    throw ProtocolException.mismatchedEndGroup();
                }

                output.storeField(tag, fieldSet);
                return endPosition;
            case 5:
                output.storeField(tag, readLittleEndianInt(position, data));
                return position + 4;
            case 4:
            default:
                throw ProtocolException.invalidWireType();
        }
    }

    /**
     * value is the negative first byte; its low 7 bits are kept and each later byte adds 7 more
     * bits. Bytes 0xAC 0x02 give 44 | (2 << 7) = 300. A fifth byte fills bits 28 to 31, and any
     * further continuation bytes, which appear when a negative int64 is encoded, are read and
     * dropped. The decoded value goes to context.intValue and the position after the last byte is
     * returned.
     */
    public static int readVarint32Slow(int value, int position, ParseContext context, byte[] data) {
        byte nextByte;

        value &= 127;
        nextByte = data[position++];

        if (nextByte >= 0) {
            // A non-negative byte is the last one, its top bit is clear, so it needs no mask
            // before shifting.
            context.intValue = value | (nextByte << 7);

            return position;
        }

        value |= (nextByte & 0b01111111) << 7;
        nextByte = data[position++];

        if (nextByte >= 0) {
            context.intValue = value | (nextByte << 14);

            return position;
        }

        value |= (nextByte & 0b01111111) << 14;
        nextByte = data[position++];

        if (nextByte >= 0) {
            context.intValue = value | (nextByte << 21);

            return position;
        }

        value |= (nextByte & 0b01111111) << 21;
        nextByte = data[position++];
        // Shifting by 28 keeps only the byte's low four bits in an int, so no mask is needed even
        // when the byte is negative.
        value |= nextByte << 28;

        if (nextByte >= 0) {
            context.intValue = value;

            return position;
        }

        // Nothing stops the scan at ten bytes; it ends only at a byte with its top bit clear or
        // when the array runs out.
        do {
            nextByte = data[position++];

            if (nextByte >= 0) {
                context.intValue = value;

                return position;
            }
        } while (true);
    }

    /**
     * Values 0 to 127 are one byte and take the fast path; longer ones go to readVarint32Slow.
     */
    public static int readVarint32(byte[] data, int position, ParseContext context) {
        byte nextByte;

        nextByte = data[position++];

        if (nextByte >= 0) {
            context.intValue = nextByte;

            return position;
        }

        return readVarint32Slow(nextByte, position, context, data);
    }

    /**
     * Reads one varint value at position, then keeps reading values while the next tag equals tag,
     * adding each to output, which must be an IntArrayList. It returns the position before the
     * first tag that does not match, so the caller sees that tag again.
     */
    public static int parsePackedVarints(int tag, byte[] data, int position, int limit, ProtoList output, ParseContext state) {
        int endTagPosition = position;
        IntArrayList list = (IntArrayList) output;
        position = readVarint32(data, position, state);
        list.add(state.intValue);

        while (position < limit) {
            endTagPosition = readVarint32(data, position, state);

            if (tag != state.intValue) {
                break;
            }

            position = readVarint32(data, endTagPosition, state);
            list.add(state.intValue);
        }

        return position;
    }

    /**
     * Builds the value 7 bits per byte into a long and stores it in context.longValue. Bytes 0x96
     * 0x01 give 22 | (1 << 7) = 150. shift is raised before each use, so the third byte lands at
     * bit 14.
     */
    public static int readVarint64(byte[] data, int position, ParseContext context) {
        int shift;
        long result;
        byte nextByte;

        nextByte = data[position++];
        result = nextByte;

        if (nextByte >= 0L) {
            context.longValue = nextByte;

            return position;
        }

        nextByte = data[position++];
        result = result & 0x7FL | (long)(nextByte & 0b01111111) << 7;
        shift = 7;

        while (nextByte < 0) {
            nextByte = data[position++];
            result |= (long)(nextByte & 0b01111111) << (shift += 7);
        }

        context.longValue = result;

        return position;
    }

    /**
     * Enables saved state handles on an owner that is both a SavedStateRegistryOwner and a
     * ViewModelStoreOwner, by delegating to SavedStateHandleSupport.
     */
    public static final <T extends SavedStateRegistryOwner & ViewModelStoreOwner> void enableSavedStateHandles2(T savedStateOwner) {
        SavedStateHandleSupport.enableSavedStateHandles(savedStateOwner);
    }

    /**
     * Counts the stored FTP, SSH and Telnet names; with none, a toast is shown and nothing opens.
     * Without premium the premium screen opens at tier 1. Otherwise a dialog offers export without
     * passwords (listener mode 0), export with passwords (mode 1), or cancel, which only dismisses
     * it.
     */
    public static void showExportDialog(ToolActivity activity) {
        if (!AppUtils2.isActivityValid(activity)) {
            return;
        }
        SitePrefs.getInstance();
        SharedPreferences ftpPreferences = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
        int total = new ArrayList<>(Arrays.asList(TextUtils.split(ftpPreferences.getString("app_sites", ""),
                "\u201a\u2017\u201a"))).size();
        SitePrefs.getInstance();
        SharedPreferences sshPreferences = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
        total += new ArrayList<>(Arrays.asList(TextUtils.split(sshPreferences.getString("app_ssh_list", ""),
                "\u201a\u2017\u201a"))).size();
        SitePrefs.getInstance();
        SharedPreferences telnetPreferences = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
        total += new ArrayList<>(Arrays.asList(TextUtils.split(telnetPreferences.getString("app_telnets_list", ""),
                "\u201a\u2017\u201a"))).size();
        if (total == 0) {
            ToastUtils.showToast(activity.getString(R.string.app_no_items));
            return;
        }
        if (PremiumActivity.hasPremium()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            ((AlertParams) builder.params).title = activity.getString(R.string.app_connections_export);
            ((AlertParams) builder.params).message = activity.getString(R.string.app_passwords_q);
            builder.setPositiveButton(
                    activity.getString(R.string.app_without_passwords),
                    new ExportChoiceListener(activity, (byte) 0));
            builder.setNeutralButton(
                    activity.getString(R.string.app_with_passwords),
                    new ExportChoiceListener(activity, (byte) 1));
            builder.setNegativeButton(activity.getString(R.string.app_cancel), null);
            builder.create().show();
        } else {
            startPremiumActivity(activity, 1);
        }
    }

    /**
     * The mapping is by ordinal, like the menu in showExportMenu, so reordering ExportFormat
     * changes both. Ordinals 3 and 4 use the same renderer with false and true; ordinal 0 and any
     * unknown ordinal fall to the default writer.
     */
    public static ExportWriter getExportWriter(ExportFormat format) {
        switch (format.ordinal()) {
            case 1:
                return new JsonExportWriter((byte) 2);
            case 2:
                return new SnapshotJsonFormatter((byte) 2);
            case 3:
                return new HtmlTableRenderer((byte) 1, false);
            case 4:
                return new HtmlTableRenderer((byte) 1, true);
            default:
                return new ByteKey((byte) 2);
        }
    }

    public static String extractHost(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.contains("://")) {
            try {
                String host = Uri.parse(value).getHost();
                if (!TextUtils.isEmpty(host)) {
                    return host;
                }
            } catch (Exception e) {
            }
        }

        return value;
    }

    /**
     * A stored byte array is returned as a copy, so the caller cannot change the stored one
     * through it. A missing key and a key stored with null both give defaultValue.
     */
    public static final Object getValueOrDefault(
            Map<?, ?> values,
            Object holderKey,
            Serializable defaultValue
    ) {
        Object value = values.get(holderKey);
        if (value instanceof byte[]) {
            byte[] array = (byte[]) value;
            value = Arrays.copyOf(array, array.length);
        }
        return value == null ? defaultValue : value;
    }

    /**
     * The platform's getParentActivityIntent is tried first, and then the same meta-data lookup as
     * buildParentIntent, in the activity's own package. A missing calling activity becomes
     * IllegalArgumentException; a missing parent gives null, as does having no parent declared.
     */
    public static Intent getParentIntent(Activity info) {
        Intent result = info.getParentActivityIntent();
        if (result != null) return result;

        String activityName = "";
        try {
            activityName = ConnectionHelper.getParentActivityName(info, info.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (activityName != null) {
            ComponentName activity = new ComponentName(info, activityName);
            try {
                if (getParentActivityName(info, activity) == null) {
                    result = Intent.makeMainActivity(activity);
                } else {
                    result = new Intent().setComponent(activity);
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        return result;
    }

    /**
     * lazySet is an ordered write that other threads may see a little later; it skips the full
     * barrier of a volatile set.
     */
    public void setWaiter(WaiterNode node, Thread newValue) {
        TaskStateUpdaters.waiterThreadUpdater.lazySet(node, newValue);
    }

    public void setNext(WaiterNode node, WaiterNode newValue) {
        TaskStateUpdaters.nextUpdater.lazySet(node, newValue);
    }

    /**
     * Swaps the waiter field of state through waiterUpdater. The loop retries while the field
     * still holds expect, so false is returned only when another value is actually there.
     */
    public boolean compareAndSetNext(PendingTask state, WaiterNode expect, WaiterNode newValue) {
        AtomicReferenceFieldUpdater updater = TaskStateUpdaters.waiterUpdater;
        while (true) {
            if (updater.compareAndSet(state, expect, newValue)) {
                return true;
            } else if (updater.get(state) != expect) {
                return false;
            }
        }
    }

    /**
     * The same retry rule on the result field through resultUpdater: true once the swap succeeds,
     * false as soon as the field holds something other than expect.
     */
    public boolean compareAndSetResult(TaskState state, TaskResult expect, TaskResult newValue) {
        AtomicReferenceFieldUpdater updater = TaskStateUpdaters.resultUpdater;
        while (true) {
            if (updater.compareAndSet(state, expect, newValue)) {
                return true;
            } else if (updater.get(state) != expect) {
                return false;
            }
        }
    }

    /**
     * Atomically replaces the waiter field with WaiterNode.SENTINEL and returns what was there, so
     * only one caller gets the previous waiter.
     */
    public WaiterNode getAndClearNext(TaskState state) {
        WaiterNode newValue = WaiterNode.SENTINEL;
        WaiterNode next = (WaiterNode) TaskStateUpdaters.waiterUpdater.getAndSet(state, newValue);
        return next;
    }

    /**
     * Atomically puts TaskResult.NULL_RESULT in the result field and returns the old one, so two
     * concurrent callers never get the same result.
     */
    public TaskResult getAndClearResult(TaskState state) {
        TaskResult newValue = TaskResult.NULL_RESULT;
        TaskResult result = (TaskResult) TaskStateUpdaters.resultUpdater.getAndSet(state, newValue);
        return result;
    }

    /**
     * The same retry loop as compareAndSetNext, on the item field through itemUpdater.
     */
    public boolean compareAndSetItem(PendingTask state, Object expect, Object newValue) {
        AtomicReferenceFieldUpdater updater = TaskStateUpdaters.itemUpdater;
        while (true) {
            if (updater.compareAndSet(state, expect, newValue)) {
                return true;
            } else if (updater.get(state) != expect) {
                return false;
            }
        }
    }

    // Throws a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final CreationExtras.Key<Bundle> defaultArgsKey = SavedStateHandleSupport.DEFAULT_ARGS_KEY;
    public static final byte[] prefixBytes =
            {0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113};
    public static final byte[] suffixBytes = {0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0};
    /**
     * Runs each Runnable at once on the calling thread; raceTasks uses it so continuations run
     * where the input task completed.
     */
    public final static Executor directExecutor = Runnable::run;
    public static final CreationExtras.Key<ViewModelStoreOwner> viewModelStoreOwnerKey = SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY;
    public static final CreationExtras.Key<SavedStateRegistryOwner> savedStateRegistryOwnerKey = SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY;

    public static final Object sharedLock = new Object();
    /**
     * The order sets preference in findSecurityProvider: the first name that Security.getProvider
     * finds is returned.
     */
    public static final String[] securityProviderNames = {"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"};
}
