package webtools.ddm.com.webtools.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.belromex.autodafe.AutodafeBridge;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Calendar;
import java.util.Locale;

import unnamed.AppUtils2;
import unnamed.CopyOnLongClick;
import unnamed.LinkSpan;

import webtools.ddm.com.webtools.R;

public class About extends ToolActivity
        implements Button.OnClickListener  {

    public Button githubButton;


    @Override
    public void onClick(View view) {
        // A reference comparison is enough here, because this activity registers itself only on
        // the GitHub button.
        if (view == githubButton) {
            AppUtils2.openUrl(this, "https://vendor.example/github");
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.about);
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);

        ActionBar actionBar;
        String title;
        String header;
        TextView textView;
        String buildVal;
        SpannableStringBuilder about;
        boolean showPrivacyButton;
        int start;
        ConsentInformation consentInformation;

        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(false);
        setTitle(getString(R.string.app_name));
        title = getString(R.string.app_name);
        // Stays "N/A" when AutodafeBridge.patch() throws, so the header still shows the app name.
        buildVal = "N/A";
        try {
            String build = String.valueOf(AutodafeBridge.patch());
            // For example, a patch value of 7 gives two lines, the version and then "Build: 352,
            // Patch: 7", after the app name and a space.
            buildVal = String.format(Locale.US, "v4.0\nBuild: 352, Patch: %s", build);
        } catch (Exception ignored) {

        }
        header = String.format(Locale.US, "%s %s", title, buildVal);
        about = new SpannableStringBuilder(header);
        about.append("\n\nDeveloped by Example Studio\nThanks: jdoe, asmith\n\n");
        if (!AppUtils2.isAdFree()) {
            // The start is taken before the append, so the span covers exactly the appended
            // license text.
            start = about.length();
            about.append(getString(R.string.app_license));
            LinkSpan licenseSpan = new LinkSpan(this, (byte) 0);
            about.setSpan(
                    licenseSpan, start,
                    about.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // The line breaks are appended after setSpan, so they stay outside the clickable
            // range.
            about.append("\n\n");
        }

        showPrivacyButton = false;
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The privacy link is shown only when the consent SDK reports that privacy options are
        // required.
        if (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
            showPrivacyButton = true;

        if (showPrivacyButton) {
            start = about.length();
            about.append(getString(R.string.app_privacy_settings));
            LinkSpan privacySpan = new LinkSpan(this, (byte) 1);
            about.setSpan(
                    privacySpan, start,
                    about.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            about.append("\n\n");
        }

        // Ad-free builds show plain feedback text. Other builds add a clickable mail address under
        // span code 2.
        if (AppUtils2.isAdFree()) {
            about.append(getString(R.string.app_feedback)).append("\n\n");
        } else {
            about.append(getString(R.string.app_feedback_mail)).append("\n");
            start = about.length();
            about.append("support@vendor.example");
            LinkSpan feedbackSpan = new LinkSpan(this, (byte) 2);
            about.setSpan(
                    feedbackSpan, start,
                    about.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            about.append("\n\n");
        }
        // The end year comes from the device calendar when the screen is built.
        about.append("Example Studio 2017 – " + Calendar.getInstance().get(Calendar.YEAR) + " ©");
        textView = findViewById(R.id.text_about);
        textView.setText(about);
        if (!AppUtils2.isAdFree()) {
            // title is reused here as the text to copy, which is the same string as the header.
            title = String.format(Locale.US, "%s %s", title, buildVal);
            textView.setOnLongClickListener(new CopyOnLongClick(
                    this, title, (byte) 0
            ));
        }
        // Clickable spans need LinkMovementMethod. Spans exist only when the build is not ad-free
        // (license and mail) or when the privacy link was added, which is exactly this condition.
        if (!AppUtils2.isAdFree() || showPrivacyButton) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        githubButton = findViewById(R.id.button_github);
        githubButton.setOnClickListener(this);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The accept item only closes the screen; other items go to the superclass.
        if (item.getItemId() == R.id.action_about_accept) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
