/*
 * Hosts the app's tools as fragments inside one drawer-based screen and routes launches, shortcuts
 * and shared content to them. showTool is the single switch point: it swaps fragments tagged by
 * the tool's ordinal, keeps currentToolIndex and the toolStack history, and updates the title and
 * progress indicator. onActivityResult, getContentView and the help menu find the visible tool
 * through the same tag. handleIntent runs from onPostCreate on a fresh launch and from
 * onNewIntent, turning shortcut, open-tool, share and view intents into showTool calls, pickers or
 * dialogs. The lifecycle methods also set up ads, consent, billing, dynamic shortcuts and the
 * drawer, and onDestroy tears down the fragments and the billing connection.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AdLoadTask;
import unnamed.AdManager;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AnalyticsTag;
import unnamed.AppInitTask;
import unnamed.AppState2;
import unnamed.AppUtils2;
import unnamed.BackPressedCallback2;
import unnamed.BillingHelper;
import unnamed.BrowserFragment;
import unnamed.ClickListenerDispatch;
import unnamed.ConnectionHelper;
import unnamed.ConsentDecision;
import unnamed.ConsentFailureListener;
import unnamed.ConsentInfoListener;
import unnamed.DelayedCallback;
import unnamed.DelayedTask;
import unnamed.DialogListener;
import unnamed.DirectoryListing;
import unnamed.AdsInitTask;
import unnamed.ScreenUpdateTask;
import unnamed.DrawerListener;
import unnamed.FtpSitesFragment;
import unnamed.HelpSheetDialog;
import unnamed.HelpSheetFragment;
import unnamed.HttpToolFragment;
import unnamed.LogUtils;
import unnamed.PageSource;
import unnamed.Prefs;
import unnamed.ProgressViewHelper;
import unnamed.ReachabilityFragment;
import unnamed.ResultCallback;
import unnamed.ResumeTask;
import unnamed.SettingsFragment;
import unnamed.SourceViewFragment;
import unnamed.SplashScreenApi31;
import unnamed.SshSitesFragment;
import unnamed.StreamReader;
import unnamed.TaskRunner;
import unnamed.TelnetSitesFragment;
import unnamed.ToastUtils;
import unnamed.ToolAdapter;
import unnamed.ToolLauncher;
import unnamed.TracerFragment;

import webtools.ddm.com.webtools.R;

public class MainActivity extends ToolActivity {
    public static final int DEFAULT_TOOL_INDEX = 0;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public RecyclerView drawerList;
    public ToolAdapter toolAdapter;
    public CircularProgressIndicator progressIndicator;
    public MenuItem vipMenuItem;
    public AppState2 adManager;
    /**
     * One more than the number of tools. showTool drops the oldest entry when toolStack reaches
     * this size, so after a push the history holds no more entries than there are tools.
     */
    public final int backStackLimit = PageSource.values().length + 1;
    /**
     * History of tools opened with addToStack, newest on top. Only tools after the first are
     * pushed, the same tool can appear more than once, and opening the first tool (ordinal 0)
     * empties it.
     */
    public final Stack<PageSource> toolStack = new Stack<>();
    /**
     * Ordinal of the visible tool, which is also the string tag of its fragment. -1 means no tool
     * is shown; it is -1 at start and is reset in onDestroy, so the next showTool always takes the
     * switching branch.
     */
    public int currentToolIndex = -1;
    public long lastActionTime = 0;
    public boolean initialized = false;
    /**
     * Set only when onCreate finishes a duplicate launcher start, so onDestroy leaves the billing
     * connection of the running instance alone in that case.
     */
    public boolean finishRequested;
    /**
     * Action waiting for the next onResume, which takes it and clears the field.
     */
    public DelayedCallback pendingAction;
    /**
     * Premium state seen at the last check. onResume compares it with the current state and
     * rebuilds the options menu when it has flipped.
     */
    public boolean wasPremium = PremiumActivity.hasPremium();
    /**
     * Document picker launched by openFilePicker, with the chosen document delivered to a
     * StreamReader bound to this activity. It is registered as a field initializer because result
     * launchers must be registered before the activity is started.
     */
    public final ActivityResultLauncher<String[]> filePicker = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new StreamReader(MainActivity.this, (byte) 15));

    public final void showSitePicker(ArrayList<Uri> uriList) {
        Prefs.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
        // Saved sites are kept as one preference string joined by a fixed separator. An empty
        // preference splits into no entries, so a user with no saved sites reaches the empty
        // branch below.
        ArrayList<String> sites = new ArrayList(Arrays.asList(TextUtils.split(prefs.getString("app_sites", ""), "‚‗‚")));
        int s = 0;
        ArrayList<DirectoryListing> list = new ArrayList<>();
        for (String site : sites) {
            list.add(new DirectoryListing(site));
        }
        // With no sites there is nothing to pick, so the user is told to add one and the FTP tool
        // opens with history recorded.
        if (list.isEmpty()) {
            ToastUtils.show(getString(R.string.app_empty_hint_add));
            showTool(PageSource.FTP, null, true);
        } else {
            // Dialog rows are the site names in stored order, so a row's position indexes the same
            // entry in list when DialogListener handles the click.
            int z = list.size();
            String[] projection = new String[z];
            while (s < z) {
                projection[s] = list.get(s).siteName;
                s++;
            }
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            String title = getString(R.string.app_ftp);
            ((AlertParams) dialog.params).title = title;
            // DialogListener receives both the listings and the shared URIs, so the chosen site
            // and the files arrive together.
            dialog.setItems(projection, new DialogListener(MainActivity.this, list, uriList, (byte) 1));
            dialog.show();
        }
    }

    /**
     * Offers JSON, plain text and generic binary documents. If launch throws, for example when no
     * document picker activity exists, a generic error toast is shown instead.
     */
    public final void openFilePicker() {
        try {
            filePicker.launch(new String[]{"application/json", "text/plain", "application/octet-stream"}, null);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.app_error));
        }
    }

    /**
     * Makes tool the visible fragment, or, when it is already visible, only merges args into it.
     * Fragments are tagged with the tool's ordinal, so the tool at ordinal 6 gets tag "6", and
     * they are hidden rather than removed when another tool is shown. addToStack controls both the
     * back history and the reporting of shortcut usage.
     */
    public final void showTool(PageSource tool, Bundle args, boolean addToStack) {
        int idx = tool.ordinal();
        FragmentManager fm = getSupportFragmentManager();
        tool.name();
        fm.getFragments().size();
        // Fragment transactions cannot run once the activity or its FragmentManager is going away,
        // so the call does nothing then.
        if (isFinishing() || isDestroyed() || fm.isDestroyed()) return;

        // toolAdapter is created in onCreate and supplies the titles used by updateTitle; before
        // that no tool is shown.
        if (toolAdapter == null) return;

        // Opening a tool from anywhere closes the drawer so the chosen fragment is visible.
        if (drawerLayout != null) drawerLayout.closeDrawer(drawerList);

        // Only premium users get dynamic shortcuts (see onResume), so usage is reported only for
        // them. Reporting happens only for user-driven opens and only for a tool among the first
        // three entries of SHORTCUT_TOOLS; reporting failures are ignored.
        if (addToStack && PremiumActivity.hasPremium()) {
            PageSource[] shortcutTools = LogUtils.SHORTCUT_TOOLS;
            for (int index = 0; index < 3; index++) {
                PageSource shortcutTool = shortcutTools[index];
                if (shortcutTool == tool) {
                    try {
                        String shortcutId = "tool:" + shortcutTool.name();
                        ShortcutManagerCompat.reportShortcutUsed(this, shortcutId);
                    } catch (Exception ignored) {}
                }
            }
        }

        // Same tool again: there is no transaction, title change or history change. New args are
        // merged into the fragment's existing arguments, with later keys overwriting earlier ones,
        // and onDetached is then called on it.
        if (idx == currentToolIndex) {
            if (args != null) {
                HelpSheetFragment rp = (HelpSheetFragment) fm.findFragmentByTag(Integer.toString(idx));
                if (rp != null) {
                    Bundle h = rp.getArguments();
                    if (h == null) rp.setArguments(args);
                    else h.putAll(args);
                    rp.onDetached();
                }
            }
        } else {
            // The title is set from the new tool's index before the transaction commits.
            updateTitle(idx);
            String tag = Integer.toString(idx);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            if (currentToolIndex >= 0) {
                Fragment current = fm.findFragmentByTag(Integer.toString(currentToolIndex));
                if (current != null) {
                    // The previous tool's fragment is hidden, not removed, so its state survives
                    // and switching back reuses the instance. The transaction refuses a fragment
                    // attached to a different FragmentManager.
                    transaction.hide(current);
                }
            }
            // A fragment with this tag exists when the tool was opened earlier in this activity,
            // or when the FragmentManager restored it after recreation.
            HelpSheetFragment rp = (HelpSheetFragment) fm.findFragmentByTag(tag);
            if (rp == null) {
                HelpSheetFragment created = null;
                PageSource[] values = PageSource.values();
                // The switch maps ordinals 0 to 8 to their fragment classes. The help texts in
                // onOptionsItemSelected follow the same ordinal order.
                if (idx >= 0 && idx < values.length) {
                    switch (values[idx].ordinal()) {
                        case 0: created = new FtpSitesFragment(); break;
                        case 1: created = new SshSitesFragment(); break;
                        case 2: created = new TelnetSitesFragment(); break;
                        case 3: created = new SourceViewFragment(); break;
                        case 4: created = new ReachabilityFragment(); break;
                        case 5: created = new HttpToolFragment(); break;
                        case 6: created = new TracerFragment(); break;
                        case 7: created = new BrowserFragment(); break;
                        case 8: created = new SettingsFragment(); break;
                        default: break;
                    }
                }
                // A new fragment gets args before it is added. An existing fragment merges them in
                // the else branch instead.
                if (args != null) {
                    created.setArguments(args);
                }
                transaction.add(R.id.fragment_container, created, tag);
                rp = created;
            } else {
                if (args != null) {
                    Bundle h = rp.getArguments();
                    if (h == null) rp.setArguments(args);
                    else h.putAll(args);
                }
                // A fragment that is found by tag but not added is added again under the same tag.
                // One that is already added is only shown, which reverses an earlier hide.
                if (!rp.isAdded()) {
                    transaction.add(R.id.fragment_container, rp, tag);
                } else {
                    transaction.show(rp);
                }
            }
            // The action-bar spinner follows the incoming tool's loading flag, so a tool that is
            // still busy shows the spinner again when revisited.
            boolean loading = rp.loading;
            CircularProgressIndicator pi = progressIndicator;
            if (pi != null) ProgressViewHelper.setVisible(pi, loading);
            // After onSaveInstanceState a plain commit throws IllegalStateException, so in that
            // case the commit accepts that this change may be lost.
            if (fm.isStateSaved()) transaction.commitAllowingStateLoss();
            else transaction.commit();

            // A user-driven open of any tool but the first is pushed; opening the first tool, with
            // or without addToStack, clears the history. The size check then drops the bottom,
            // oldest entry. If there were 9 tools the limit would be 10, so a tenth entry would
            // remove the first one pushed.
            Stack<PageSource> stack = toolStack;
            if (addToStack && idx > 0) stack.push(tool);
            else if (idx == 0) stack.clear();
            if (stack.size() >= backStackLimit) stack.remove(0);
            // Updated last, so every check above compares against the previously shown tool.
            currentToolIndex = idx;
        }
    }

    /**
     * Opens a tool picker for the single link found in text, or the source viewer with args when
     * no link qualifies. The ScreenUpdateTask given to the picker carries args as well.
     */
    public final void handleTextUrl(final CharSequence text, final Bundle args) {
        // A bare link gets a scheme; otherwise only a single link with little surrounding text is taken
        String url;
        found: {
            if (!TextUtils.isEmpty(text)) {
                String trimmed = text.toString().trim();
                Pattern pattern = Patterns.WEB_URL;
                if (pattern.matcher(trimmed).matches() && !AppUtils2.hasScheme(trimmed)) {
                    url = "http://".concat(trimmed);
                } else {
                    // Otherwise each WEB_URL match that also starts with a URL_PATTERN match
                    // becomes a candidate; matches that fail URL_PATTERN are skipped.
                    Matcher matcher = pattern.matcher(trimmed);
                    url = null;
                    while (true) {
                        if (!matcher.find()) {
                            // With exactly one candidate, at most 300 characters of other text are
                            // allowed. A 350-character message holding a 40-character link leaves
                            // 310, so url is cleared and the source viewer opens instead.
                            if (url != null && trimmed.length() - url.length() <= 300) {
                                break found;
                            }
                            break;
                        }
                        String candidate = matcher.group();
                        if (!ToolLauncher.URL_PATTERN.matcher(candidate).lookingAt()) {
                            continue;
                        }
                        // A second candidate makes the text ambiguous, so the loop stops and url
                        // is cleared below.
                        if (url != null) {
                            break;
                        }
                        url = candidate;
                    }
                    // Reached after a second candidate or too much surrounding text; only the
                    // labeled break skips this line.
                    url = null;
                }
            } else {
                // Empty text has no link, so the source viewer opens with args.
                url = null;
            }
        }
        if (url == null) {
            showTool(PageSource.SOURCE, args, true);
        } else {
            ToolLauncher.showToolPicker(MainActivity.this, url, null, new ScreenUpdateTask((byte) 18, MainActivity.this, args, false));
        }
    }

    /**
     * Index 0 and below show the app name, so the first tool has no title of its own. Higher
     * indexes take the adapter's title at that position, or an empty title when the index is out
     * of range.
     */
    public final void updateTitle(int id) {
        setTitle(id <= 0 ? getString(R.string.app_name) :
                ((id < 0 || id >= toolAdapter.titles.size()) ? ""
                        : (String) toolAdapter.titles.get(id)));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by request code to a fragment tag: 1527 goes to the fragment tagged "8", 1528 and
        // 1529 go to "3", and any other code goes to the visible tool. If that fragment is not
        // present, the result is dropped.
        int target = requestCode == 1527 ? 8 : (requestCode != 1528 && requestCode != 1529 ? currentToolIndex : 3);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(Integer.toString(target));
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the drawer toggle reload its indicator for the new configuration. The toggle is
        // null only before onCreate creates it.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Android 12 and later show the system splash screen; earlier releases show none.
        if (sdkInt >= 31) new SplashScreenApi31(this).install();
        super.onCreate(savedInstanceState);
        // When this instance is not the task root and was started from a launcher, the task
        // already exists, so this copy finishes at once. finishRequested keeps onDestroy from
        // ending billing for the running instance.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_MAIN.equals(action)
                        && (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                            || intent.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))) {
                    finishRequested = true;
                    finish();
                    return;
                }
            }
        }
        // Tool shown before recreation, as saved by onSaveInstanceState; -1 on a fresh start.
        int currentId = -1;
        if (savedInstanceState != null) {
            currentId = savedInstanceState.getInt("currentFragment", -1);
        }
        Context app = getApplicationContext();
        TaskRunner.execute(new AppInitTask(app, (byte) 0));
        setContentView(R.layout.main);
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);
        // The back callback is registered with this activity as lifecycle owner, so it is active
        // only while the activity is started.
        BackPressedCallback2 backCallback = new BackPressedCallback2(this, (byte) 8);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        PremiumActivity.setBillingCallback(new ResultCallback(this, (byte) 1));
        AppState2 ads = new AppState2(this, this);
        adManager = ads;
        AdManager openAd = AdManager.OPEN_AD;
        // Only the app-open ad is requested. With this single-entry list, openAdEnabled becomes
        // true while rewardedEnabled and interstitialEnabled stay false.
        List<AdManager> adTypes = Collections.singletonList(openAd);
        // Ads load only when consent allows ad requests and the user is not ad-free.
        if (ConsentDecision.canRequest(null) && !AppUtils2.isAdFree()) {
            ads.openAdEnabled = adTypes.contains(openAd);
            adTypes.contains(AdManager.BANNER);
            ads.rewardedEnabled = adTypes.contains(AdManager.REWARDED);
            ads.interstitialEnabled = adTypes.contains(AdManager.INTERSTITIAL);
            AdLoadTask firstLoad = new AdLoadTask(ads, adTypes, (byte) 0);
            // Each of the two ad loads is posted straight to the ad handler when its SDK is ready.
            // Otherwise the load is passed to an AdsInitTask that runs on TaskRunner.
            if (AppState2.primarySdkReady) {
                ads.handler.post(firstLoad);
            } else {
                TaskRunner.execute(new AdsInitTask((byte) 4, ads, firstLoad, false));
            }
            AdLoadTask secondLoad = new AdLoadTask(ads, adTypes, (byte) 1);
            if (AppState2.secondarySdkReady) {
                ads.handler.post(secondLoad);
            } else {
                TaskRunner.execute(new AdsInitTask((byte) 5, ads, secondLoad, false));
            }
        }
        toolAdapter = new ToolAdapter(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        DrawerListener drawerListener = new DrawerListener(this);
        drawerLayout.addDrawerListener(drawerListener);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_drawer_open, R.string.app_drawer_close);
        drawerList = findViewById(R.id.left_drawer);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(toolAdapter);
        // Drawer rows map by position to PageSource ordinals, so the adapter order must match the
        // enum order.
        toolAdapter.onToolClick = position -> {
            drawerList.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            showTool(PageSource.values()[position], null, true);
        };
        toolAdapter.notifyDataSetChanged();
        // While the boarding flag is unset, each create opens the onboarding screen on top,
        // sliding in over this one.
        if (!Prefs.getBoolean("boarding", false)) {
            startActivity(new Intent(this, BoardActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
        }
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // The indicator sits at the right end of the action bar, and showTool toggles it
            // through ProgressViewHelper.
            progressIndicator = (CircularProgressIndicator) getLayoutInflater().inflate(R.layout.action_progress, null);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setCustomView(progressIndicator, new ActionBar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
            bar.setDisplayShowCustomEnabled(true);
        }
        // Restores the saved tool when its index is valid, and otherwise opens the first tool.
        // addToStack is false, so restoring neither records history nor reports shortcut usage.
        PageSource target = PageSource.FTP;
        PageSource[] values = PageSource.values();
        if (currentId >= 0 && currentId < values.length) target = values[currentId];
        showTool(target, null, false);
        // From API 33 notifications need a runtime permission. 0 is PERMISSION_GRANTED, so the
        // request goes out only when the permission is not yet granted.
        if (sdkInt > 32 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1021);
        }
        // The delay is 500 to 2499 ms, because nextInt(2000) yields 0 to 1999.
        DelayedTask kickTask = new DelayedTask((byte) 9);
        TaskRunner.schedule(kickTask, new Random().nextInt(2000) + 500);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The VIP item is kept so onResume can refresh it each time the activity returns.
        vipMenuItem = AppUtils2.setupVipItem(this, menu.findItem(R.id.action_vip));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every fragment is removed in one transaction that commits immediately even after the
        // state is saved. The commit is skipped only when the FragmentManager is already
        // destroyed.
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            final String tag = f.getTag();
            Fragment fragByTag = fm.findFragmentByTag(tag);
            if (fragByTag != null) transaction.remove(fragByTag);
        }
        if (!fm.isDestroyed()) {
            transaction.commitNowAllowingStateLoss();
        }
        // Reset so that a later showTool on this object cannot treat any tool as already shown.
        currentToolIndex = -1;
        toolStack.clear();
        // Billing is ended only when the activity is really finishing, not on a configuration
        // change, and not for the duplicate copy closed in onCreate. The helper is marked
        // cancelled before its connection ends and the static reference is cleared.
        if (isFinishing() && !finishRequested) {
            BillingHelper billingHelper = PremiumActivity.billingHelper;
            if (billingHelper != null) {
                billingHelper.cancelled = true;
                BillingClient billingClient = billingHelper.billingClient;
                if (billingClient != null) {
                    try {
                        billingClient.endConnection();
                    } catch (Exception ignored) {}
                }
                PremiumActivity.billingHelper = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it, then handles it the same way
        // as a launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_vip) {
            AppUtils2.logEvent(AnalyticsTag.of("main"), "app_menu_premium");
            startActivity(new Intent(this, PremiumActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else if (id == R.id.action_share) {
            AppUtils2.logEvent(AnalyticsTag.of("main"), "app_menu_share_app");
            String text = getString(R.string.app_share_app);
            AppUtils2.shareText(this, text + " https://app-home.example/", getString(R.string.app_name),
                    text, null);
            return true;
        } else if (id == R.id.action_about) {
            AppUtils2.logEvent(AnalyticsTag.of("main"), "app_menu_about");
            startActivity(new Intent(this, About.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else if (id == R.id.action_rate) {
            AppUtils2.logEvent(AnalyticsTag.of("main"), "app_menu_rate");
            startActivity(new Intent(this, RateActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else if (id == R.id.action_help) {
            // Help text is chosen by the visible tool's ordinal. Tools beyond ordinal 7, such as
            // the one at ordinal 8, have none; the item then shows nothing but is still reported
            // as handled.
            if (currentToolIndex >= 0) {
                PageSource[] values = PageSource.values();
                int idx = currentToolIndex;
                if (idx < values.length) {
                    PageSource src = values[idx];
                    int res = 0;
                    switch (src.ordinal()) {
                        case 0: res = R.string.app_help_ftp; break;
                        case 1: res = R.string.app_help_ssh; break;
                        case 2: res = R.string.app_help_telnet; break;
                        case 3: res = R.string.app_help_source; break;
                        case 4: res = R.string.app_help_reach; break;
                        case 5: res = R.string.app_help_http; break;
                        case 6: res = R.string.app_help_tracer; break;
                        case 7: res = R.string.app_help_browser; break;
                        default: break;
                    }
                    if (res > 0) {
                        View help = getLayoutInflater().inflate(R.layout.help_sheet, null);
                        TextView title = help.findViewById(R.id.help_title);
                        TextView message = help.findViewById(R.id.help_message);
                        title.setText(getString(R.string.app_help));
                        message.setText(getString(res));
                        HelpSheetDialog sheetDialog = new HelpSheetDialog(this);
                        sheetDialog.setContentView(help);
                        // behavior can be null until it is created, so it is ensured before each
                        // use; the sheet is given state 3 and told to skip its collapsed state.
                        if (sheetDialog.behavior == null) {
                            sheetDialog.ensureBehavior();
                        }
                        sheetDialog.behavior.setState(3);
                        if (sheetDialog.behavior == null) {
                            sheetDialog.ensureBehavior();
                        }
                        sheetDialog.behavior.setSkipCollapsed(true);
                        sheetDialog.show();
                    }
                }
            }
            return true;
        } else if (drawerToggle != null) {
            // The home button goes to the drawer toggle; any other item falls through to the
            // superclass.
            if (item.getItemId() == android.R.id.home) {
                // Opens the drawer, or closes it when open, unless its lock mode forbids that.
                drawerToggle.onOptionsItemSelected(item);
            }
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle != null) toggle.syncState();
        // The launch intent is handled only on a fresh start, and not when the app is reopened
        // from recents, where FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY would replay an old share or
        // shortcut.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            int flags = 0;
            if (intent != null) flags = intent.getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
            else handleIntent(getIntent());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The pending action is cleared before running, so it runs at most once even if it sets a
        // new one. It runs after this message, once the lifecycle has reached RESUMED (during
        // onResume it is still STARTED, and the action would only defer itself again).
        final DelayedCallback pending = pendingAction;
        if (pending != null) {
            pendingAction = null;
            TaskRunner.postDelayed(this, pending);
        }
        // A consent update is requested on every resume while ads may be shown, the device is
        // online and no request is in flight. The ConsentInformation is kept on the ad manager for
        // its listeners.
        AppState2 ads = adManager;
        if (ads != null) {
            MainActivity act = ads.activity;
            if (ConsentDecision.canRequest(null) && !AppUtils2.isAdFree() &&
                    AppUtils2.isOnline() && !ads.consentInFlight) {
                try {
                    ConsentRequestParameters cp = new ConsentRequestParameters.Builder()
                            .setTagForUnderAgeOfConsent(false)
                            .build();
                    ConsentInformation ci = UserMessagingPlatform.getConsentInformation(act);
                    ads.consentInfo = ci;
                    ci.requestConsentInfoUpdate(act, cp, new ConsentInfoListener(ads), new ConsentFailureListener());
                } catch (Exception ignored) {}
            }
        }
        AppUtils2.setupVipItem(this, vipMenuItem);
        boolean currentPremium = PremiumActivity.hasPremium();
        // Flipping the snapshot and invalidating the menu lets onCreateOptionsMenu rebuild the VIP
        // item for the new premium state.
        if (wasPremium != currentPremium) {
            wasPremium = !wasPremium;
            invalidateOptionsMenu();
        }
        boolean shouldShowShortcuts = PremiumActivity.hasPremium();
        // The stamp joins the tier and the locale tag, so premium with US English gives
        // "pro:en-US". Shortcuts are rebuilt or removed only when the tier or locale has changed
        // since the last success. The stamp is written only after the call succeeds, so a failure
        // is retried on the next resume.
        String stamp = (shouldShowShortcuts ? "pro:" : "free:") + Locale.getDefault().toLanguageTag();
        String prev = Prefs.getString("shortcuts_state", "");
        if (!stamp.equals(prev)) {
            try {
                if (shouldShowShortcuts) {
                    ShortcutManagerCompat.setDynamicShortcuts(this, LogUtils.buildShortcuts(this));
                } else {
                    ShortcutManagerCompat.removeAllDynamicShortcuts(this);
                }
                Prefs.putString("shortcuts_state", stamp);
            } catch (Exception ignored) {
            }
        }
        // One ResumeTask is posted to the drawer list's message queue and runs on the main thread
        // after pending work there; the other runs on TaskRunner.
        View dl = drawerList;
        if (dl != null && toolAdapter != null) {
            dl.post(new ResumeTask(MainActivity.this, (byte) 0));
        }
        TaskRunner.execute(new ResumeTask(MainActivity.this, (byte) 1));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this ordinal back to restore the same tool.
        outState.putInt("currentFragment", currentToolIndex);
    }

    @Override
    public final View getContentView() {
        View cv = null;
        Fragment fragment = null;
        if (currentToolIndex >= 0) {
            fragment = getSupportFragmentManager().findFragmentByTag(Integer.toString(currentToolIndex));
        }
        if (fragment instanceof HelpSheetFragment) {
            return ((HelpSheetFragment) fragment).getLoadingView();
        }
        return cv;
    }

    /**
     * Dispatches an intent by its action; a null intent and unknown actions are ignored.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            Context ctx = MainActivity.this;
            String action = intent.getAction();
            final String kind;
            // Tool shortcut: the extra names a PageSource constant. A missing or unknown name
            // makes valueOf throw, and the intent is then ignored.
            if ("webtools.ddm.com.webtools.action.SHORTCUT_TOOL".equals(action)) {
                try {
                    String toolName = intent.getStringExtra("extra_shortcut_tool");
                    PageSource tool = PageSource.valueOf(toolName);
                    showTool(tool, null, true);
                } catch (Exception ignored) {}
            } else if ("webtools.ddm.com.webtools.action.SHORTCUT_CONNECTION".equals(action)) {
                // The connection key is created on first use and stored. Only intents carrying the
                // same key open a connection, and non-premium users are sent to the premium screen
                // instead.
                String key = Prefs.getString("shortcuts_key", "");
                if (TextUtils.isEmpty(key)) {
                    key = UUID.randomUUID().toString();
                    Prefs.putString("shortcuts_key", key);
                }
                if (key.equals(intent.getStringExtra("extra_shortcut_key"))) {
                    if (!PremiumActivity.hasPremium()) {
                        ConnectionHelper.startPremiumActivity(MainActivity.this, 1);
                    } else {
                        kind = intent.getStringExtra("extra_shortcut_kind");
                        String name = intent.getStringExtra("extra_shortcut_name");
                        Bundle args = new Bundle();
                        // The kind chooses the tool and the argument key. Any kind other than ssh
                        // or telnet, including none, opens the FTP tool.
                        if ("ssh".equals(kind)) {
                            args.putString("add_ssh_name", name);
                            showTool(PageSource.SSH, args, true);
                        } else if ("telnet".equals(kind)) {
                            args.putString("add_telnet_name", name);
                            showTool(PageSource.TELNET, args, true);
                        } else {
                            args.putString("add_site_name", name);
                            showTool(PageSource.FTP, args, true);
                        }
                    }
                }
            } else {
                String action2 = intent.getAction();
                if ("webtools.ddm.com.webtools.action.OPEN_TOOL".equals(action2)) {
                    String token = intent.getStringExtra("extra_tool_key");
                    // OPEN_TOOL acts only when the token extra equals ToolLauncher.TOOL_KEY; a bad
                    // tool name is ignored in the same way as for shortcuts.
                    if (ToolLauncher.TOOL_KEY.equals(token)) {
                        try {
                            String toolName = intent.getStringExtra("extra_tool");
                            PageSource tool = PageSource.valueOf(toolName);
                            ToolLauncher.openTool(MainActivity.this, tool, intent.getStringExtra("extra_host"));
                        } catch (Exception ignored) {}
                    }
                } else if ("android.intent.action.SEND".equalsIgnoreCase(action2)
                        || "android.intent.action.SEND_MULTIPLE".equalsIgnoreCase(action2)
                        || "android.intent.action.SENDTO".equalsIgnoreCase(action2)
                        || "android.intent.action.VIEW".equalsIgnoreCase(action2)
                        || "android.intent.action.PROCESS_TEXT".equalsIgnoreCase(action2)) {
                    String action3 = intent.getAction();
                    boolean multiple = Intent.ACTION_SEND_MULTIPLE.equals(action3);
                    PageSource tool = PageSource.SOURCE;
                    // For SEND and SEND_MULTIPLE, attached streams are used when several items are
                    // sent, when the type is not text, or when no EXTRA_TEXT is given.
                    if (multiple || Intent.ACTION_SEND.equals(action3)) {
                        String mime = intent.getType();
                        boolean textMime = false;
                        if (!TextUtils.isEmpty(mime) && mime.startsWith("text/")) {
                            textMime = true;
                        }
                        if (multiple || !textMime || TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
                            ArrayList<Uri> result = AppUtils2.getUris(intent);
                            if (!result.isEmpty()) {
                                // Several URIs go to the site picker. A single text file opens in
                                // the source viewer, and any other single file lets the user
                                // choose between the source viewer and FTP.
                                if (result.size() > 1) {
                                    showSitePicker(result);
                                } else {
                                    if (textMime) {
                                        Uri uri = result.get(0);
                                        Bundle args = new Bundle();
                                        args.putString("extra_path", uri.toString());
                                        showTool(tool, args, true);
                                    } else {
                                        String[] items = {getString(R.string.app_source_viewer), getString(R.string.app_ftp)};
                                        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                        String title = getString(R.string.app_open_in);
                                        ((AlertParams) dialog.params).title = title;
                                        dialog.setItems(items, new ClickListenerDispatch(MainActivity.this, result, (byte) 11));
                                        dialog.show();
                                    }
                                }
                                // When URIs were found, the intent is fully handled. With none,
                                // handling falls through to the text branch below.
                                return;
                            }
                        }
                    }
                    String action4 = intent.getAction();
                    // PROCESS_TEXT carries its text in EXTRA_PROCESS_TEXT; the other actions use
                    // EXTRA_TEXT.
                    String typeExtra = "android.intent.action.PROCESS_TEXT".equals(action4)
                            ? "android.intent.extra.PROCESS_TEXT"
                            : "android.intent.extra.TEXT";
                    CharSequence text = intent.getCharSequenceExtra(typeExtra);
                    String html = intent.getStringExtra(Intent.EXTRA_TEXT);
                    Bundle args = new Bundle();
                    // The order of preference is EXTRA_TEXT as a string, then the char sequence,
                    // then the data URI, then a path recovered from the intent. Whichever is used
                    // is also put in args for the tool that opens.
                    if (!TextUtils.isEmpty(html)) {
                        args.putString("extra_html", html);
                        handleTextUrl(html, args);
                    } else if (!TextUtils.isEmpty(text)) {
                        args.putCharSequence("extra_html", text);
                        handleTextUrl(text, args);
                    } else if (intent.getData() != null) {
                        args.putString("extra_path", intent.getData().toString());
                        showTool(tool, args, true);
                    } else {
                        String path = DirDialogUtils.extractPathFromIntent(ctx, intent);
                        if (!TextUtils.isEmpty(path)) {
                            args.putString("extra_path", path);
                            showTool(tool, args, true);
                        } else {
                            // No usable text, URI or path was found, so only an error toast is
                            // shown.
                            ToastUtils.show(getString(R.string.app_error));
                        }
                    }
                }
            }
        }
    }
}
