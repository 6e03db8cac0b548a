package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.adapters.DirAdapter;
import webtools.ddm.com.webtools.utils.Utils;

/**
 * Lets the user browse the filesystem and returns the chosen path in the DIR_FILE extra with
 * RESULT_OK. Leaving by the home button, or by pressing back at the root, returns RESULT_CANCELED.
 */
public class DirDialog extends AppActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    public static final String DIR_FILE = "dir_path";
    public static final String DIR_TITLE = "dir_title";
    public static final String DIR_MODE = "dir_open";

    public static final int DIR_REQUEST_CODE = 404;
    public static final int FILE_REQUEST_CODE = 505;

    /**
     * In open-dir mode only folders are listed. In open-file mode a file is picked by tapping it.
     * In save mode taps are ignored and the OK action returns the current folder.
     */
    public static final int MODE_OPEN_DIR = 0;
    public static final int MODE_OPEN_FILE = 1;
    public static final int MODE_SAVE_FILE = 2;

    private TextView textInfo;
    private TextView textPath, textEmpty;
    private ListView listView;
    private DirAdapter arrayAdapter;
    private int mode;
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
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // A missing or empty start path falls back to the filesystem root.
        if (!TextUtils.isEmpty(dir)) {
            openFolder(new File(dir));
        } else openFolder(new File("/"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // A file is returned by tapping it, so the OK action would only return a folder here.
        if (mode == MODE_OPEN_FILE) {
            menu.findItem(R.id.action_ok).setVisible(false);
            supportInvalidateOptionsMenu();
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
        // In save mode the list is for viewing only; OK is the only way to return a result.
        if (mode == MODE_SAVE_FILE) return;

        if (position < arrayAdapter.getCount()) {
            File file = arrayAdapter.getItem(position);
            if (file == null) return;
            // Makes one attempt to grant read access. If that fails, the error replaces the path
            // label and the listing stays as it was.
            if (!file.canRead()) {
                if (!file.setReadable(true)) {
                    showError(getString(R.string.app_error), file.getName());
                    return;
                }
            }
            // In open-dir mode only folders are listed, so the file branch is reached only in the
            // file modes.
            if (file.isDirectory()) {
                openFolder(file);
            } else {
                Intent intent = new Intent();
                intent.putExtra(DIR_FILE, file.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // At the root, or before any folder is set, back cancels the dialog instead of moving up.
        if (TextUtils.isEmpty(folder) || folder.equalsIgnoreCase("/")) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            moveUp();
        }
    }

    private void moveUp() {
        // getParentFile() returns null for "/", so this must not run at the root. The up button is
        // disabled there and back handles the root separately.
        File upFolder = new File(folder).getParentFile();
        openFolder(upFolder);
    }

    private void openFolder(File file) {
        folder = file.getAbsolutePath();

        if (TextUtils.isEmpty(folder)) return;

        if (folder.equalsIgnoreCase("/")) {
            buttonUp.setEnabled(false);
        } else buttonUp.setEnabled(true);

        arrayAdapter.clear();
        arrayAdapter.notifyDataSetChanged();

        // listFiles() returns null for a non-directory or on an I/O error, which is shown as an
        // empty folder.
        File[] files = file.listFiles();
        long size = 0;
        if (files != null) {
            // The list writes through to the array, so both sorts reorder it in place.
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new NamesSortComparator());
            // Collections.sort is stable, so this second pass keeps the name order inside each
            // group. For example, [b.txt, c, A] with folders A and c becomes [A, c, b.txt].
            // Swapping the two passes would lose the folders-first grouping.
            Collections.sort(fileList, new FolderSortComparator());
            for (File entry : fileList) {
                switch (mode) {
                    case MODE_OPEN_DIR:
                        if (entry.isDirectory()) {
                            // This total is shown only in open-file mode (see below).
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
            // The folder name is shown as the empty text in every mode except open-file.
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
        // The size appears only in open-file mode and only when the total is above zero.
        if (size > 0 && mode == MODE_OPEN_FILE) {
            String sizeStr = getString(R.string.app_size);
            String sizeVal = Utils.formatSize(size);
            info = Utils.format("%s: %d %s: %s", items, arrayAdapter.getCount(), sizeStr, sizeVal);
        } else {
            info = Utils.format("%s: %d", items, arrayAdapter.getCount());
        }
        textInfo.setText(info);
        textPath.setText(folder);
    }

    /**
     * Returns the folder currently shown, not a tapped entry.
     */
    private void setFolder() {
        Intent intent = new Intent();
        intent.putExtra(DIR_FILE, folder);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showError(String error, String folderName) {
        String errorText = Utils.format("%s: %s", error, folderName);
        textPath.setText(errorText);
    }

    private class FolderSortComparator implements Comparator<File>
    {
        @Override
        public int compare(File o1, File o2) {
            // Two entries of the same kind compare as equal, so the stable sort keeps their name
            // order.
            if (o1.isDirectory() == o2.isDirectory()) return 0;
            if (o1.isDirectory() && !o2.isDirectory()) return -1;
            return 1;
        }
    }

    private class NamesSortComparator implements Comparator<File>
    {
        @Override
        public int compare(File o1, File o2) {
            // The name order ignores case, so "a" and "B" sort together.
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
