/*
 * Activity that asks for storage access, either on its own or as a step of onboarding. On API
 * levels above 29 the Next button opens the system all-files-access settings. On older levels it
 * requests the read and write external storage permissions, or opens the app details settings when
 * a rationale should be shown. Results with request code 1011 call completeFlow. completeFlow runs
 * at most once, marks onboarding done when the screen came from onboarding, may open
 * PremiumActivity, and finishes. The close button takes the same completeFlow path without asking
 * for anything.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.Random;

import unnamed.AppUtils2;
import unnamed.BackPressCallback;
import unnamed.BuildFlags;
import unnamed.DelayedTask;
import unnamed.SitePrefs;
import unnamed.IntegrityCheckTask;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

import webtools.ddm.com.webtools.R;

public class PermissionsActivity extends ToolActivity implements View.OnClickListener{
	
	/**
	 * Static, so one delayed task object serves every instance of this screen; onCreate schedules
	 * it.
	 */
	public static final DelayedTask retryTask = new DelayedTask((byte) 11);
	public Button nextButton;
	public ImageButton closeButton;
	public boolean fromOnboarding = false;
	/**
	 * Makes completeFlow run once even if a result callback and a button click both arrive.
	 */
	public boolean finishing = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permissions);
		AppUtils2.applyInsets(this, findViewById(R.id.root_layout), true);
		nextButton = findViewById(R.id.button_perm_next);
		nextButton.setOnClickListener(this);
		closeButton = findViewById(R.id.button_perm_close);
		closeButton.setOnClickListener(this);
		BackPressCallback backCallback = new BackPressCallback((byte) 1, true);
		getOnBackPressedDispatcher().addCallback(this, backCallback);
		Intent intent = getIntent();
		if (intent != null) {
			fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
			if (fromOnboarding) {
				AppUtils2.logEvent(null, "app_board3_permissions_show");
			}
		}
		// The delay falls in 500..1499 ms: nextInt(1000) gives 0..999, and 500 is added.
		long delayMillis = new Random().nextInt(1000) + 500;
		TaskRunner.runWithDelay(retryTask, delayMillis);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// The resultCode is not checked, so returning from the settings screen ends the flow
		// whatever the user chose.
		if (requestCode == 1011) completeFlow();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Grant results are not inspected; any answer to the 1011 request ends the flow.
		if (requestCode == 1011) completeFlow();
	}

	@Override
	public final void onResume() {
		super.onResume();
		AppUtils2.trackResume(this);
		TaskRunner.post(new IntegrityCheckTask(this, (byte) 12));
	}
	
	public final void completeFlow() {
		if (finishing) return;
		finishing = true;
		if (fromOnboarding) {
			// The boarding flag is written before the premium offer opens, so it is set even if
			// that offer is later dismissed.
			SitePrefs.putBoolean("boarding", true);
			AppUtils2.logEvent(null, "app_board3_permissions");
			AppUtils2.logEvent(null, "app_onboard_done");
			if (BuildFlags.premiumEnabled && !PremiumActivity.hasPremium()) {
				Intent premiumIntent = new Intent(this, PremiumActivity.class);
				// PremiumActivity reads this flag to log its onboarding events; this activity
				// finishes right after starting it.
				premiumIntent.putExtra("from_onboarding", fromOnboarding);
				startActivity(premiumIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
			}
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Not else-if, but v can match only one button, so at most one branch runs.
		if (v == closeButton) completeFlow();
		if (v == nextButton) {
			boolean showRationale = false;
			v.performHapticFeedback(AppUtils2.HAPTIC_FEEDBACK);
			int version = Build.VERSION.SDK_INT;
			// The first intent targets this package; if it cannot be started, the general
			// all-files-access list is tried, and if that also fails, a toast is shown.
			if (version > 29) {
				try {
					Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivityForResult(intent, 1011);
				} catch (Exception e) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
						startActivityForResult(intent, 1011);
					} catch (Exception e2) {
						ToastUtils.show(getString(R.string.app_files_settings_fail));
						return;
					}
				}
				// On these levels no runtime permission is requested; completeFlow comes from
				// onActivityResult.
				return;
			}
			String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
			// Only the first entry, write storage, is checked for a rationale.
			String normalized = perms[0];
			// Notification permission has no rationale before API 33
			if (version >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", normalized)) {
				// From API 32 the activity's own check is used; on 31 the PackageManager method is
				// found by reflection, with the activity check used if reflection fails.
				if (version >= 32) {
					showRationale = shouldShowRequestPermissionRationale(normalized);
				} else if (version == 31) {
					try {
						showRationale = (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class).invoke(getApplication().getPackageManager(), normalized);
					} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
						showRationale = shouldShowRequestPermissionRationale(normalized);
					}
				} else {
					showRationale = shouldShowRequestPermissionRationale(normalized);
				}
			}
			// The details screen is started without a request code, so no 1011 result returns and
			// the screen stays open.
			if (showRationale) {
				try {
					Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivity(intent);
				} catch (Exception e) {
					ToastUtils.show(getString(R.string.app_settings_fail));
				}
			} else {
				// The system dialog asks for both permissions; its answer reaches
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, perms, 1011);
			}
		}
	}
}
