/*
 * Collects the outcome of one HTTP call and renders it as styled text. The constructor fills the
 * text fields with placeholders from string resources. The string setters replace them only with
 * non-empty values, so a missing server message or URL keeps its placeholder. getResponse then
 * builds either an error line or a summary of code, time, size, redirect flag and headers,
 * choosing by the error flag that setError raises.
 */
package webtools.ddm.com.webtools.tools.http;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.utils.Utils;

public class HttpResponseData {
	private int                     code;
	private long                    time, size;
	private SpannableStringBuilder  headers;
	private String                  http, method, message, url, error;
	private boolean                 hasError, hasRedirect;

	public HttpResponseData() {
		this.code = 0;
		this.time = 0;
		this.size = 0;
		this.headers = new SpannableStringBuilder();
		this.url = AutodafeBridge.instance().getString(R.string.app_unknown_url);
		this.http = AutodafeBridge.instance().getString(R.string.app_no_http);
		this.error = AutodafeBridge.instance().getString(R.string.app_error);
		this.method = AutodafeBridge.instance().getString(R.string.app_unknown_mt);
		this.message = "N/A";
		this.hasError = false;
		this.hasRedirect = false;
	}

	/**
	 * The private getters feed only getResponse and getResponseTitle.
	 */
	private int getCode() {
		return this.code;
	}

	private String getMethod() {
		return this.method;
	}

	private String getResponseMessage() {
		return this.message;
	}

	private long getSize() {
		return this.size;
	}

	private long getTime() {
		return this.time;
	}

	private String getUrl() {
		return this.url;
	}

	public String getError() {
		return this.error;
	}

	public SpannableStringBuilder getHeaders() {
		return this.headers;
	}

	public String getHttp() {
		return this.http;
	}

	public SpannableStringBuilder getResponse() {
		SpannableStringBuilder s = new SpannableStringBuilder();
		if (this.hasError) {
			s.append(Utils.appendSB(AutodafeBridge.instance().getString(R.string.app_error) + ": "));
			s.append(this.error);
		} else {
			// Example: code 200 with message ok yields the code label, then 200 (OK), because the
			// message is uppercased.
			s.append(Utils.appendSB(AutodafeBridge.instance().getString(R.string.app_code) + ": ")).append(Integer.toString(getCode())).append(Utils.format(" (%s)", getResponseMessage().toUpperCase()));
			s.append("\n");
			s.append(Utils.appendSB(AutodafeBridge.instance().getString(R.string.app_time) + ": ")).append(Utils.formatTime(getTime()));
			s.append("\n");
			s.append(Utils.appendSB(AutodafeBridge.instance().getString(R.string.app_size) + ": ")).append(Utils.formatSize(getSize()));
			s.append("\n");
			String str = Utils.boolToString(hasRedirect());
			s.append(Utils.appendSB(AutodafeBridge.instance().getString(R.string.app_redirected) + ": ")).append(str);
			s.append("\n");
			// Headers are appended as given, right after the line break that ends the redirect
			// line.
			s.append(getHeaders());
		}
		return s;
	}

	public String getResponseTitle() {
		// Joins method and URL with a space, so a GET request shows GET followed by its address;
		// unset values show their placeholders.
		return Utils.format("%s %s", getMethod(), getUrl());
	}

	public boolean hasError() {
		return this.hasError;
	}

	public boolean hasRedirect() {
		return this.hasRedirect;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * The flag is raised even for an empty message, in which case the generic error text set by
	 * the constructor is shown.
	 */
	public void setError(String error) {
		if (!TextUtils.isEmpty(error)) this.error = error;
		this.hasError = true;
	}

	/**
	 * Stores the passed builder itself, so later edits to it show up in getResponse.
	 */
	public void setHeaders(SpannableStringBuilder headers) {
		this.headers = headers;
	}

	public void setHttp(String http) {
		if (!TextUtils.isEmpty(http)) this.http = http;
	}

	public void setMethod(String method) {
		if (!TextUtils.isEmpty(method)) this.method = method;
	}

	public void setRedirect(boolean redirect) {
		this.hasRedirect = redirect;
	}

	public void setResponse(String message) {
		if (!TextUtils.isEmpty(message)) this.message = message;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUrl(String url) {
		if (!TextUtils.isEmpty(url)) this.url = url;
	}
}
