/*
 * Displays an HTTP response body in a read-only AEView in web mode, with line numbers, font size
 * and wrapping taken from preferences, and menu actions to share, copy, toggle pretty printing and
 * open the content elsewhere. onCreate reads two intent extras and submits HttpResultTask on its
 * own loader. browserUrl and prettyText start null, and getDisplaySource picks between them using
 * the "http_pretty" preference. A page listener wrapped around the WebView's client puts that text
 * into the view once the page is visible and browserUrl is set. onResume re-syncs editor config,
 * gutter and theme, and onDestroy cancels the loader, releases the editors and, only when
 * finishing, deletes the entries named by httpRaw and infoFile through LogFileStore.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;

import app.editor.AEViewMode;

import com.belromex.aeview.AEView;

import unnamed.LogFileStore;
import unnamed.EditorConfig;
import unnamed.PageSource;
import unnamed.SitePrefs;
import unnamed.ExternalOpener;
import unnamed.IntegrityCheckTask;
import unnamed.WebViewClientWrapper;
import unnamed.HttpResultTask;
import unnamed.ResponseTextConsumer;
import unnamed.FindReplaceController;
import unnamed.TaskRunner;
import unnamed.AppUtils2;
import unnamed.AEViewConfig;

import webtools.ddm.com.webtools.R;

/**
 * Активность отображения HTTP-ответа.
 * Показывает тело ответа с поддержкой подсветки синтаксиса (JSON, XML, HTML),
 * переключателем «Pretty Print» и действиями: поделиться,
 * открыть в браузере/редакторе, копировать заголовки.
 */
public class HttpResponse extends ToolActivity {

    // Загрузчик данных
    public TaskRunner loader;

    // Компоненты отображения данных и URL
    public AEView dataView;
    /**
     * openWith treats everything after the first space in this text as the address.
     */
    public AppCompatTextView urlView;
    public AppCompatTextView infoView;
    public FindReplaceController responseController;

