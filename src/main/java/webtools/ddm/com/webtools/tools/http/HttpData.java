/*
 * Holds the settings for one HTTP request: the URL and method are fixed at construction, while the
 * optional body, basic-auth credentials, headers and redirect switch are set afterwards, before
 * the object is passed to the request runner.
 */
package webtools.ddm.com.webtools.tools.http;

import java.util.HashMap;

public class HttpData {

	private String                  body, password, username;
	private final String            method, url;
	/**
	 * The has-flags turn on only through setAuth and setBody, and nothing resets them, so once set
	 * the request keeps its body or credentials.
	 */
	private       boolean           hasAuth, hasBody, followRedirects;
	private       HashMap<String, String> headers;

	public HttpData(String url, String method) {
		this.url = url;
		this.method = method;
		this.hasAuth = false;
		this.hasBody = false;
		this.followRedirects = false;
		this.headers = new HashMap<>();
	}

	public String getBody() {
		return this.body;
	}

	public boolean getFollowRedirects() {
		return followRedirects;
	}

	/**
	 * Returns the live map, so entries a caller adds here go out with the request.
	 */
	public HashMap<String, String> getHeaders() {
		return this.headers;
	}

	public String getMethod() {
		return this.method;
	}

	public String getPassword() {
		return this.password;
	}

	public String getUrl() {
		return this.url;
	}

	public String getUsername() {
		return this.username;
	}

	public boolean hasAuth() {
		return this.hasAuth;
	}

	public boolean hasBody() {
		return this.hasBody;
	}

	public void setAuth(String username, String password) {
		this.username = username;
		this.password = password;
		this.hasAuth = true;
	}

	public void setBody(String body) {
		this.body = body;
		this.hasBody = true;
	}

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}
}
