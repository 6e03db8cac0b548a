/*
 * Routes the callbacks of one web view to one of several hosts, chosen by the kind byte, with
 * target cast to that host's type. Each override switches on kind. Kind 3 forwards the call to a
 * wrapped client. Kinds 0, 1, 2 and 4 each handle a few callbacks by reading and changing the
 * target's fields, such as loading flags, buttons, queued content and ad listeners. Any callback a
 * kind does not handle falls to the platform default in the superclass. The caller must pair kind
 * with a target of the matching type, or the cast in the first callback that handles that kind
 * throws ClassCastException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belromex.aeview.AEWebView;
import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.R;

/**
 * WebViewClient whose behaviour depends on {@code kind}:
 * 0 = AEWebView, 1 = browser fragment, 2 = consent form view,
 * 3 = forwards to a wrapped WebViewClient, 4 = ad view controller.
 */
public final class ForwardingWebViewClient extends WebViewClient {
    /**
     * Fixed at construction and read by every override's switch; a value with no branch in a given
     * method gets the superclass behaviour there.
     */
    public final byte kind;
    /**
     * The object each branch casts and changes; one client instance keeps the same target for its
     * lifetime.
     */
    public final Object target;

    /**
     * requireNonNull makes a null consent view fail here, at construction, rather than later
     * inside a web view callback.
     */
    public ForwardingWebViewClient(ConsentFormView consentFormView) {
        Objects.requireNonNull(consentFormView);
        this.kind = 2;
        this.target = consentFormView;
    }

    /**
     * The pairing of kind and target is not checked here, so a mismatch only shows when a callback
     * that handles that kind casts the target.
     */
    public ForwardingWebViewClient(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    /**
     * Wraps an existing client so that kind 3 hands almost every callback to it unchanged.
     */
    public ForwardingWebViewClient(WebViewClient webViewClient) {
        this.kind = 3;
        this.target = webViewClient;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        // Only kind 3 handles history updates; all other kinds keep the default.
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).doUpdateVisitedHistory(webView, url, isReload);
                return;
            default:
                super.doUpdateVisitedHistory(webView, url, isReload);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String url) {
        // Legacy error callback: the fragment shows a toast, the consent view reports a form
        // error, and the wrapper forwards the call.
        switch (this.kind) {
            case 1: {
                BrowserFragment fragment = (BrowserFragment) this.target;
                // Nothing is shown when the description is null or empty, or when the fragment is
                // no longer attached.
                if (!TextUtils.isEmpty(description) && fragment.isAttached()) {
                    ToastUtils.show(fragment.getStringRes(R.string.app_error) + "\n" + description + "\nURL: " + url);
                }
                return;
            }
            case 2: {
                ConsentFormController controller = ((ConsentFormView) this.target).formController;
                controller.errorHandler.post(new FormError(2, String.format(Locale.US, "WebResourceError(%d, %s): %s", new Object[]{Integer.valueOf(errorCode), url, description})));
                return;
            }
            case 3:
                ((WebViewClient) this.target).onReceivedError(webView, errorCode, description, url);
                return;
            default:
                super.onReceivedError(webView, errorCode, description, url);
                return;
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Kinds 1 and 2 always return true, which tells the platform the app has dealt with the
        // dead renderer; a false return lets the platform end the app process.
        switch (this.kind) {
            case 1: {
                BrowserFragment fragment = (BrowserFragment) this.target;
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                // The slot is captured before removal so that the replacement can go back at the
                // same position; the -1 is only a placeholder, since it is used only when a parent
                // exists.
                int indexOfChild = viewGroup != null ? viewGroup.indexOfChild(view) : -1;
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
                // A web view whose renderer is gone cannot be reused, so it is destroyed whether
                // or not a replacement is built.
                view.destroy();
                // Only the fragment's own main web view is rebuilt; any other crashed view is just
                // detached and destroyed.
                if (view == fragment.webView) {
                    fragment.webView = null;
                    if (viewGroup != null && fragment.isAttached()) {
                        try {
                            // Inflated without attaching so that addView can place it at the old
                            // index; the field is set first, so setupWebView and the find listener
                            // act on the new view.
                            fragment.webView = (WebView) LayoutInflater.from(fragment.activity).inflate(R.layout.webview_layout, viewGroup, false);
                            viewGroup.addView(fragment.webView, indexOfChild);
                            fragment.setupWebView();
                            WebView webView = fragment.webView;
                            if (webView != null) {
                                webView.setFindListener(new FindListener(fragment));
                            }
                        } catch (Exception ignored) {
                            // Any failure while rebuilding leaves the fragment with no web view
                            // and sets webViewFailed, which refreshState runs after.
                            fragment.webView = null;
                            fragment.webViewFailed = true;
                        }
                        // Runs on both the success and failure paths, then the error view and a
                        // toast tell the user that the page was lost.
                        fragment.refreshState();
                        View errorView = fragment.errorView;
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(fragment.activity.getString(R.string.app_error));
                    }
                }
                return true;
            }
            case 2: {
                if (view != null) {
                    detail.didCrash();
                    detail.rendererPriorityAtExit();
                    // The consent view is only detached and destroyed; no replacement is created
                    // for kind 2.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    view.destroy();
                }
                return true;
            }
            case 3:
                // The wrapped client's answer is returned as is, so it decides whether the app
                // survives.
                return ((WebViewClient) this.target).onRenderProcessGone(view, detail);
            default:
                return super.onRenderProcessGone(view, detail);
        }
    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onFormResubmission(webView, dontResend, resend);
                return;
            default:
                super.onFormResubmission(webView, dontResend, resend);
                return;
        }
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        switch (this.kind) {
            case 2: {
                ConsentFormView consentView = (ConsentFormView) this.target;
                if (url != null && url.startsWith("consent://")) {
                    consentView.formController.handleUrl(url);
                }
                return;
            }
            case 3:
                ((WebViewClient) this.target).onLoadResource(webView, url);
                return;
            default:
                super.onLoadResource(webView, url);
                return;
        }
    }

