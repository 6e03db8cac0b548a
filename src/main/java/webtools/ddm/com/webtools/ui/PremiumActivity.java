/*
 * Activity that sells two tiers, "webtools_premium" and "webtools_corp", and keeps static billing
 * and ownership state that other screens query. onCreate picks the tier to preselect, starts
 * billing while tierState is still 0, and stores itself in a weak static reference that onDestroy
 * clears. refreshTiers redraws prices, owned labels and cards whenever state may have changed, and
 * selectTier highlights a card and updates the feature texts. Ownership comes from local flags,
 * the Caltalia SDK and PurchaseManager. The billing type derived from tierState decides whether
 * buying and restoring go through PurchaseManager or end in a Pay2Store-unavailable dialog.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.GetBillingConfigParams;
import com.caltalia.sdk.Caltalia;
import com.belromex.autodafe.AutodafeApp;
import com.belromex.autodafe.AutodafeBridge;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AnalyticsTag;
import unnamed.AppState2;
import unnamed.AppUtils2;
import unnamed.BackPressCallback;
import unnamed.BillingConfigListener;
import unnamed.BillingDelivery;
import unnamed.BillingHelper;
import unnamed.BillingStartCallback;
import unnamed.DelayedTask;
import unnamed.GotoDialog;
import unnamed.PlayServices;
import unnamed.PlayServicesCode;
import unnamed.PriceHolder;
import unnamed.PurchaseCallback;
import unnamed.PurchaseDialogTask;
import unnamed.PurchaseManager;
import unnamed.RestoreCallback;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.ResumeRefreshTask;
import unnamed.SitePrefs;
import unnamed.StringUtils2;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

import webtools.ddm.com.webtools.R;

public class PremiumActivity extends ToolActivity implements View.OnClickListener {

	/**
	 * Static, so one delayed task object serves every instance; onCreate schedules it after a
	 * random 500..1999 ms.
	 */
	public static final DelayedTask refreshTask = new DelayedTask((byte) 13);
	/**
	 * Volatile so every thread sees the latest screen; onDestroy clears it only if it still points
	 * to that instance, so a newer screen is not dropped.
	 */
	public static volatile WeakReference<PremiumActivity> instance = new WeakReference<PremiumActivity>(null);
	/**
	 * Billing state; 0 is treated as not ready, and other values map to a billing type through
	 * StringUtils2.getBillingType.
	 */
	public static int tierState;
	/**
	 * Current billing connection; startBilling ends and replaces any previous one.
	 */
	public static BillingHelper billingHelper;

	public Button upgradeButton;
	public Button restoreButton;
	public ImageButton closeButton;
	public View cardHome;
	public View cardEnterprise;
	public View badgeBestValue;
	public TextView typeHint;
	public TextView priceHome;
	public TextView priceEnterprise;
	public TextView featureExport;
	public TextView featureLimits;
	/**
	 * Product id to buy; kept on a tier that is not owned when one exists.
	 */
	public String selectedTier;
	public boolean fromOnboarding = false;
	public GotoDialog progressDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppState2.I stays true while this screen exists; onDestroy resets it unless the activity
		// is only being recreated for a configuration change.
		AppState2.I = true;
		setContentView(R.layout.premium);
		AppUtils2.applyInsets(this, findViewById(R.id.root_layout), true);
		BackPressCallback backCallback = new BackPressCallback((byte) 2, true);
		getOnBackPressedDispatcher().addCallback(this, backCallback);
		upgradeButton = findViewById(R.id.button_premium);
		upgradeButton.setOnClickListener(this);
		restoreButton = findViewById(R.id.button_premium_restore);
		restoreButton.setPaintFlags(restoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		restoreButton.setOnClickListener(this);
		closeButton = findViewById(R.id.button_premium_close);
		closeButton.setOnClickListener(this);
		String tier = getIntent() != null ? getIntent().getStringExtra("extra_tier") : null;
		// A known tier from the extra is preselected only if it is not owned; otherwise premium is
		// preselected, or corporate once premium is owned.
		if (("webtools_premium".equals(tier) || "webtools_corp".equals(tier)) && !isTierOwned(tier)) selectedTier = tier;
		else if (!hasPremium()) selectedTier = "webtools_premium";
		else selectedTier = "webtools_corp";
		typeHint = findViewById(R.id.text_type_hint);
		cardHome = findViewById(R.id.card_home);
		cardEnterprise = findViewById(R.id.card_enterprise);
		badgeBestValue = findViewById(R.id.badge_best_value);
		priceHome = findViewById(R.id.text_home_price);
		priceEnterprise = findViewById(R.id.text_enterprise_price);
		featureExport = findViewById(R.id.text_feature_export);
		featureLimits = findViewById(R.id.text_feature_limits);
		cardHome.setOnClickListener(this);
		cardEnterprise.setOnClickListener(this);
		refreshTiers();
		instance = new WeakReference<>(this);
		if (tierState == 0) startBilling(null);
		if (getResources().getConfiguration().screenHeightDp < 480) typeHint.setVisibility(View.GONE);
		Intent intent = getIntent();
		if (intent != null) {
			fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
			if (fromOnboarding) {
				AppUtils2.logEvent(null, "app_board4_premium_show");
			}
			// The restore and close buttons are shown only when the launch intent is non-null.
			restoreButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
		}
		// Events are tagged with the screen's origin, onboarding or menu.
		AppUtils2.logEvent(AnalyticsTag.forScreen(fromOnboarding ? "onboarding" : "menu"), "app_premium_show");
		TaskRunner.runWithDelay(refreshTask, new Random().nextInt(1500) + 500);
	}

	@Override
	public final void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		if (!isChangingConfigurations()) AppState2.I = false;
		// Leaving without premium resets offerPremium, which the upgrade button sets to true.
		if (!hasPremium()) SitePrefs.putBoolean("offerPremium", false);
		if (instance.get() == this) instance.clear();
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		AppUtils2.trackResume(this);
		refreshTiers();
		TaskRunner.post(new ResumeRefreshTask(this, (byte) 0));
	}

	@Override
	public void onClick(View view) {
		if (view == upgradeButton) {
			upgradeButton.performHapticFeedback(AppUtils2.HAPTIC_FEEDBACK);
			AppUtils2.logEvent(AnalyticsTag.forScreen(fromOnboarding ? "onboarding" : "menu"), "app_get_premium");
			startPurchase(selectedTier);
			SitePrefs.putBoolean("offerPremium", true);
		}
		if (view == cardHome) {
			selectTier("webtools_premium");
		}
		if (view == cardEnterprise) {
			selectTier("webtools_corp");
		}
		if (view == closeButton){
			AppUtils2.logEvent(AnalyticsTag.forScreen(fromOnboarding ? "onboarding" : "menu"), "app_premium_close");
			finish();
		}
		if (view == restoreButton) {
			ToastUtils.show(getString(R.string.app_please_wait));
			// While tierState is 0, restore shows only the toast; with billing type 1 it opens the
			// unavailability dialog instead of restoring.
			if (tierState != 0) {
				if (StringUtils2.getBillingType(tierState) != 1) {
					PurchaseManager.restore(new RestoreCallback(this));
					return;
				}
				openPurchase(false, "Pay2Store is not available in this build", null);
			}
		}
	}

	public static boolean isRegionRestricted() {
		return SitePrefs.getBoolean("rus", false) || PurchaseManager.hasAnyPurchase();
	}

	public static void setPriceText(TextView view, String tier) {
		// Before billing is ready, the type of state 3 is used. Type 1 takes the label from a new
		// PriceHolder, the others from PurchaseManager; an empty or "N/A" label hides the view.
		int billingType = StringUtils2.getBillingType(tierState == 0 ? 3 : tierState);
		PriceHolder price = billingType == 1 ? new PriceHolder(tier) : PurchaseManager.priceFor(tier);
		String display = (String) price.label;
		if (!TextUtils.isEmpty(display) && !display.equals("N/A")) {
			view.setText(display);
			view.setVisibility(View.VISIBLE);
		} else view.setVisibility(View.GONE);
	}

	/**
	 * An owned card is drawn at half opacity and is never highlighted. Padding is saved and
	 * restored around setBackgroundResource because a new background drawable can replace it. Only
	 * the selected card gets a spoken state description, and only the home card's best-value badge
	 * hides once premium is owned.
	 */
	public final void styleCard(View card, String tier) {
		boolean owned = isTierOwned(tier);
		boolean isSelected = !owned && tier.equals(selectedTier);
		card.setAlpha(owned ? 0.5f : 1.0f);
		int drawableId = isSelected ? R.drawable.premium_card_selected : R.drawable.premium_card_normal;
		int paddingLeft = card.getPaddingLeft();
		int paddingTop = card.getPaddingTop();
		int paddingRight = card.getPaddingRight();
		int paddingBottom = card.getPaddingBottom();
		card.setBackgroundResource(drawableId);
		card.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		String stateDescription = isSelected ? getString(R.string.app_tier_selected) : null;
		ViewCompat.setStateDescription(card, stateDescription);
		if (card == cardHome && badgeBestValue != null) badgeBestValue.setVisibility(owned ? View.GONE : View.VISIBLE);
	}

	public final void styleOwnedLabel(TextView view, String tier) {
		// For a tier that is not owned, the view keeps its price text and visibility and only the
		// colour and icon are reset. For an owned tier, the price is replaced by the owned text
		// with a check icon and made visible.
		if (!isTierOwned(tier)) {
			view.setTextColor(getColor(R.color.color_text));
			view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			return;
		}
		view.setText(R.string.app_premium_owned);
		view.setTextColor(getColor(R.color.color_normal_light));
		view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
		view.setVisibility(View.VISIBLE);
	}

	public final void refreshTiers() {
		if (cardHome == null) return;
		// Owned labels are applied after the prices, so for an owned tier they overwrite the price
		// text.
		if (tierState == 0) {
			priceHome.setVisibility(View.GONE);
			priceEnterprise.setVisibility(View.GONE);
		} else {
			PurchaseManager.loadPrices();
			setPriceText(priceHome, "webtools_premium");
			setPriceText(priceEnterprise, "webtools_corp");
		}
		styleOwnedLabel(priceHome, "webtools_premium");
		styleOwnedLabel(priceEnterprise, "webtools_corp");
		upgradeButton.setVisibility(isPurchaseAvailable() ? View.VISIBLE : View.GONE);
		// If the selected tier became owned, selection moves to premium, or to corporate once
		// premium is owned.
		if (isTierOwned(selectedTier)) selectedTier = !hasPremium() ? "webtools_premium" : "webtools_corp";
		// Here both tiers count as owned, because hasPremium checks the same flags, so selectTier
		// would return at once; cards and texts are set directly with the enterprise wording and a
		// limit of 10.
		if (isRegionRestricted()) {
			styleCard(cardHome, "webtools_premium");
			styleCard(cardEnterprise, "webtools_corp");
			typeHint.setText(R.string.app_premium_type_hint_enterprise);
			featureExport.setText(R.string.app_premium_feat_export_pro);
			featureLimits.setText(getString(R.string.app_premium_feat_limits, 10));
		} else {
			selectTier(selectedTier);
		}
	}

	public final void selectTier(String tier) {
		// A null or owned tier cannot be selected and leaves every view unchanged.
		if (tier == null || isTierOwned(tier)) return;
		selectedTier = tier;
		styleCard(cardHome, "webtools_premium");
		styleCard(cardEnterprise, "webtools_corp");
		boolean pro = "webtools_corp".equals(tier);
		typeHint.setText(pro ? R.string.app_premium_type_hint_enterprise : R.string.app_premium_type_hint);
		featureExport.setText(pro ? R.string.app_premium_feat_export_pro : R.string.app_premium_feat_export);
		featureLimits.setText(getString(R.string.app_premium_feat_limits,
				(pro ? 200 : 100) / 20));
		upgradeButton.setText("webtools_corp".equals(selectedTier) ? R.string.app_premium_upgrade_to_enterprise : R.string.app_premium_upgrade);
	}

	public static boolean isTierOwned(String tier) {
		if (tier == null) return false;
		// Corporate follows isRegionRestricted and premium follows hasPremium; both include
		// PurchaseManager.hasAnyPurchase, so any one purchase marks both tiers owned.
		return tier.equals("webtools_corp") ? isRegionRestricted() : hasPremium();
	}

	/**
	 * Cancels and disconnects any previous helper, ignoring errors from endConnection, then
	 * installs a new one. The outcome reaches task through ResultCallback and BillingDelivery,
	 * with one AtomicBoolean shared by every delivery route. Store state 5, missing Play services
	 * or a missing Play Store each deliver 2 at once. Otherwise a connected client requests the
	 * billing config directly, and an unconnected one connects first.
	 */
	public static void startBilling(ResultListener task) {
		BillingHelper previous = billingHelper;
		if (previous != null) {
			previous.cancelled = true;
			BillingClient client = previous.billingClient;
			if (client != null) {
				try {
					client.endConnection();
				} catch (Exception ignored) { }
			}
			billingHelper = null;
		}
		ResultCallback bridge = new ResultCallback(task, (byte) 2);
		AutodafeApp app = AutodafeBridge.instance();
		BillingHelper helper = new BillingHelper(app);
		billingHelper = helper;
		BillingDelivery delivery = new BillingDelivery(bridge);
		if (helper.started) return;
		helper.started = true;
		AtomicBoolean done = new AtomicBoolean(false);
		if (BillingHelper.getStoreState(app) == 5) {
			helper.deliver(delivery, done, 2);
			return;
		}
		// Without Play services or the Play Store there is no Google billing
		boolean playServicesOk;
		try {
			playServicesOk = PlayServices.instance.isAvailable(app, PlayServicesCode.minVersion) == 0;
		} catch (Exception e) {
			playServicesOk = false;
		}
		if (!playServicesOk) {
			helper.deliver(delivery, done, 2);
			return;
		}
		boolean hasPlayStore = false;
		try {
			// The Play Store is detected by looking up its package; any exception counts as
			// absent.
			app.getPackageManager().getPackageInfo("com.android.vending", 0);
			hasPlayStore = true;
		} catch (PackageManager.NameNotFoundException ignored) {
		} catch (Exception ignored) { }
		if (!hasPlayStore) {
			helper.deliver(delivery, done, 2);
			return;
		}
		if (helper.billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
			GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
			helper.billingClient.getBillingConfigAsync(params, new BillingConfigListener(helper, delivery, done, false));
			return;
		}
		helper.billingClient.startConnection(new BillingStartCallback(helper, delivery, done));
	}

	public static boolean hasPremium() {
		// Local flags are checked before the Caltalia SDK. An IllegalStateException from the SDK
		// falls through to PurchaseManager.
		if (SitePrefs.getBoolean("rus", false) || SitePrefs.getBoolean("def_oo_p", false)) return true;
		try {
			if (Caltalia.INSTANCE.isNonRenewingPurchaseActive("webtools_premium")) return true;
			if (Caltalia.INSTANCE.isNonRenewingPurchaseActive("webtools_premium_one")) return true;
		} catch (IllegalStateException ignored) { }
		return PurchaseManager.hasAnyPurchase();
	}

	/** True when the corporate tier is owned (see isTierOwned). */
	public static boolean hasCorporate() {
		return isTierOwned("webtools_corp");
	}

	public static boolean isPurchaseAvailable() {
		return !isRegionRestricted();
	}

	public static boolean isPremium() {
		return hasPremium();
	}

	/** The enterprise tier ("webtools_corp") is owned. */
	public static boolean isCorporate() {
		return hasCorporate();
	}

	/**
	 * A tier is left to buy and the billing found can sell it (Pay2Store, billing type 1, cannot).
	 * Before billing is ready the type of state 3 applies, as in setPriceText.
	 */
	public static boolean canPurchase() {
		return isPurchaseAvailable() && StringUtils2.getBillingType(tierState == 0 ? 3 : tierState) != 1;
	}

	/** True when no tier is left to offer, so the menus hide their premium item. */
	public static boolean canShowOffer() {
		return !isPurchaseAvailable();
	}

	/** Whether the premium menu item is shown: while a tier is left to buy. */
	public static boolean shouldShowVip() {
		return isPurchaseAvailable();
	}

	/**
	 * Tells callback whether a purchase can be offered: at once when the billing state is already
	 * known, else once billing has started and found it.
	 */
	public static void setBillingCallback(ResultListener callback) {
		if (tierState != 0) callback.onResult(canPurchase());
		else startBilling(callback);
	}

	/** Shows msg (a purchase outcome) on the premium screen, if it is still there. */
	public static void showMessageDialog(PremiumActivity activity, boolean cancelable, String msg, Integer token) {
		if (activity != null) activity.openPurchase(cancelable, msg, token);
	}

	public final void startPurchase(String tier) {
		// Buying waits until the billing state is known; until then only a please-wait toast is
		// shown.
		if (tierState == 0) {
			ToastUtils.show(getString(R.string.app_please_wait));
			return;
		}
		int billingType = StringUtils2.getBillingType(tierState);
		// Billing type 1 cannot buy, so the chosen tier gets the dialog with the unavailability
		// message.
		if (billingType != 1) PurchaseManager.purchase(this, tier, new PurchaseCallback(this, tier));
		else showPurchaseDialog(false, tier, "Pay2Store is not available in this build", null);
	}

	public final void openPurchase(boolean cancelable, String msg, Integer token) {
		if (!AppUtils2.isActivityValid(this)) return;
		String store = fromOnboarding ? "onboarding" : "menu";
		String tier = selectedTier;
		// openPurchase always uses selectedTier and tag 1, while showPurchaseDialog takes its tier
		// as a parameter and uses tag 0; both stop if the activity is no longer valid.
		TaskRunner.runInContext(this, new PurchaseDialogTask(this, cancelable, store, tier, token, msg, (byte) 1));
	}

	public final void showPurchaseDialog(boolean cancelable, String tier, String msg, Integer token) {
		if (!AppUtils2.isActivityValid(this)) return;
		String store = fromOnboarding ? "onboarding" : "menu";
		TaskRunner.runInContext(this, new PurchaseDialogTask(this, cancelable, store, tier, token, msg, (byte) 0));
	}
}
