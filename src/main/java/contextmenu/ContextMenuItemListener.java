package contextmenu;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import unnamed.BrowserFragment;
import unnamed.PageSource;
import unnamed.ToastUtils;
import webtools.ddm.com.webtools.R;

/**
 * Items of the Browser's long-press menu, by item id: 0 copy URL, 1 share URL, 2 save image,
 * 3 view image, 4 write mail, 5 open map, 6 call, 7 view page source, 8 open link. kind 1 is the
 * Browser's menu (the only one).
 */
public final class ContextMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final int kind;
    public final BrowserFragment fragment;
    public final String url;

    public ContextMenuItemListener(int kind, BrowserFragment fragment, String url) {
        this.kind = kind;
        this.fragment = fragment;
        this.url = url;
    }

    /** Strips a scheme prefix such as "tel:" or "mailto:" that WebView leaves on hit results. */
    private static String withoutPrefix(String value, String prefix) {
        return value.regionMatches(true, 0, prefix, 0, prefix.length()) ? value.substring(prefix.length()) : value;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!fragment.isReady()) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(fragment.getStringRes(R.string.app_error));
            return true;
        }
        switch (item.getItemId()) {
            case 0:
                fragment.copyText(url);
                break;
            case 1: {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, url);
                fragment.launchIntent(Intent.createChooser(send, fragment.getStringRes(R.string.app_share)));
                break;
            }
            case 2:
                saveImage();
                break;
            case 3:
                if (fragment.webView != null) {
                    fragment.webView.loadUrl(url);
                }
                break;
            case 4:
                fragment.launchIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + withoutPrefix(url, "mailto:"))));
                break;
            case 5:
                fragment.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(withoutPrefix(url, "geo:0,0?q=")))));
                break;
            case 6:
                fragment.launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + withoutPrefix(url, "tel:"))));
                break;
            case 7: {
                Bundle args = new Bundle();
                args.putString("extra_host", url);
                fragment.activity.showTool(PageSource.SOURCE, args, true);
                break;
            }
            default:
                fragment.loadUrl(url);
                break;
        }
        return true;
    }

    /**
     * A data: image is decoded and written to Downloads on a worker thread; any other address is
     * handed to the system download manager.
     */
    private void saveImage() {
        if (url.startsWith("data:")) {
            final Context context = fragment.activity.getApplicationContext();
            new Thread(() -> {
                boolean saved = false;
                try {
                    int comma = url.indexOf(',');
                    String meta = url.substring(5, comma);
                    String data = url.substring(comma + 1);
                    String mimeType = meta.split(";")[0];
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "image/png";
                    }
                    byte[] bytes = meta.endsWith(";base64")
                            ? Base64.decode(data, Base64.DEFAULT)
                            : URLDecoder.decode(data, "UTF-8").getBytes(StandardCharsets.UTF_8);
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    String fileName = "image_" + System.currentTimeMillis() + "." + (TextUtils.isEmpty(extension) ? "png" : extension);
                    try (OutputStream os = BrowserFragment.openDownloadStream(context.getContentResolver(), fileName, mimeType)) {
                        if (os != null) {
                            os.write(bytes);
                            saved = true;
                        }
                    }
                } catch (Exception ignored) {
                }
                final boolean ok = saved;
                fragment.runOnUiThreadIfReady(() -> ToastUtils.show(fragment.getStringRes(ok ? R.string.app_saved : R.string.app_error)));
            }).start();
            return;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String fileName = URLUtil.guessFileName(url, null, null);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) fragment.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            ToastUtils.show(fragment.getStringRes(R.string.app_download_started));
        } catch (Exception e) {
            ToastUtils.show(fragment.getStringRes(R.string.app_error));
        }
    }
}
