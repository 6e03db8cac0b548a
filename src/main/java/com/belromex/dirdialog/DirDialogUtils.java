package com.belromex.dirdialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Path, name, MIME type and size helpers for the file dialog and its callers.
 */
public final class DirDialogUtils {

    private DirDialogUtils() {
    }

    /** Human-readable size: 512 B, 1.5 KB, 2.0 MB, ... */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB", "PB"};
        double value = bytes;
        int unit = -1;
        do {
            value /= 1024.0;
            unit++;
        } while (value >= 1024.0 && unit < units.length - 1);
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** MIME type from the file's extension; any-type when the extension is unknown. */
    public static String extractMimeTypeFromFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * File system path of a uri: the path of a file uri, the folder behind an external-storage
     * document or tree uri, else the uri's path. Null for a null uri.
     */
    public static String extractPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String docId = null;
            try {
                docId = DocumentsContract.isTreeUri(uri) && !DocumentsContract.isDocumentUri(context, uri)
                        ? DocumentsContract.getTreeDocumentId(uri)
                        : DocumentsContract.getDocumentId(uri);
            } catch (Exception ignored) {
            }
            if (docId != null) {
                int colon = docId.indexOf(':');
                String volume = colon >= 0 ? docId.substring(0, colon) : docId;
                String rest = colon >= 0 ? docId.substring(colon + 1) : "";
                String root = "primary".equalsIgnoreCase(volume) ? getStoragePath() : "/storage/" + volume;
                return rest.isEmpty() ? root : root + "/" + rest;
            }
        }
        return uri.getPath();
    }

    /** Path from a dialog result: the dir_path extra, else the result's data uri. */
    public static String extractPathFromIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        String path = intent.getStringExtra(DirDialog.DIR_FILE);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return extractPathFromUri(context, intent.getData());
    }

    /** Display name of a uri: the provider's name, else the last path segment. */
    public static String extractNameFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        String segment = uri.getLastPathSegment();
        if (segment != null && segment.contains("/")) {
            segment = segment.substring(segment.lastIndexOf('/') + 1);
        }
        return segment;
    }
}
