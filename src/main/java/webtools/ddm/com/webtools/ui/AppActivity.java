/*
 * Base activity that sets the main theme and a white window background when created, so subclasses
 * get both by extending it.
 */
package webtools.ddm.com.webtools.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import webtools.ddm.com.webtools.R;

/**
 * Silences Lint's warning that this activity is not declared in the manifest.
 */
@SuppressLint("Registered")
public class AppActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.MainTheme);
		getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_white)));
	}
}
