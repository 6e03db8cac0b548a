/*
 * Shows the first onboarding screen. Its Next button opens SocialProofActivity and finishes this
 * screen, and its EULA button opens the license page. Each action, and showing the screen, is
 * logged as an analytics event. Back presses go to a registered callback, and every resume starts
 * an integrity-check task.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import unnamed.AppUtils2;
import unnamed.BackPressCallback;
import unnamed.IntegrityCheckTask;
import unnamed.TaskRunner;

import webtools.ddm.com.webtools.R;

public class BoardActivity extends ToolActivity
        implements Button.OnClickListener {
    public static final int defaultRequestCode = 0;
    public Button nextButton;
    public Button eulaButton;

    @Override
    public void onClick(View view) {

        if (view == nextButton) {
            // Stops a second tap, made while the activity is already closing, from starting the
            // next screen twice.
            if (isFinishing()) {
                return;
            }
            nextButton.performHapticFeedback(AppUtils2.hapticConfirm);
            Intent intent = new Intent(this, SocialProofActivity.class);
            startActivity(intent);
            // Must follow startActivity directly to replace the default transition with a
            // slide-in.
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            AppUtils2.logEvent(null, "app_board1_agree");
            // Finishing removes the boarding screen from the back stack, so Back does not return
            // to it.
            finish();
        }
        if (view == eulaButton) {
            AppUtils2.logEvent(null, "app_board_eula");
            AppUtils2.openUrl(this, "https://vendor.example/eula");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.boarding);
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), true);

        nextButton = (Button) findViewById(R.id.button_board_next);
        nextButton.setOnClickListener(this);
        eulaButton = findViewById(R.id.button_board_eula);
        // ORing the flag keeps the button's existing paint flags and adds an underline.
        eulaButton.setPaintFlags(eulaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        eulaButton.setOnClickListener(this);
        BackPressCallback backCallback = new BackPressCallback((byte) 0, true);
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        AppUtils2.logEvent(null, "app_board1_agree_show");
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils2.trackResume(this);
        // Runs on every resume, not just the first, so the check repeats when the user comes back
        // to the screen.
        TaskRunner.execute(new IntegrityCheckTask(this, (byte) 24));
    }
}
