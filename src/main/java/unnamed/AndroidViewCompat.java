package unnamed;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.DisplayCutout;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Android 系统兼容类，用于封装不同 API 层级的特殊调用
 */
public abstract class AndroidViewCompat {

    /** 获取 AudioManager 的最小音量 */
    public static int getMinVolume(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    /** 根据 weight 创建 Typeface */
    public static Typeface createTypeface(int weight) {
        return Typeface.create(Typeface.DEFAULT, weight, false);
    }

    /** 读取 DisplayCutout 的安全底部高度 */
    public static void readSafeInsetBottom(DisplayCutout cutout) {
        cutout.getSafeInsetBottom();
    }

    /** 设置 WindowManager.LayoutParams 的 layoutInDisplayCutoutMode */
    public static void setCutoutMode(WindowManager.LayoutParams params, int cutoutMode) {
        params.layoutInDisplayCutoutMode = cutoutMode;
    }

    /** 启用 TextView 的 fallbackLineSpacing */
    public static void enableFallbackLineSpacing(TextView textView) {
        textView.setFallbackLineSpacing(true);
    }

    /** 禁用 TextView 的 fallbackLineSpacing */
    public static void disableFallbackLineSpacing(TextView textView) {
        textView.setFallbackLineSpacing(false);
    }
}
