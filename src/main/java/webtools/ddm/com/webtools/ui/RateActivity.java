/*
 * Shows a rating screen and decides when to prompt for a rating, using the stored counters
 * "mratenumber" and "rateCounter" and the flags "reviewArmed" and "offerRate". checkRatePrompt
 * counts eligible starts until the launch limit arms the prompt, and a later non-network start
 * then opens this screen. requestInAppReview, when armed, prefers the in-app review flow and falls
 * back to this screen. In both paths a prompt counts once, raising mratenumber and disarming, when
 * its call claims the shared reviewInFlight flag. On the screen, a high enough rating opens the
 * store and stops future prompts, while a lower one opens a feedback dialog.
 */
package webtools.ddm.com.webtools.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AnalyticsTag;
import unnamed.AppUtils2;
import unnamed.BackPressCallback;
import unnamed.BillingHelper;
import unnamed.BuildFlags;
import unnamed.ClickListenerDispatch;
import unnamed.CompleteListenerDispatch;
import unnamed.DelayedTask;
import unnamed.GotoDialog;
import unnamed.PlayServices;
import unnamed.PlayServicesCode;
import unnamed.RateTask;
import unnamed.SitePrefs;
import unnamed.TaskRunner;

import webtools.ddm.com.webtools.R;

public class RateActivity extends ToolActivity
		implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	public ImageButton closeButton;
	public Button rateButton;
	public RatingBar ratingBar;
	public GotoDialog dialog;
	/**
	 * Shared across the process: only the call that flips it from false to true counts a prompt,
	 * and while it is true neither static entry point opens another one.
	 */
	public static final AtomicBoolean reviewInFlight = new AtomicBoolean(false);
	public static final DelayedTask delayedPrompt = new DelayedTask((byte) 15);

	public static void checkRatePrompt(final Activity activity, final boolean isNetworkStart) {
		final int rateNumber = SitePrefs.getInt(0, "mratenumber");
		final boolean offerRate = SitePrefs.getBoolean("offerRate", false);
		// Once the user has gone to the store or the prompt limit is reached, the arm flag is
		// cleared and no more launches are counted.
		if (offerRate || rateNumber >= BuildFlags.maxRatePrompts) {
			SitePrefs.putBoolean("reviewArmed", false);
			return;
		}
		final boolean armed = SitePrefs.getBoolean("reviewArmed", false);
		if (!armed) {
			// count launches until the prompt gets armed
			final int next = SitePrefs.getInt(0, "rateCounter") + 1;
			// If rateCounterLimit were 3, successive calls would store 1, 2 and 3, and the fourth
			// would arm the prompt and reset the counter to 0, so arming takes limit plus one
			// eligible calls.
			if (next > BuildFlags.rateCounterLimit) {
				SitePrefs.putBoolean("reviewArmed", true);
				SitePrefs.putInt(0, "rateCounter");
			} else {
				SitePrefs.putInt(next, "rateCounter");
			}
			return;
		}
		// An armed prompt waits for a start where isNetworkStart is false.
		if (isNetworkStart || reviewInFlight.get()) return;
		// The screen is started first, and the count is raised and the prompt disarmed only if the
		// start did not throw and this call claimed reviewInFlight.
		if (launchRateScreen(activity, "cold_fallback") && reviewInFlight.compareAndSet(false, true)) {
			SitePrefs.putInt(SitePrefs.getInt(0, "mratenumber") + 1, "mratenumber");
			SitePrefs.putBoolean("reviewArmed", false);
		}
	}

	/**
	 * Returns true only when startActivity did not throw; onCreate reads the source extra back for
	 * analytics.
	 */
	public static boolean launchRateScreen(final Activity activity, final String source) {
		if (!AppUtils2.isAlive(activity)) return false;

		final Intent intent = new Intent(activity, RateActivity.class);
		intent.putExtra("rate_source", source);
		try {
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			return true;
		} catch (Exception e) {
			e.getMessage();
			return false;
		}
	}

	public static void requestInAppReview(final Activity activity) {
		if (!BuildFlags.inAppReview || !AppUtils2.isAlive(activity)) return;
		if (reviewInFlight.get()) return;
		if (!SitePrefs.getBoolean("reviewArmed", false)) return;

		final int mratenumber = SitePrefs.getInt(0, "mratenumber");
		final boolean offerrate = SitePrefs.getBoolean("offerRate", false);
		if (offerrate || mratenumber >= BuildFlags.maxRatePrompts) {
			SitePrefs.putBoolean("reviewArmed", false);
			return;
		}

		// Without the in-app review flow, the fallback is this screen, counted under the same
		// rules as checkRatePrompt.
		if (!isReviewAvailable(activity)) {
			if (!reviewInFlight.get() && launchRateScreen(activity, "value_moment")
					&& reviewInFlight.compareAndSet(false, true)) {
				SitePrefs.putInt(SitePrefs.getInt(0, "mratenumber") + 1, "mratenumber");
				SitePrefs.putBoolean("reviewArmed", false);
			}
			return;
		}

		// The attempt is counted and disarmed before the review flow starts, so a failure further
		// down still uses it up.
		if (reviewInFlight.compareAndSet(false, true)) {
			SitePrefs.putInt(SitePrefs.getInt(0, "mratenumber") + 1, "mratenumber");
			SitePrefs.putBoolean("reviewArmed", false);
		}
		if (!isReviewAvailable(activity)) {
			launchRateScreen(activity, "value_moment");
			return;
		}

		try {
			Context context = activity.getApplicationContext();
			// Uses the activity itself when no application context is returned.
			if (context == null) context = activity;
			final ReviewManager reviewManager = ReviewManagerFactory.create(context);
			reviewManager.requestReviewFlow().addOnCompleteListener(new CompleteListenerDispatch((byte) 17, activity, reviewManager, false));
		} catch (Exception e) {
			e.getMessage();
			// Any failure while creating or starting the review flow falls back to the rating
			// screen.
			launchRateScreen(activity, "value_moment");
		}
	}

	public static boolean isReviewAvailable(final Activity activity) {
		try {
			// A nonzero Play Services result means unavailable. Only store status 2 counts as
			// ready (installed from Google Play), and any exception reads as unavailable.
			if (PlayServices.instance.isAvailable(activity, PlayServicesCode.versionCode) != 0) return false;
			return BillingHelper.getStoreState(activity) == 2;
		} catch (Exception e) {
			e.getMessage();
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		}

		if (view == rateButton) {
			AppUtils2.logEvent(null, "app_rate");
			float rating = ratingBar.getRating();
			// Saving the rating lets onCreate restore it the next time the screen opens.
			SitePrefs.getInstance().prefs.edit().putFloat("savedRating", rating).apply();
			// At or above minStoreRating the store link opens and offerRate is set, which stops
			// all later prompts; lower ratings get a feedback dialog instead.
			if (rating >= BuildFlags.minStoreRating) {
				AppUtils2.openUrl(this, AppUtils2.getStoreLink(this));
				SitePrefs.putBoolean("offerRate", true);
				TaskRunner.postDelayed(new RateTask(this, (byte) 1), 100L);
			} else {
				@SuppressLint("InflateParams") final
				View content = View.inflate(this, R.layout.edit_hint, null);
				EditText hintView = content.findViewById(R.id.text_hintname);
				hintView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				hintView.setMaxLines(5);
				hintView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				AlertDialogBuilder builder = new AlertDialogBuilder(RateActivity.this);
				AlertParams params = (AlertParams) builder.params;
				params.title = this.getString(R.string.app_name);
				params.message = this.getString(R.string.app_rate_hint);
				// Not cancelable, so only OK or Cancel closes it; the dialog is kept in a field so
				// onDestroy can dismiss it.
				params.cancelable = false;
				params.view = content;
				builder.setPositiveButton(this.getString(R.string.app_ok), new ClickListenerDispatch(this, hintView, (byte) 13));
				builder.setNegativeButton(this.getString(R.string.app_cancel), null);
				dialog = builder.create();
				if (AppUtils2.isAlive(RateActivity.this)) {
					dialog.show();
					TextView messageView = dialog.findViewById(android.R.id.message);
					if (messageView != null) {
						// Makes the dialog message the accessibility label of the text field.
						messageView.setLabelFor(R.id.text_hintname);
					}
				}
			}
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);
		AppUtils2.applyInsets(this, findViewById(R.id.root_layout), true);
		rateButton = findViewById(R.id.button_rate);
		rateButton.setOnClickListener(this);
		// The rate button stays hidden until a rating exists, either the saved one restored below
		// or one the user sets in onRatingChanged.
		rateButton.setVisibility(View.GONE);
		closeButton = findViewById(R.id.button_rate_close);
		closeButton.setOnClickListener(this);
		((Button) findViewById(R.id.button_rate_next)).setVisibility(View.GONE);
		final float rating = SitePrefs.getInstance().prefs.getFloat("savedRating", 0f);
		ratingBar = findViewById(R.id.rating_bar);
		// A saved rating below minStoreRating is not restored, so the bar starts empty.
		if (rating > 0 && rating >= BuildFlags.minStoreRating) {
			ratingBar.setRating(rating);
			rateButton.setVisibility(View.VISIBLE);
		}
		ratingBar.setOnRatingBarChangeListener(this);

		final BackPressCallback backCallback =
				new BackPressCallback((byte) 3, true);
		getOnBackPressedDispatcher().addCallback(this, backCallback);

		final String intentRateSource = getIntent() != null ? getIntent().getStringExtra("rate_source") : null;
		final String rateSource = intentRateSource != null ? intentRateSource : "menu";
		AppUtils2.logEvent(AnalyticsTag.forSource(rateSource), "app_rate_show");

		// On screens shorter than 480dp the image is hidden to leave room for the controls.
		if (getResources().getConfiguration().screenHeightDp < 480) {
			((ImageView) findViewById(R.id.image_rate)).setVisibility(View.GONE);
		}

        // Random delay from 500 to 1999 ms.
        final long delay = 500 + new Random().nextInt(1500);
        TaskRunner.postDelayed(delayedPrompt, delay);

	}

	@Override
	public final void onDestroy() {
		// Dismisses the feedback dialog so it does not outlive the activity window.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

		// Ratings set from code are ignored; only user changes are logged and reveal the button.
		if (!fromUser)
			return;

		AppUtils2.logEvent(null, "app_rate_set_rating");
		rateButton.setVisibility(View.VISIBLE);
	}


	@Override
	public final void onResume() {
		super.onResume();
		AppUtils2.trackResume(this);
		TaskRunner.execute(new RateTask(this, (byte) 0));
	}

}
