/*
 * Hosts the app's tools as fragments behind a navigation drawer and handles a single premium
 * in-app purchase. onCreate sets up toasts, ads, an action-bar progress view, the drawer and
 * billing, then shows the start fragment and sends incoming SEND or VIEW intents to the source
 * tool through acceptIntent. Every fragment switch goes through showFragment, which tags each
 * fragment with its menu ordinal, hides the previous one and records the ordinal in
 * currentFragment. Back navigation and activity-result forwarding both read currentFragment.
 * Billing callbacks store the premium state under the "stp_wt" flag and offer a restart dialog
 * after a valid purchase or restore.
 */
package webtools.ddm.com.webtools.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appodeal.ads.Appodeal;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.editor.SyntaxTool;
import webtools.ddm.com.webtools.ui.adapters.FragmentsAdapter;
import webtools.ddm.com.webtools.utils.Utils;

public class Main extends AppActivity implements BillingProcessor.IBillingHandler {

    /**
     * Product id used for the purchase, and checked again in onProductPurchased and
     * onPurchaseHistoryRestored.
     */
    private final String WT_PREMIUM = "webtools_premium";

    private ListView mDrawer;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private View progressBar;

    /**
     * Drawer adapter that also creates and caches the fragments, so showFragment looks fragments
     * up here by ordinal.
     */
    private FragmentsAdapter menuItems;

    private BillingProcessor billingProcessor;
    /**
     * Kept in a field so the button listeners, which are built before the dialog exists, can
     * dismiss it later.
     */
    private AlertDialog purDialog;

    /**
     * Ordinal of the visible fragment, or -1 before any fragment is shown; it is also the
     * fragment's tag as a string.
     */
    private int currentFragment = -1;

    /**
     * Target of back navigation from any fragment whose ordinal is above zero.
     */
    private final FragmentsAdapter.Menu START_FRAGMENT = FragmentsAdapter.Menu.FTP;

    /**
     * Passes shared text or a file path to the SOURCE tool through an argument bundle; any
     * non-null args in showFragment replace that tool with a fresh instance.
     */
    private void acceptIntent(Intent intent) {

        CharSequence textChars = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        // getStringExtra returns null when the extra is a non-String CharSequence, so the
        // CharSequence branch below catches such text under the same key.
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        Bundle args = new Bundle();

        if (!TextUtils.isEmpty(text)) {

            args.putString("extra_html", text);
            showFragment(FragmentsAdapter.Menu.SOURCE, args);
        } else if (!TextUtils.isEmpty(textChars)) {

            args.putCharSequence("extra_html", textChars);
            showFragment(FragmentsAdapter.Menu.SOURCE, args);
        } else {

            // Used only when there is no text extra: the path comes from the intent data, and
            // failing that an error toast is shown.
            String path = Utils.getPath(intent);

            if (!TextUtils.isEmpty(path)) {

                SyntaxTool.Language lang = SyntaxTool.getLanguageType(path);
                args.putString("dir_path", path);
                // The language is passed as its enum ordinal, so the receiving fragment must read
                // it back through the same enum order.
                args.putInt("extra_lid", lang.ordinal());
                showFragment(FragmentsAdapter.Menu.SOURCE, args);
            } else
                Utils.show(getString(R.string.app_error));
        }
    }

