/*
 * Base activity for the tool screens, handling export saving, sharing and in-app messages.
 * awaitSave hands a save to the UI thread and blocks the caller on a CountDownLatch until the save
 * finishes, the five-minute limit runs out, or onDestroy releases it. The path of a pending export
 * file is kept in exportFile and in the saved instance state, so it survives recreation. When
 * result 21001 arrives, that file is copied to the chosen destination, or deleted if nothing was
 * chosen. Between onResume and onPause the activity is the target for Notifier, and it shows any
 * message Notifier has queued.
 */
package webtools.ddm.com.webtools.ui;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belromex.autodafe.AutodafeBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppUtils2;
import unnamed.CacheExportTask;
import unnamed.CopyTask;
import unnamed.DelayedTask;
import unnamed.Notifier;
import unnamed.TaskRunner;
import unnamed.UiExportTask;
import unnamed.Utils;
import unnamed.WrapperLayout;

import webtools.ddm.com.webtools.R;

public abstract class ToolActivity extends AppCompatActivity {

    /**
     * One instance is shared by every activity of this class, and each onCreate posts it again.
     */
    public static final DelayedTask delayedTask = new DelayedTask((byte) 4);

    public WebView webView;
    public File exportFile;
    /**
     * Written by awaitSave on the waiting thread and read by onDestroy, hence volatile.
     */
    public volatile CountDownLatch latch;
    public boolean busy;

    /** The view messages (Notifier) are shown above; none by default. */
    public View getContentView() { return null; }


    /**
     * Subclasses may override this; by default it just blocks on awaitSave.
     */
    public boolean saveExport(String fileName, String title, String jsonStr) {
        return awaitSave(fileName, title, jsonStr);
    }

    // Runs the save on the UI thread and blocks until it finishes (at most five minutes)
    public final boolean awaitSave(String fileName, String title, String jsonStr) {
        // Once the activity is finishing or destroyed, nothing is started and the result is false.
        if (isFinishing() || isDestroyed()) return false;
        CountDownLatch mLatch = new CountDownLatch(1);
        AtomicBoolean mSuccess = new AtomicBoolean(false);
        // Published so that onDestroy can count it down and release the waiter before the save
        // ends.
        latch = mLatch;
        TaskRunner.runOnUi(this, new UiExportTask(this, mLatch, jsonStr, fileName, title, mSuccess));
        try {
            // The boolean returned on timeout is ignored, so after five minutes the result is
            // whatever mSuccess holds, false unless the task set it.
            mLatch.await(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller, then falls through to return the current
            // result.
            Thread.currentThread().interrupt();
        }
        latch = null;
        return mSuccess.get();
    }

    public final void exportToCache(String fileName, String title, String jsonStr) {
        // The name is fixed, so every call targets the same file in the cache directory.
        File mCacheFile = new File(getCacheDir(), "export_pending");
        TaskRunner.execute(new CacheExportTask(this,
                mCacheFile, jsonStr, fileName, title, (byte) 0));
    }

    public final void shareUri(Uri uri) {
        try {
            String mime = getContentResolver().getType(uri);
            Intent mIntent = new Intent(Intent.ACTION_SEND);
            // Falls back to the wildcard MIME type when the resolver does not know the type.
            mIntent.setType(mime != null ? mime : "*/*");
            mIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // ClipData together with the read flag lets the receiving app be granted access to the
            // URI.
            mIntent.setClipData(ClipData.newRawUri(null, uri));
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(mIntent, getString(R.string.app_share)));
        } catch (Exception e) {
            // Any failure, such as no app accepting the intent, is reported as a message and never
            // thrown.
            Notifier.show(getString(R.string.app_error));
        }
    }

    /**
     * Returns null when there is no cursor, no row, no such column, or the query throws;
     * try-with-resources closes the cursor.
     */
    public final String getDisplayName(Uri uri) {
        try (Cursor mCursor = getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (mCursor != null && mCursor.moveToFirst()) {
                int mIdx = mCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (mIdx >= 0) return mCursor.getString(mIdx);
            }
        } catch (Exception ignored) {}
        return null;
    }


    public final void styleText(TextView v, int resId) {
        v.setTextColor(getColor(R.color.color_text));
        // getDimension already returns pixels, so the pixel unit keeps the size from being scaled
        // a second time.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
    }

    /**
     * Static because it reads the night bits from resources obtained through the bridge instance,
     * not from this activity.
     */
    public static boolean isNightMode() {
        return (AutodafeBridge.instance().getResources()
                .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public final void applyDarkBackground(View v) {
        getWindow().setBackgroundDrawable(new ColorDrawable(getColor(R.color.color_shape_dark)));
        AppUtils2.applyInsets(this, v, false);
    }


    @Override public void onCreate(Bundle s) {
        super.onCreate(s);
        if (s != null) {
            // Restores the path written by onSaveInstanceState, so a result that arrives after
            // recreation can still find the file.
            String pendingPath = s.getString("export_file");
            if (pendingPath != null) exportFile = new File(pendingPath);
        }
        // The delay is a random value from 0 to 2499 ms.
        int mDelay = new Random().nextInt(2500);
        TaskRunner.postDelayed(delayedTask, mDelay);
    }

    @Override public void onPostCreate(Bundle s) {
        super.onPostCreate(s);
        // Puts WrapperLayout between the decor view and its first child, which keeps its own
        // layout params and fills the wrapper (-1 is MATCH_PARENT).
        if (Utils.useWrapper()) {
            ViewGroup mDecor = (ViewGroup) getWindow().getDecorView();
            if (mDecor.getChildCount() == 0) return;
            View mOriginal = mDecor.getChildAt(0);
            ViewGroup.LayoutParams mLp = mOriginal.getLayoutParams();
            mDecor.removeViewAt(0);
            ViewGroup mView = new WrapperLayout(this);
            mView.addView(mOriginal, new FrameLayout.LayoutParams(-1, -1));
            mDecor.addView(mView, 0, mLp);
        }
    }

    @Override public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        if (reqCode == 21001) {
            File src = exportFile;
            // Cleared before the result is checked, so a pending file is handled only once.
            exportFile = null;
            if (resCode == RESULT_OK && data != null && data.getData() != null) {
                if (src == null || !src.exists()) {
                    Notifier.show(getString(R.string.app_error));
                    return;
                }
                Uri dest = data.getData();
                ContentResolver cr = getContentResolver();
                // Copies the file to the destination on a background task.
                TaskRunner.execute(new CopyTask(this, src, cr, dest, (byte) 2));
            } else {
                // On cancel or an empty result, the file is deleted.
                if (src != null) src.delete();
            }
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        File src = exportFile;
        if (src != null) outState.putString("export_file", src.getAbsolutePath());
    }

    @Override public void onResume() {
        super.onResume();
        Notifier.activityRef = new WeakReference<>(this);
        String mMsg = Notifier.pending;
        if (mMsg == null) return;
        Notifier.pending = null;
        Notifier.handler.removeCallbacks(Notifier.pendingTask);
        // Messages longer than 80 characters get a duration of 5000; shorter ones pass 0.
        int mDuration = mMsg.length() > 80 ? 5000 : 0;
        Notifier.make(this, mMsg, mDuration).show();
    }

    @Override public void onPause() {
        // Clears the reference only if it still points here, so another activity that was already
        // registered keeps it.
        if (Notifier.activityRef.get() == this) Notifier.activityRef.clear();
        super.onPause();
    }

    @Override public void onDestroy() {
        CountDownLatch r = this.latch;
        // Releases any thread blocked in awaitSave, which then returns the current mSuccess value.
        if (r != null) r.countDown();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