    // Данные ответа
    public String browserUrl;
    public String infoFile;
    /**
     * Passed to LogFileStore.delete when the screen finishes.
     */
    public String httpRaw;
    public String prettyText;
    // Состояние темы
    public boolean darkMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.http_response);
        View rootView = findViewById(R.id.root_layout);
        AppUtils2.applyInsets(this, rootView, false);

        // Инициализация загрузчика данных
        loader = new TaskRunner();

        // Включение кнопки BACK
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        urlView = findViewById(R.id.http_response_url);
        infoView = findViewById(R.id.http_reponse_info);
        if (AppUtils2.isSelectionDisabled()) {
            urlView.setTextIsSelectable(false);
            infoView.setTextIsSelectable(false);
        }

        // Настройка AEView
        AEViewConfig aeConfig = new AEViewConfig();
        // Dark theme follows the night mode, while darkMode below follows the syntax-highlighting
        // setting checked again in onResume.
        aeConfig.darkTheme = isNightMode();
        aeConfig.fontFamily = "monospace";
        aeConfig.tabSize = 2;
        aeConfig.autoIndent = false;
        aeConfig.readOnly = true;
        // Line numbers are off unless the preference is set.
        aeConfig.showLineNumbers = SitePrefs.getBoolean(
            "http_line_numbers",
            false);
        aeConfig.fontSize = FindReplaceController.getFontSize();
        aeConfig.wrapLines = FindReplaceController.isWrapLines();
        // Compared against the current setting in onResume to decide whether the text must be read
        // again.
        darkMode = FindReplaceController.isSyntaxHighlighting();
        dataView = findViewById(R.id.http_response_data);
        dataView.setMode(AEViewMode.AEVIEW_MODE_WEB);
        dataView.setConfig(aeConfig);
        // Оборачиваем WebViewClient встроенного WebView
        AEView view = dataView;
        // Once the editor page is ready, the response shown so far is put into it.
        WebViewClientWrapper.PageListener pageHandler = visible -> {
            // If the page becomes visible before browserUrl is set, nothing is written here.
            if (visible && browserUrl != null) {
                dataView.setText(getDisplaySource());
            }
        };
        // When no WebView is found, no wrapper is installed and the page listener never runs.
        WebView webView = FindReplaceController.getWebView(view);
        if (webView != null) {
            WebViewClient webViewClient = webView.getWebViewClient();
            // The existing client is passed into the wrapper together with the view and the page
            // listener.
            webView.setWebViewClient(new WebViewClientWrapper(webViewClient, view, webView, 0L, 0, pageHandler));
        }
        responseController = new FindReplaceController(this, this, rootView, dataView, false);

        // Получаем входные данные
        Intent intent = getIntent();
        if (intent != null) {
            httpRaw = intent.getStringExtra("extra_http");
            infoFile = intent.getStringExtra("extra_http_info_file");
            // Any earlier task on this loader is cancelled before the new one is submitted.
            loader.cancel();
            loader.submit(new HttpResultTask(this, intent, (Object) infoFile, (Object) httpRaw, (byte) 9));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_response, menu);
        // Настройка пункта премиум-версии
        AppUtils2.setupVipItem(this, menu.findItem(R.id.action_vip));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Подготавливает меню перед отображением.
     * Устанавливает видимость элементов "Открыть в..." и "Pretty Print".
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean canPretty = prettyText != null;
        // Пункт "Открыть в..." доступен, если есть данные
        MenuItem openItem = menu.findItem(R.id.action_http_open_in);
        if (openItem != null) {
            // Open-in is offered only once browserUrl is set.
            openItem.setVisible(browserUrl != null);
        }
        // Пункт "Pretty Print" доступен, если есть форматированный текст
        MenuItem prettyMenuItem = menu.findItem(R.id.action_http_pretty);
        if (prettyMenuItem != null) {
            prettyMenuItem.setVisible(canPretty);
            // The check mark mirrors the stored preference, which defaults to on.
            prettyMenuItem.setChecked(SitePrefs.getBoolean(
                "http_pretty",
                true));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_vip) {
            // The zoom animation pair is applied to this transition.
            startActivity(new Intent(this, PremiumActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        if (itemId == R.id.action_http_refresh) {
            // Refresh closes the screen and reports RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        if (itemId == R.id.action_http_share) {
            // The text is read from the view asynchronously, so sharing happens in the callback.
            dataView.readText(text -> AppUtils2.shareText(this, buildShareText(text), getString(R.string.app_name),
                    getString(R.string.app_share), null));
            return true;
        }
        if (itemId == R.id.action_http_pretty) {
            // Because the default is true, the first toggle stores false.
            boolean newState = !SitePrefs.getBoolean("http_pretty", true);
            SitePrefs.putBoolean("http_pretty", newState);
            item.setChecked(SitePrefs.getBoolean("http_pretty", true));
            // Форматированный текст
            dataView.setSource(getDisplaySource(), null);
            dataView.refreshHighlight();
            return true;
        }
        if (itemId == R.id.action_http_open_browser) {
            // The browser gets browserUrl as is, while the editor gets the currently displayed
            // source.
            openWith(PageSource.BROWSER, browserUrl);
            return true;
        }
        if (itemId == R.id.action_http_open_editor) {
            openWith(PageSource.SOURCE, getDisplaySource());
            return true;
        }
        if (itemId == R.id.action_copy_headers) {
            AppUtils2.copyToClipboard(this, infoView.getText().toString(), false);
            return true;
        }
        if (itemId == R.id.action_copy_all) {
            // Копируем всё содержимое
            dataView.readText(text -> AppUtils2.copyToClipboard(this, buildShareText(text), true));
            return true;
        }
        FindReplaceController controller = this.responseController;
        // Items not handled above go to the find-and-replace controller before the superclass.
        if (controller != null && controller.handleMenuItem(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Возвращает текст для отображения/сохранения:
     * форматированный (если Pretty Print включён) или сырой.
     */
    public final String getDisplaySource() {
        // Pretty text is used only when it exists and the preference is on; e.g. with prettyText
        // null, browserUrl is returned whatever the preference says.
        if (prettyText != null && SitePrefs.getBoolean("http_pretty", true)) {
            return prettyText;
        }
        return browserUrl;
    }

    /** Составляет текст для шаринга из URL, info и body. */
    public final String buildShareText(CharSequence dataText) {
        // URL line, info and body are separated by blank lines.
        return urlView.getText() + "\n\n" + infoView.getText() + "\n\n" + dataText;
    }

    /**
     * Открывает текст в указанном ресурсе; адрес берётся из строки URL после первого пробела.
     */
    public final void openWith(PageSource src, String data) {
        // Null or empty content opens nothing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String urlStr = urlView.getText().toString();
        // With no space, indexOf returns -1 and the whole string is used; e.g. "GET /a" gives
        // "/a".
        String url = urlStr.substring(urlStr.indexOf(0x20) + 1);
        // The content goes through a static field before open is called, so it is set first.
        ExternalOpener.content = data;
        ExternalOpener.open(this, src, url);
    }

    @Override
    public final void onResume() {
        super.onResume();
        FindReplaceController controller = this.responseController;
        if (controller != null) {
            controller.applyEditorConfig();

            // Обновляем режим отображения строк
            boolean showNum = SitePrefs.getBoolean(
                "http_line_numbers",
                false);
            EditorConfig cfg = dataView.getConfig();
            // The gutter changes only when the config is an AEViewConfig whose stored value
            // differs from the preference.
            if (cfg instanceof AEViewConfig
                && ((AEViewConfig) cfg).showLineNumbers != showNum) {
                dataView.setShowGutter(showNum);
            }

            // При смене темы перечитываем текущий текст
            boolean night = FindReplaceController.isSyntaxHighlighting();
            // When the highlighting setting has changed, the current text is read and handed to
            // ResponseTextConsumer.
            if (night != darkMode) {
                darkMode = night;
                dataView.readText(new ResponseTextConsumer(this, (byte) 15));
            }
        }
        TaskRunner.post(new IntegrityCheckTask(this, (byte) 27));
    }

    @Override
    public final void onDestroy() {
        if (loader != null) {
            loader.cancel();
        }
        if (dataView != null) {
            dataView.releaseEditors();
        }
        // Deletion runs only when finishing, so a destroy for a configuration change keeps the
        // files.
        if (isFinishing() && !TextUtils.isEmpty(httpRaw)) {
            LogFileStore.delete(httpRaw);
        }
        if (isFinishing() && !TextUtils.isEmpty(infoFile)) {
            LogFileStore.delete(infoFile);
        }
        super.onDestroy();
    }

    /**
     * Определяет формат контента: JSON, XML, HTML или null (обычный текст).
     */
    public static String detectFormat(String content) {
        // Null or empty input gives null, the plain-text result.
        if (content == null || content.isEmpty()) {
            return null;
        }
        String trimmed = content.trim();
        // Leading whitespace is ignored, e.g. "  [1,2]" gives "JSON".
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return "JSON";
        }
        if (trimmed.startsWith("<?xml") || trimmed.startsWith("<rss")) {
            return "XML";
        }
        // Only the listed cases match, so "<Html" returns null.
        if (trimmed.startsWith("<!DOCTYPE") || trimmed.startsWith("<!doctype")
            || trimmed.startsWith("<html") || trimmed.startsWith("<HTML")) {
            return "HTML";
        }
        return null;
    }
}