    private void closeDrawer() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(mDrawer);
    }

    private void initAds() {
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 64);
    }

    /**
     * Creates a new processor on each call; transaction() calls this again when billing is not
     * usable. The processor reports back to this activity through the IBillingHandler callbacks.
     */
    private void initBilling() {

        final String licenseKey = Utils.bs64("TUlJQklqQU5CZ2txaGtpRzl3MEFRDOCTDRMAH1UZUMVTMIiOM9yEP7RNUCBxTl7kA02OIz7iLNv1nQiPDUwFPCDPR3ASS7wMnLUQhggGQku5EZ1tf2rEKXh0YCNqQgHiA1U3hNMaR4VgBckIKSdcFKusD6JHWoz8xdh9EW1kNdruJXfoL4j4JpjvOTbYKgpqfZFBl8yRTZe1z2b5pfK5LBohwFT9CYAvgscZQ0fGvcL2KTXUK3SZFOvKTUBUL801AZajZVGII7E0CG3LGinYAoTNqTCfORIhrY2uAPFpb2VpT4QtTAFQxwDMKW8KE8MrMC8cUNTYjRvLE1XkhJ1CIa5dM7PIIzsFbTRtIC5lE1HAePp9bU3sckP0u0q1T7smwEPwg8FrrvKfgOLZU6HXRN6KM6vHQRDtkxTWdLJ2E4TfSFJ4VMayS1pjVhAItjnLDFhuAanNIBOzCKGpW8jsQwJ1R38lo6UCNQMDM3YmzVaGDKj0QGiwnG2dDo4VE6WSA9DVCNGQRCQ=");
        final String merchantId = Utils.bs64("MDYwMDE5MDIyNDc4MDE1MzIwMzc=");

        billingProcessor = new BillingProcessor(this, licenseKey, merchantId, this);
        billingProcessor.initialize();
        // Asks for owned purchases right after initialization, which can lead to
        // onPurchaseHistoryRestored.
        billingProcessor.loadOwnedPurchasesFromGoogle();
    }

    private void initDrawer() {

        menuItems = new FragmentsAdapter(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Passes every drawer event on to drawerToggle and hides the keyboard when the drawer
        // opens.
        drawerLayout.addDrawerListener(new DDrawerListener());

        mDrawer = findViewById(R.id.left_drawer);

        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                R.string.app_drawer_open,
                R.string.app_drawer_close);

        mDrawer.setCacheColorHint(ContextCompat.getColor(this, R.color.color_transparent));
        mDrawer.setAdapter(menuItems);
        mDrawer.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view,
                                    int position,
                                    long l) {

                Utils.hideKeyboard(Main.this);
                // The list position is used directly as an index into the enum, so the adapter
                // rows must stay in the same order as FragmentsAdapter.Menu.
                showFragment(FragmentsAdapter.Menu.values()[position], null);
            }
        });
    }

    private void initToasts() {

        final int iTxt = AutodafeBridge.instance().getResources().getColor(R.color.color_white);
        final int iBtn = AutodafeBridge.instance().getResources().getColor(R.color.color_main);

        // Sets the global toast style once, before any toast is shown: white text, and the main
        // colour for warnings.
        Toasty.Config.getInstance().setWarningColor(iBtn)
                .setTextColor(iTxt)
                .apply();
    }

    private boolean isBilling() {
        return billingProcessor != null;
    }

    /**
     * Returns true only for the eight listed codes. onBillingError ignores every other code.
     */
    private boolean isCriticalBillingError(int code) {

        List mustDo = new ArrayList();
        mustDo.add(104);
        mustDo.add(111);
        mustDo.add(112);
        mustDo.add(102);
        mustDo.add(3);
        mustDo.add(4);
        mustDo.add(2);
        mustDo.add(8);

        return mustDo.contains(code);
    }

    /**
     * Purchasing needs all four conditions: a processor exists, the billing service is available,
     * the processor has finished initializing, and one-time products are supported.
     */
    private boolean isValidBilling() {
        return (isBilling() && BillingProcessor.isIabServiceAvailable(this))
                && (billingProcessor.isInitialized()
                && billingProcessor.isOneTimePurchaseSupported());
    }

    /**
     * Shows the custom purchase dialog. The "get" button starts the purchase flow and then closes
     * the dialog, and the close button only dismisses it.
     */
    private void makeTransaction() {

        // Every dialog method returns early here, so nothing is shown on an activity that is going
        // away.
        if (isFinishing())
            return;

        // The dialog is skipped when the billing service is missing, because its button would have
        // nothing to call.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Utils.show(getString(R.string.app_inapp_unv));
            return;
        }

        String pur = getString(R.string.app_get_premium);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater i = getLayoutInflater();
        View dialogView = i.inflate(R.layout.purchase_dialog, null, false);
        dialog.setView(dialogView);

        Button btnGo = dialogView.findViewById(R.id.button_pur_get);
        btnGo.setText(pur);
        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                transaction();
                if (purDialog != null)
                    purDialog.dismiss();
            }
        });

        ImageButton btnClose = dialogView.findViewById(R.id.button_pur_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (purDialog != null)
                    purDialog.dismiss();
            }
        });

        purDialog = dialog.create();
        purDialog.show();

        Button btnB = purDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnB.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Asks for storage access unless the user chose "hide" earlier, which stores
     * "hide_dialog_perm1" = true. Cancel shows the dialog again on the next launch.
     */
    private void showPermissionDialog() {

        if (isFinishing())
            return;

        boolean isPerm = Utils.readBool("hide_dialog_perm1", false);
        if (isPerm)
            return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.app_perm));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.app_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Runtime permission requests exist only from API 23 on, which matches the
                        // SDK check in onCreate; 1011 is the request code.
                        if (Build.VERSION.SDK_INT > 22)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1011);
                    }
                });

        dialog.setNeutralButton(getString(R.string.app_hide),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        Utils.writeBool("hide_dialog_perm1", true);
                    }
                });

        dialog.setNegativeButton(getString(R.string.app_cancel), null);

        AlertDialog dlg = dialog.create();
        dlg.show();
    }

    /**
     * Shown after a premium purchase or restore is confirmed, so the whole app restarts with the
     * new state.
     */
    private void showRestartDialog() {

        if (isFinishing())
            return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.app_thanks));
        dialog.setPositiveButton(getString(R.string.app_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        Intent mStartActivity = getPackageManager()
                                .getLaunchIntentForPackage(getPackageName());

                        if (mStartActivity != null) {
                            // Relaunch the app as a fresh task before the process exits
                            Intent restart = Intent.makeRestartActivityTask(mStartActivity.getComponent());
                            startActivity(restart);
                        }

                        // Ends the process so the relaunch starts from a fresh process.
                        System.exit(0);
                    }
                });

        dialog.setNegativeButton(getString(R.string.app_later), null);

        AlertDialog dlg = dialog.create();
        dlg.show();
    }

    /**
     * Offers a retry after a critical billing error. "Later" stores "tr_hide_error" = true, and
     * onBillingError checks it before showing this dialog again.
     */
    private void showTransactionErrorDialog() {

        if (isFinishing())
            return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.app_purchase_fail));
        dialog.setPositiveButton(getString(R.string.app_yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        transaction();
                    }
                });

        dialog.setNeutralButton(getString(R.string.app_later),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Utils.writeBool("tr_hide_error", true);
                    }
                });

        dialog.setNegativeButton(getString(R.string.app_cancel), null);

        AlertDialog dlg = dialog.create();
        dlg.show();
    }

    /**
     * When billing is not usable, shows a message and rebuilds the processor, so a later attempt
     * can succeed once initialization completes.
     */
    private void transaction() {

        if (isValidBilling())
            billingProcessor.purchase(this, WT_PREMIUM);
        else {
            Utils.show(getString(R.string.app_inapp_unv));
            initBilling();
        }
    }

    @Override
    protected void onActivityResult(int code,
                                    int result,
                                    Intent data) {

        // The billing processor gets the result first and claims its own request codes. The result
        // is then also forwarded to the visible fragment, found by its ordinal tag, but only when
        // the result carries data.
        if (isBilling())
            if (!billingProcessor.handleActivityResult(code, result, data))
                super.onActivityResult(code, result, data);

        String intTag = Integer.toString(currentFragment);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(intTag);
        if (fragment != null)
            if (data != null)
                fragment.onActivityResult(code, result, data);
    }

    /**
     * Closes an open drawer first. Otherwise returns from any fragment with an ordinal above zero
     * to START_FRAGMENT, and finishes at ordinal zero or when nothing is shown. The drawer-less
     * branch applies the same rule.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(mDrawer))
                closeDrawer();
            else if (currentFragment > 0)
                showFragment(START_FRAGMENT, null);
            else
                finish();
        } else if (currentFragment > 0)
            showFragment(START_FRAGMENT, null);
        else
            finish();
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

        // A critical error clears the premium flag, and the retry dialog is then posted to the UI
        // thread unless the user asked to hide it.
        if (isCriticalBillingError(i)) {

            Utils.writeBool("stp_wt", false);
            boolean sHide = Utils.readBool("tr_hide_error", false);
            if (!sHide)
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showTransactionErrorDialog();
                    }
                });
        }
    }

    /**
     * Counts billing initializations in "nlaunch", which starts at 10 when unset. The first launch
     * stores 11, the next 12, and the third reaches 13. Once the count is above 12 and the user is
     * online without premium, the purchase dialog appears and the counter resets to 0, so the next
     * prompt needs 13 more launches. If the conditions fail, the count keeps rising until they
     * hold.
     */
    @Override
    public void onBillingInitialized() {

        int invite = Utils.readInt("nlaunch", 10) + 1;
        if (invite > 12 && !Utils.hasPro() && Utils.isOnline()) {
            invite = 0;
            makeTransaction();
        }
        Utils.writeInt("nlaunch", invite);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        FirebaseAnalytics.getInstance(getApplicationContext());

        initToasts();
        initAds();

        // The permissive thread policy lets the main thread do disk and network work without
        // StrictMode penalties.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);

        // Inflated before setContentView so it can become the action bar's custom view.
        // showProgress toggles its visibility.
        progressBar = View.inflate(getApplicationContext(), R.layout.action_progress, null);

        setContentView(R.layout.main);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(progressBar);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The drawer must be set up before showFragment, because showFragment uses menuItems and
        // closes the drawer.
        initDrawer();
        initBilling();

        // Skipped on recreation, when the fragment manager restores the fragments it already
        // holds.
        if (state == null)
            showFragment(START_FRAGMENT, null);

        // Asks for storage permission only when writing is not possible and runtime permissions
        // apply.
        if (!Utils.canWriteToSD() && Build.VERSION.SDK_INT > 22)
            showPermissionDialog();

        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_SEND.equalsIgnoreCase(intent.getAction())
                    || Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction()))
                acceptIntent(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        // Hides the premium entry for users who already have premium.
        if (Utils.hasPro()) {
            MenuItem mPremium = menu.findItem(R.id.action_vip);
            mPremium.setVisible(false);
            supportInvalidateOptionsMenu();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing service connection held by the processor.
        if (isBilling())
            billingProcessor.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // Opens the store page for this app. If no app can handle the market link,
            // startActivity throws and an error toast is shown instead.
            case R.id.action_rate:
                if (Utils.isOnline()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=webtools.ddm.com.webtools"));
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Utils.show(getString(R.string.app_error));
                    }
                } else
                    Utils.show(getString(R.string.app_online_fail));
                break;
            case R.id.action_vip:
                if (Utils.isOnline())
                    makeTransaction();
                else
                    Utils.show(getString(R.string.app_online_fail));
                break;
            default:
                // Other items, including home, go to the toggle so the home button opens and
                // closes the drawer.
                if (drawerToggle != null)
                    drawerToggle.onOptionsItemSelected(item);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle state) {
        super.onPostCreate(state);
        // Syncs the toggle's indicator with the drawer state once the restored state has been
        // applied.
        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    @Override
    public void onProductPurchased(@NonNull String pid,
                                   TransactionDetails details) {

        // A purchase counts only if the id matches the premium product and a processor exists to
        // validate the transaction details. The result is stored as the premium flag either way.
        boolean res = pid.equalsIgnoreCase(WT_PREMIUM)
                && isBilling()
                && billingProcessor.isValidTransactionDetails(details);

        if (res)
            showRestartDialog();
        else
            Utils.show(getString(R.string.app_error));

        Utils.writeBool("stp_wt", res);
    }

    @Override
    public void onPurchaseHistoryRestored() {

        // Checks the owned products for the premium id and validates its transaction details. The
        // flag is then overwritten with the result, so a missing or invalid purchase clears it.
        if (isValidBilling()) {

            boolean hasTr = false;

            if (!billingProcessor.listOwnedProducts().isEmpty())
                if (billingProcessor.listOwnedProducts().contains(WT_PREMIUM)) {
                    TransactionDetails det = billingProcessor.getPurchaseTransactionDetails(WT_PREMIUM);
                    if (det != null)
                        if (isBilling()
                                && billingProcessor.isValidTransactionDetails(det))
                            hasTr = true;
                }

            Utils.writeBool("stp_wt", hasTr);

            if (hasTr)
                showRestartDialog();
        }
    }

    /**
     * Does nothing to fragments when the requested item is already shown, but always updates the
     * title. Given args, it replaces the container with a new instance that carries them.
     * Otherwise it shows the cached fragment, or adds a newly created one. The outgoing fragment
     * is hidden and the new ordinal recorded.
     */
    public void showFragment(FragmentsAdapter.Menu item,
                             Bundle args) {

        int position = item.ordinal();
        closeDrawer();

        if (position != currentFragment) {

            FragmentManager fm = getSupportFragmentManager();
            String intTag = Integer.toString(position);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            if (args != null) {

                // Arguments are set before the commit below, so the fragment has them when it is
                // attached.
                SuperFragment nFragment = menuItems.initFragment(position);
                transaction.replace(R.id.fragment_container, nFragment, intTag);
                if (nFragment != null)
                    nFragment.setArguments(args);
            } else {

                SuperFragment lFragment = menuItems.getItem(position);

                if (lFragment == null)
                    transaction.add(R.id.fragment_container,
                            menuItems.initFragment(position),
                            intTag);
                else {
                    // Reapplies the fragment's saved progress state to the shared action-bar
                    // progress view, since another fragment may have changed it.
                    lFragment.showProgress(lFragment.inProgress);
                    transaction.show(lFragment);
                }
            }

            SuperFragment cFragment = menuItems.getItem(currentFragment);

            if (cFragment != null) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.hide(cFragment);
            }

            // Runs synchronously, so the new fragment is in place before currentFragment changes
            // and before any later lookup by tag.
            transaction.commitNowAllowingStateLoss();
            currentFragment = position;
        }

        // Ordinal 0 shows the app name. Every other tool shows its own title from the adapter.
        if (position == 0)
            setTitle(getString(R.string.app_name));
        else
            setTitle(menuItems.getTitle(position));
    }

    /**
     * Shared by all fragments to show or hide the single progress view in the action bar.
     */
    public void showProgress(boolean progress) {
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
    }

    /**
     * Relays drawer events to drawerToggle so the home indicator follows the drawer, and hides the
     * soft keyboard when the drawer opens.
     */
    private class DDrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            if (drawerToggle != null)
                drawerToggle.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            if (drawerToggle != null)
                drawerToggle.onDrawerOpened(drawerView);

            Utils.hideKeyboard(Main.this);
        }

        @Override
        public void onDrawerSlide(@NonNull View drawerView,
                                  float slideOffset) {
            if (drawerToggle != null)
                drawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            drawerToggle.onDrawerStateChanged(newState);
        }
    }
}