    @Override
    public final void onPageCommitVisible(WebView webView, String url) {
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onPageCommitVisible(webView, url);
                return;
            default:
                super.onPageCommitVisible(webView, url);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.kind) {
            // Marks the page loaded and hides the loading view before any queued work is started.
            case 0: {
                AEWebView aeWebView = (AEWebView) this.target;
                aeWebView.pageLoaded = true;
                if (aeWebView.loadingView != null) {
                    aeWebView.loadingView.setVisibility(View.GONE);
                }
                // The reload flag is read and cleared up front, so when content is also queued the
                // content wins and the reload request is dropped.
                boolean reload = aeWebView.reloadPending;
                aeWebView.reloadPending = false;
                if (aeWebView.contentPending) {
                    CharSequence content = aeWebView.pendingContent;
                    String type = aeWebView.pendingType;
                    // The queue is emptied before loadContent runs, so the onPageFinished that
                    // follows the new load finds nothing queued and does not load the same content
                    // again.
                    aeWebView.contentPending = false;
                    aeWebView.pendingContent = null;
                    aeWebView.pendingType = null;
                    aeWebView.loadContent(content, type);
                    return;
                } else if (reload) {
                    // A pending reload with no queued content replays currentSource.
                    aeWebView.load(aeWebView.currentSource);
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                BrowserFragment fragment = (BrowserFragment) this.target;
                View progress = fragment.progressBar;
                if (progress != null) {
                    // Cancelling first stops a running show animation from fighting the hide
                    // animation started below.
                    progress.animate().cancel();
                    // Only a visible bar is animated out; the end action sets it GONE after the
                    // 350 ms collapse so that it stops taking layout space.
                    if (progress.getVisibility() == 0) {
                        // A pivot at the top edge makes scaleY shrink the bar toward its top.
                        progress.setPivotY(0.0f);
                        progress.animate().scaleY(0.0f).alpha(0.0f).setDuration(350L)
                                .setInterpolator(ProgressViewHelper.HIDE_INTERPOLATOR)
                                .withEndAction(() -> progress.setVisibility(View.GONE)).start();
                    }
                }
                fragment.setPageTitle(webView.getTitle());
                fragment.updateToolbar();
                // Loading is cleared before the navigation buttons are refreshed from canGoBack
                // and canGoForward.
                fragment.loading = false;
                fragment.backButton.setEnabled(webView.canGoBack());
                fragment.forwardButton.setEnabled(webView.canGoForward());
                // Switches the button from the stop state set in onPageStarted back to refresh,
                // with matching description and tooltip.
                fragment.reloadButton.setImageResource(R.drawable.refresh);
                View reloadButton = fragment.reloadButton;
                String description = reloadButton.getContext().getString(R.string.app_refresh);
                reloadButton.setContentDescription(description);
                reloadButton.setTooltipText(description);
                // Only non-empty URLs that pass isValidUrl reach history.
                if (!TextUtils.isEmpty(url) && AppUtils2.isValidUrl(url)) {
                    ArrayList entries = fragment.history.getEntries();
                    if (entries.isEmpty() || !url.equals(((BookmarkEntry) entries.get(0)).url)) {
                        fragment.history.add(new BookmarkEntry(url, webView.getTitle()));
                    }
                }
                fragment.updateAddressBar();
                fragment.updateActions();
                return;
            }
            case 2: {
                ConsentFormView consentView = (ConsentFormView) this.target;
                // The consent view's pageLoaded goes true on the first finish only; later finishes
                // change nothing.
                if (!consentView.pageLoaded) {
                    consentView.pageLoaded = true;
                    return;
                }
                return;
            }
            case 3:
                ((WebViewClient) this.target).onPageFinished(webView, url);
                return;
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (this.kind) {
            case 0: {
                // Kind 0 shows the loading view here, and onPageFinished hides it.
                View loadingView = ((AEWebView) this.target).loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                BrowserFragment fragment = (BrowserFragment) this.target;
                fragment.loading = true;
                // Hides any error view left from an earlier failure as soon as a new load starts.
                if (fragment.errorView != null) {
                    fragment.errorView.setVisibility(View.GONE);
                }
                com.google.android.material.progressindicator.LinearProgressIndicator progressView = fragment.progressBar;
                if (progressView != null) {
                    progressView.setProgress(0);
                    View progress = fragment.progressBar;
                    // Cancelling also drops the GONE end action of a hide animation still running
                    // from the previous onPageFinished, which would otherwise hide the bar that is
                    // being shown.
                    progress.animate().cancel();
                    progress.setPivotY(0.0f);
                    // A hidden bar starts at scaleY 0 and full alpha so that it grows in; a bar
                    // that is already visible animates from its current scale.
                    if (progress.getVisibility() != View.VISIBLE) {
                        progress.setScaleY(0.0f);
                        progress.setAlpha(1.0f);
                        progress.setVisibility(View.VISIBLE);
                    }
                    progress.animate().scaleY(1.0f).alpha(1.0f).setDuration(320L)
                            .setInterpolator(ProgressViewHelper.SHOW_INTERPOLATOR).start();
                }
                // While loading, the reload button becomes a stop button, with its description and
                // tooltip taken from app_stop.
                fragment.reloadButton.setImageResource(R.drawable.close);
                View reloadButton = fragment.reloadButton;
                String description = reloadButton.getContext().getString(R.string.app_stop);
                reloadButton.setContentDescription(description);
                reloadButton.setTooltipText(description);
                fragment.updateActions();
                fragment.updateToolbar();
                // refreshState runs last, after loading has been set and the toolbar updated.
                fragment.refreshState();
                return;
            }
            case 3:
                ((WebViewClient) this.target).onPageStarted(webView, url, favicon);
                return;
            default:
                super.onPageStarted(webView, url, favicon);
                return;
        }
    }

    @Override
    public final void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onReceivedLoginRequest(webView, realm, account, args);
                return;
            default:
                super.onReceivedLoginRequest(webView, realm, account, args);
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (this.kind) {
            case 1: {
                // The load is cancelled before anything else, so the SSL error is refused even
                // when the fragment is detached and no toast is shown.
                handler.cancel();
                BrowserFragment fragment = (BrowserFragment) this.target;
                if (fragment.isAttached()) {
                    // Maps the primary error to a message: 3 gives app_ssl_untrusted, 1
                    // app_ssl_expired, 0 app_ssl_not_yet_valid, 2 app_ssl_mismatch, and any other
                    // value app_ssl_invalid.
                    ToastUtils.show(fragment.getStringRes(R.string.app_error) + "\n" + fragment.getStringRes(error.getPrimaryError() == 3 ? R.string.app_ssl_untrusted : error.getPrimaryError() == 1 ? R.string.app_ssl_expired : error.getPrimaryError() == 0 ? R.string.app_ssl_not_yet_valid : error.getPrimaryError() == 2 ? R.string.app_ssl_mismatch : R.string.app_ssl_invalid) + "\nURL: " + error.getUrl());
                    return;
                }
                return;
            }
            case 3:
                ((WebViewClient) this.target).onReceivedSslError(view, handler, error);
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    @Override
    public final void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse response) {
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onSafeBrowsingHit(view, request, threatType, response);
                return;
            default:
                super.onSafeBrowsingHit(view, request, threatType, response);
                return;
        }
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onScaleChanged(view, oldScale, newScale);
                return;
            default:
                super.onScaleChanged(view, oldScale, newScale);
                return;
        }
    }

    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onUnhandledKeyEvent(view, event);
                return;
            default:
                super.onUnhandledKeyEvent(view, event);
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Both request-interception overloads forward only for kind 3; all other kinds return the
        // default response.
        switch (this.kind) {
            case 3:
                return ((WebViewClient) this.target).shouldInterceptRequest(webView, request);
            default:
                return super.shouldInterceptRequest(webView, request);
        }
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        switch (this.kind) {
            case 3:
                return ((WebViewClient) this.target).shouldOverrideKeyEvent(view, event);
            default:
                return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (this.kind) {
            case 3:
                return ((WebViewClient) this.target).shouldInterceptRequest(webView, url);
            default:
                return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.kind) {
            case 2: {
                ConsentFormView consentView = (ConsentFormView) this.target;
                if (url != null && url.startsWith("consent://")) {
                    consentView.formController.handleUrl(url);
                    return true;
                }
                return false;
            }
            case 3:
                // URLs that isOmidNativeUrl accepts are consumed here and never reach the wrapped
                // client.
                if (ConnectionHelper.isOmidNativeUrl(url)) {
                    return true;
                }
                return ((WebViewClient) this.target).shouldOverrideUrlLoading(view, url);
            case 4: {
                AdViewController controller = (AdViewController) this.target;
                Context context = controller.context;
                // URLs under the controller's base URL load inside the web view; every other URL
                // is consumed below, because this branch ends by returning true.
                if (url.startsWith(controller.getBaseUrl())) {
                    return false;
                }
                // Each listener call has its own try, so a RemoteException from onFailed still
                // lets onFailedWithCode run, and the ad height is then set to 0.
                if (url.startsWith("gmsg://noAdLoaded")) {
                    RemoteAdListener listener = controller.adListener;
                    if (listener != null) {
                        try {
                            listener.onFailed(AdErrorFactory.create(3, null, null));
                        } catch (RemoteException e) {
                            CrashLogger.warn("#007 Could not call remote method.", e);
                        }
                    }
                    // adListener is read again rather than reusing the earlier reference before
                    // the second call.
                    RemoteAdListener listener2 = controller.adListener;
                    if (listener2 != null) {
                        try {
                            listener2.onFailedWithCode(3);
                        } catch (RemoteException e) {
                            CrashLogger.warn("#007 Could not call remote method.", e);
                        }
                    }
                    controller.setAdHeight(0);
                } else if (url.startsWith("gmsg://scriptLoadFailed")) {
                    RemoteAdListener listener = controller.adListener;
                    if (listener != null) {
                        try {
                            listener.onFailed(AdErrorFactory.create(1, null, null));
                        } catch (RemoteException e) {
                            CrashLogger.warn("#007 Could not call remote method.", e);
                        }
                    }
                    RemoteAdListener listener2 = controller.adListener;
                    if (listener2 != null) {
                        try {
                            listener2.onFailedWithCode(0);
                        } catch (RemoteException e) {
                            CrashLogger.warn("#007 Could not call remote method.", e);
                        }
                    }
                    controller.setAdHeight(0);
                } else if (url.startsWith("gmsg://adResized")) {
                    RemoteAdListener listener = controller.adListener;
                    if (listener != null) {
                        try {
                            listener.onLoaded();
                        } catch (RemoteException e) {
                            CrashLogger.warn("#007 Could not call remote method.", e);
                        }
                    }
                    int height = 0;
                    String queryParameter = Uri.parse(url).getQueryParameter("height");
                    if (!TextUtils.isEmpty(queryParameter)) {
                        try {
                            height = TransferNotifications.dpToPx(context, Integer.parseInt(queryParameter));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    controller.setAdHeight(height);
                } else if (!url.startsWith("gmsg://")) {
                    RemoteAdListener listener = controller.adListener;
                    if (listener != null) {
                        try {
                            listener.notifyClicked();
                            // This call shares a try with notifyClicked, so a RemoteException
                            // there skips it.
                            controller.adListener.notifyLeftApplication();
                        } catch (RemoteException e) {
                            CrashLogger.warn("#007 Could not call remote method.", e);
                        }
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    try {
                        // If no activity can view the URL, nothing opens and the URL is still
                        // consumed.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return true;
            }
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (this.kind) {
            case 0:
                error.getErrorCode();
                Objects.toString(error.getDescription());
                Objects.toString(request.getUrl());
                return;
            case 3:
                ((WebViewClient) this.target).onReceivedError(view, request, error);
                return;
            // A resource error on the ad view reports failure the same way as scriptLoadFailed but
            // leaves the ad height alone.
            case 4: {
                AdViewController controller = (AdViewController) this.target;
                RemoteAdListener listener = controller.adListener;
                if (listener != null) {
                    try {
                        listener.onFailed(AdErrorFactory.create(1, null, null));
                    } catch (RemoteException e) {
                        CrashLogger.warn("#007 Could not call remote method.", e);
                    }
                }
                RemoteAdListener listener2 = controller.adListener;
                if (listener2 != null) {
                    try {
                        // Both the success and the failure path return here, so nothing after the
                        // listener calls runs for kind 4.
                        listener2.onFailedWithCode(0);
                        return;
                    } catch (RemoteException e2) {
                        CrashLogger.warn("#007 Could not call remote method.", e2);
                        return;
                    }
                } else {
                    return;
                }
            }
            default:
                super.onReceivedError(view, request, error);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (this.kind) {
            case 1: {
                Uri url = request.getUrl();
                String scheme = url.getScheme();
                // A null or empty scheme returns false at the end, leaving the load to the web
                // view.
                if (!TextUtils.isEmpty(scheme)) {
                    // Locale.ROOT keeps the lowercase mapping free of locale-specific case rules,
                    // so "HTTPS" matches "https" on any device.
                    String lowerCase = scheme.toLowerCase(Locale.ROOT);
                    if (lowerCase.equals("http") || lowerCase.equals("https") || lowerCase.equals("data") || lowerCase.equals("blob") || lowerCase.equals("about") || lowerCase.equals("file")) {
                        return false;
                    }
                    BrowserFragment fragment = (BrowserFragment) this.target;
                    // Only navigations of the main frame made with a user gesture launch another
                    // app; any other non-web navigation is simply blocked by the return true
                    // below.
                    if (request.hasGesture() && request.isForMainFrame()) {
                        try {
                            if (scheme.equalsIgnoreCase("intent")) {
                                // The page's intent is parsed, then given the BROWSABLE category,
                                // stripped of component and selector, and stripped of the URI
                                // grant flags. The target app is then found by resolving among
                                // browsable handlers rather than named by the page, and no URI
                                // permission grants go with it.
                                Intent parsedIntent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME);
                                parsedIntent.addCategory("android.intent.category.BROWSABLE");
                                parsedIntent.setComponent(null);
                                parsedIntent.setSelector(null);
                                parsedIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                try {
                                    fragment.launchIntent(parsedIntent);
                                    fragment.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                                } catch (ActivityNotFoundException ignored) {
                                    // No app handles the intent: fall back to the supplied web URL
                                    String fallbackUrl = parsedIntent.getStringExtra("browser_fallback_url");
                                    // A missing fallback extra gives a null scheme, and only http
                                    // or https fallbacks are loaded in place.
                                    String fallbackScheme = fallbackUrl == null ? null : Uri.parse(fallbackUrl).getScheme();
                                    if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme)) {
                                        view.loadUrl(fallbackUrl);
                                    }
                                }
                            } else if (scheme.equalsIgnoreCase("mailto")) {
                                // mailto opens a SENDTO intent, tel opens DIAL, and any other
                                // scheme opens VIEW; each launch uses the zoom transition.
                                fragment.launchIntent(new Intent("android.intent.action.SENDTO", url));
                                fragment.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                            } else if (scheme.equalsIgnoreCase("tel")) {
                                fragment.launchIntent(new Intent("android.intent.action.DIAL", url));
                                fragment.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                            } else {
                                fragment.launchIntent(new Intent("android.intent.action.VIEW", url));
                                fragment.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // A non-web scheme is always consumed, whether it launched, failed quietly in
                    // the catch above, or was ignored for lacking a gesture.
                    return true;
                }
                return false;
            }
            case 2: {
                String uri = request.getUrl().toString();
                ConsentFormView consentView = (ConsentFormView) this.target;
                if (uri == null) {
                    return false;
                }
                if (!uri.startsWith("consent://")) {
                    return false;
                }
                consentView.formController.handleUrl(uri);
                return true;
            }
            case 3:
                // As in the string overload, matching URLs are swallowed before the wrapped client
                // sees them.
                if (ConnectionHelper.isOmidNativeUrl(request.getUrl().toString())) {
                    return true;
                }
                return ((WebViewClient) this.target).shouldOverrideUrlLoading(view, request);
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onReceivedClientCertRequest(webView, clientCertRequest);
                return;
            default:
                super.onReceivedClientCertRequest(webView, clientCertRequest);
                return;
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, final HttpAuthHandler httpAuthHandler, String host, String realm) {
        switch (this.kind) {
            case 1: {
                final BrowserFragment fragment = (BrowserFragment) this.target;
                // A detached fragment cannot show a dialog, so the request is cancelled at once
                // instead of being left unanswered.
                if (!fragment.isAttached()) {
                    httpAuthHandler.cancel();
                    return;
                }
                String[] credentials = null;
                try {
                    // Saved credentials for this host and realm pre-fill the form; a lookup
                    // failure leaves the fields empty.
                    credentials = WebViewDatabase.getInstance(fragment.activity).getHttpAuthUsernamePassword(host, realm);
                } catch (Exception ignored) {
                }
                // The same padding goes on the left, top and right of the form, with none at the
                // bottom.
                final int dimensionPixelSize = fragment.getRes().getDimensionPixelSize(R.dimen.content_pad_max);
                LinearLayout linearLayout = new LinearLayout(fragment.activity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, 0);
                final EditText loginField = new EditText(fragment.activity);
                loginField.setHint(R.string.app_login);
                loginField.setSingleLine(true);
                linearLayout.addView(loginField);
                final EditText passwordField = new EditText(fragment.activity);
                passwordField.setHint(R.string.app_password);
                passwordField.setSingleLine(true);
                passwordField.setInputType(129);
                linearLayout.addView(passwordField);
                // Stored values are used only when exactly two come back, and each null slot
                // leaves its field empty.
                if (credentials != null && credentials.length == 2) {
                    if (credentials[0] != null) {
                        loginField.setText(credentials[0]);
                    }
                    if (credentials[1] != null) {
                        passwordField.setText(credentials[1]);
                    }
                }
                // The same flag and handler go to both the confirm and dismiss listeners, so they
                // share state about this one request.
                final AtomicBoolean handled = new AtomicBoolean(false);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.activity);
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                alertParams.title = host;
                if (!TextUtils.isEmpty(realm)) {
                    alertParams.message = realm;
                }
                alertParams.view = linearLayout;
                // Cancel has no listener of its own; closing the dialog that way reaches the
                // dismiss listener set below.
                alertDialogBuilder.setNegativeButton(fragment.getStringRes(R.string.app_cancel), null);
                alertDialogBuilder.setPositiveButton(fragment.getStringRes(R.string.app_ok), new AuthConfirmListener(handled, httpAuthHandler, loginField, passwordField, (byte) 1));
                alertParams.onDismissListener = new AuthCancelListener(handled, httpAuthHandler);
                // Returns without answering the handler; the answer comes later from the dialog's
                // listeners.
                alertDialogBuilder.create().show();
                return;
            }
            case 3:
                ((WebViewClient) this.target).onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
                return;
            default:
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
                return;
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Kind 3 forwards HTTP error responses; every other kind keeps the default.
        switch (this.kind) {
            case 3:
                ((WebViewClient) this.target).onReceivedHttpError(view, request, errorResponse);
                return;
            default:
                super.onReceivedHttpError(view, request, errorResponse);
                return;
        }
    }
}
