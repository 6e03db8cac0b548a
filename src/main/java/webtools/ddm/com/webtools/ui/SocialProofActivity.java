/*
 * Shows one screen of a sequence with a single continue button. Pressing it opens
 * PermissionsActivity, flags it with the "from_onboarding" extra, logs an event and finishes this
 * screen. Creation sizes the proof image through a layout listener and registers a back-press
 * callback. Each resume records the resume and queues an integrity-check task.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import unnamed.AppUtils2;
import unnamed.BackPressCallback;
import unnamed.ImageLayoutListener;
import unnamed.TaskRunner;
import unnamed.IntegrityCheckTask;

import webtools.ddm.com.webtools.R;

public class SocialProofActivity extends ToolActivity implements View.OnClickListener
{
    public Button continueButton;

    @Override
    public void onClick(View view)
    {
        // The isFinishing check stops a second tap from launching PermissionsActivity twice while
        // this screen closes.
        if(view == continueButton && !isFinishing())
        {
            continueButton.performHapticFeedback(AppUtils2.hapticType);
            // continue to the permissions screen
            Intent intent = new Intent(SocialProofActivity.this, PermissionsActivity.class);
            intent.putExtra("from_onboarding", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            // The event is logged before finish, so it is recorded for every continue.
            String key = "app_board2_rate";
            AppUtils2.logEvent(null, key);
            // Finishing removes this screen from the back stack, so back from permissions does not
            // return here.
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_proof);

        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), true);

        continueButton = (Button)findViewById(R.id.button_sp_continue);
        continueButton.setOnClickListener(this);

        int screenSize = getResources().getDimensionPixelSize(R.dimen.screen_image_size);
        // Half of the screen-image dimension in pixels is handed to the image's layout listener.
        screenSize /= 2;
        ImageView proofImage = (ImageView)findViewById(R.id.image_sp);
        proofImage.addOnLayoutChangeListener(new ImageLayoutListener(screenSize));

        BackPressCallback callback = new BackPressCallback((byte)4, true);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Logged in onCreate, so it fires again whenever the activity is recreated.
        AppUtils2.logEvent(null, "app_board2_rate_show");
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        AppUtils2.trackResume(this);

        Runnable task = new IntegrityCheckTask(this, (byte)22);
        TaskRunner.execute(task);
    }
}
