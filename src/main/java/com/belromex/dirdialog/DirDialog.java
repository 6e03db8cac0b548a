/*
 * An activity that browses the filesystem with java.io.File and hands back a folder or file path;
 * the static launchers either start it with extras or, when DirDialogFiles.customFileAccess is
 * false, start a system document intent instead. onCreate reads the mode and start folder, then
 * openFolder lists that folder. The current path is kept in folder and the picker kind in mode;
 * every listing, the up button, back and OK read these fields. Each successful exit goes through
 * finishWith, and each cancel sets RESULT_CANCELED before finish.
 */
package com.belromex.dirdialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.adapters.DirAdapter;

/**
 * Lets the user browse the filesystem and returns the chosen path in the DIR_FILE extra, and as
 * a file uri in the result data, with RESULT_OK. Leaving by the home button, or by pressing back
 * at the root, returns RESULT_CANCELED. The static open/save methods start it (or, without
 * DirDialogFiles.customFileAccess, the system document picker) with the request codes the
 * screens handle: 1527 folder, 1528 open file, 1529 save file.
 */
public class DirDialog extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Serves both ways: on launch it carries the start folder, on return it carries the chosen
     * absolute path.
     */
    public static final String DIR_FILE = "dir_path";
    public static final String DIR_TITLE = "dir_title";
    /**
     * Holds one of the MODE_ constants below; onCreate defaults to MODE_OPEN_DIR when it is
     * absent.
     */
    public static final String DIR_MODE = "dir_open";
    /** Save mode: the file name the result path ends in. */
    public static final String DIR_NAME = "dir_name";

    public static final int REQUEST_OPEN_FOLDER = 1527;
    public static final int REQUEST_OPEN_FILE = 1528;
    public static final int REQUEST_SAVE_FILE = 1529;

    public static final int DIR_REQUEST_CODE = 404;
    public static final int FILE_REQUEST_CODE = 505;

    public static final int MODE_OPEN_DIR = 0;
    public static final int MODE_OPEN_FILE = 1;
    public static final int MODE_SAVE_FILE = 2;

    /**
     * A null startPath is stored as a null extra, which makes onCreate fall back to the root
     * folder "/".
     */
    private static void start(Activity activity, int mode, String title, String startPath, String name,
                              int requestCode) {
        Intent intent = new Intent(activity, DirDialog.class);
        intent.putExtra(DIR_MODE, mode);
        intent.putExtra(DIR_TITLE, title);
        // A start path that is a file opens its folder.
        if (startPath != null) {
            File start = new File(startPath);
            // For example, "/sdcard/notes.txt" becomes "/sdcard"; a path that does not exist or is
            // a folder is passed on unchanged.
            if (start.isFile() && start.getParentFile() != null) {
                startPath = start.getParent();
            }
        }
        intent.putExtra(DIR_FILE, startPath);
        intent.putExtra(DIR_NAME, name);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openFolder(Activity activity, String title, String startPath) {
        if (!DirDialogFiles.customFileAccess) {
            // The caller then receives the picker's own result data under the same request code,
            // not the DIR_FILE extra.
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_OPEN_FOLDER);
            return;
        }
        start(activity, MODE_OPEN_DIR, title, startPath, null, REQUEST_OPEN_FOLDER);
    }

    public static void openFile(Activity activity, String title, String startPath) {
        if (!DirDialogFiles.customFileAccess) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(intent, REQUEST_OPEN_FILE);
            return;
        }
        start(activity, MODE_OPEN_FILE, title, startPath, null, REQUEST_OPEN_FILE);
    }

    /**
     * Picks where to save fileName; filters are MIME types, the first one is used by the system
     * picker.
     */
    public static void saveFile(Activity activity, String title, String startPath, String fileName,
                                List<CharSequence> filters) {
        if (!DirDialogFiles.customFileAccess) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(filters != null && !filters.isEmpty() ? filters.get(0).toString() : "*/*");
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            activity.startActivityForResult(intent, REQUEST_SAVE_FILE);
            return;
        }
        start(activity, MODE_SAVE_FILE, title, startPath, fileName, REQUEST_SAVE_FILE);
    }

    private void finishWith(File file) {
        Intent intent = new Intent();
        intent.putExtra(DIR_FILE, file.getAbsolutePath());
        intent.setData(Uri.fromFile(file));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only meaningful in save mode, where setFolder appends it to the current folder.
     */
    private String saveName;
    private TextView textInfo;
    private TextView textPath, textEmpty;
    private ListView listView;
    private DirAdapter arrayAdapter;
    private int mode;
    /**
     * Absolute path of the folder on screen; openFolder sets it and moveUp, onBackPressed and
     * setFolder read it.
     */
    private String folder;
    private ImageButton buttonUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dir_dialog);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        buttonUp = (ImageButton) findViewById(R.id.fm_up);
        buttonUp.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.fm_list);
        listView.setOnItemClickListener(this);
        arrayAdapter = new DirAdapter(this);
        listView.setAdapter(arrayAdapter);

        textInfo = (TextView) findViewById(R.id.fm_info);
        textPath = (TextView) findViewById(R.id.fm_path);
        textEmpty = (TextView) findViewById(R.id.fm_empty);

        String title = "";
        String dir = "";
        Intent intent = getIntent();

        if (intent != null) {
            title = intent.getStringExtra(DIR_TITLE);
            mode = intent.getIntExtra(DIR_MODE, MODE_OPEN_DIR);
            dir = intent.getStringExtra(DIR_FILE);
            saveName = intent.getStringExtra(DIR_NAME);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // A missing or empty start path opens the root "/".
        if (!TextUtils.isEmpty(dir)) {
            openFolder(new File(dir));
        } else openFolder(new File("/"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both cases finish the activity themselves and still fall through to the default
        // handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.action_ok:
                setFolder();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dir, menu);
        // Hiding OK means open-file mode can only end by tapping a file or cancelling.
        if (mode == MODE_OPEN_FILE) {
            menu.findItem(R.id.action_ok).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        if (v == buttonUp) {
            moveUp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In save mode taps on entries do nothing, so the folder changes only through the up
        // button or back.
        if (mode == MODE_SAVE_FILE) return;

        if (position < arrayAdapter.getCount()) {
            File file = arrayAdapter.getItem(position);
            if (file == null) return;
            // An unreadable entry gets one attempt at setReadable; if that fails the error
            // replaces the path label and the view stays put.
            if (!file.canRead()) {
                if (!file.setReadable(true)) {
                    showError(getString(R.string.app_error), file.getName());
                    return;
                }
            }
            // In open-folder mode only directories are listed, so there a tap always descends; in
            // open-file mode tapping a file returns it.
            if (file.isDirectory()) {
                openFolder(file);
            } else {
                finishWith(file);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back leaves only at the root; anywhere else it climbs one level, the same as the up
        // button.
        if (TextUtils.isEmpty(folder) || folder.equalsIgnoreCase("/")) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            moveUp();
        }
    }

    private void moveUp() {
        // Relies on folder having a parent: the up button is disabled at "/" and back stops there,
        // because getParentFile returns null at the root.
        File upFolder = new File(folder).getParentFile();
        openFolder(upFolder);
    }

    private void openFolder(File file) {
        // The path is stored before listing, so a folder that cannot be read still becomes current
        // and shows as empty.
        folder = file.getAbsolutePath();

        if (TextUtils.isEmpty(folder)) return;

        if (folder.equalsIgnoreCase("/")) {
            buttonUp.setEnabled(false);
        } else buttonUp.setEnabled(true);

        arrayAdapter.clear();
        arrayAdapter.notifyDataSetChanged();

        // listFiles returns null for an unreadable folder or a non-directory, which leaves the
        // list empty.
        File[] files = file.listFiles();
        long size = 0;
        if (files != null) {
            List<File> fileList = Arrays.asList(files);
            // Collections.sort is stable, so the second sort groups folders first while keeping
            // the name order inside each group: [b.txt, A/, c/] becomes A/, b.txt, c/ and then A/,
            // c/, b.txt.
            Collections.sort(fileList, new NamesSortComparator());
            Collections.sort(fileList, new FolderSortComparator());
            for (File entry : fileList) {
                switch (mode) {
                    case MODE_OPEN_DIR:
                        if (entry.isDirectory()) {
                            // The total is only shown in open-file mode, so sums gathered in the
                            // other modes are not displayed.
                            size += entry.length();
                            arrayAdapter.add(entry);
                            arrayAdapter.notifyDataSetChanged();
                        }
                        break;

                    case MODE_OPEN_FILE:
                        size += entry.length();
                        arrayAdapter.add(entry);
                        arrayAdapter.notifyDataSetChanged();
                        break;

                    case MODE_SAVE_FILE:
                        size += entry.length();
                        arrayAdapter.add(entry);
                        arrayAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }

        if (arrayAdapter.getCount() < 1) {
            // Outside open-file mode the empty label shows the folder name; in open-file mode it
            // keeps whatever text it already had.
            if (mode != MODE_OPEN_FILE) {
                textEmpty.setText(file.getName());
            }
            textEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            textEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        String items = getString(R.string.app_items);

        String info;
        // With 3 entries, the open-file line reads the items label, ": 3", then the size label and
        // the formatted size; other modes show just the count.
        if (size > 0 && mode == MODE_OPEN_FILE) {
            String sizeStr = getString(R.string.app_size);
            String sizeVal = DirDialogUtils.formatSize(size);
            info = String.format(Locale.US, "%s: %d %s: %s", items, arrayAdapter.getCount(), sizeStr, sizeVal);
        } else {
            info = String.format(Locale.US, "%s: %d", items, arrayAdapter.getCount());
        }
        textInfo.setText(info);
        textPath.setText(folder);
    }

    /**
     * Returns the folder currently shown, not a tapped entry; in save mode, the file of the given
     * name inside it.
     */
    private void setFolder() {
        // For example, folder "/sdcard/Download" with saveName "log.txt" returns
        // "/sdcard/Download/log.txt"; an empty saveName returns the folder itself.
        File target = new File(folder);
        if (mode == MODE_SAVE_FILE && !TextUtils.isEmpty(saveName)) {
            target = new File(target, saveName);
        }
        finishWith(target);
    }

    private void showError(String error, String folderName) {
        // The message stays in the path label until the next openFolder call writes the path back.
        String errorText = String.format(Locale.US, "%s: %s", error, folderName);
        textPath.setText(errorText);
    }

    private class FolderSortComparator implements Comparator<File>
    {
        @Override
        public int compare(File o1, File o2) {
            // Only sorts folders ahead of files; two folders or two files compare equal, so their
            // earlier name order survives.
            if (o1.isDirectory() == o2.isDirectory()) return 0;
            if (o1.isDirectory() && !o2.isDirectory()) return -1;
            return 1;
        }
    }

    private class NamesSortComparator implements Comparator<File>
    {
        @Override
        public int compare(File o1, File o2) {
            // Case is ignored, so "apple" sorts before "Banana".
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
