/*
 * Runs one HTTP request described by an HttpData on a background Tasker task and reports the
 * outcome to the TaskInterface. The callback gets onTaskStart, then a single onTaskUpdate carrying
 * either the filled HttpResponseData or an error, then onTaskFinish. Redirect following and
 * optional basic-auth retries are set on a per-call OkHttpClient. stop cancels the Tasker and
 * signals finish on its own.
 */
package webtools.ddm.com.webtools.tools.http;

import android.text.SpannableStringBuilder;

import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import org.apache.commons.lang3.text.WordUtils;

import webtools.ddm.com.webtools.utils.TaskInterface;
import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class HttpTool {

	private final Tasker                            tasker = new Tasker();
	private final TaskInterface<HttpResponseData>   taskInterface;

	public HttpTool(TaskInterface<HttpResponseData> taskInterface) {
		this.taskInterface = taskInterface;
	}

	/**
	 * Counts the current response plus every prior one in its chain. For example, a response with
	 * two prior responses gives 3.
	 */
	private int responseCount(Response response) {
		int retry = 1;
		while ((response = response.priorResponse()) != null) retry++;
		return retry;
	}

	/**
	 * Only datas[0] is read, so at least one HttpData must be passed.
	 */
	public void start(final HttpData... datas) {
		tasker.addTask(new Runnable() {
			public void run() {
				taskInterface.onTaskStart();
				HttpResponseData responseData = new HttpResponseData();
				final HttpData arg = datas[0];
				try {
					OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
					builder.followRedirects(arg.getFollowRedirects());
					builder.followSslRedirects(arg.getFollowRedirects());
					Request.Builder rBuilder = new Request.Builder();
					if (arg.hasAuth()) {
						builder.authenticator(new Authenticator() {
							@Override
							public Request authenticate(Route route, Response response) {
								// The first 401 counts 1 and the second counts 2, and both are
								// retried with credentials. The third counts 3, and returning null
								// gives up, so credentials are sent at most twice.
								if (responseCount(response) >= 3) {
									return null;
								}
								String credential = Credentials.basic(arg.getUsername(), arg.getPassword());
								return response.request().newBuilder().header("Authorization", credential).build();
							}
						});
					}
					// The body's media type comes from a Content-Type header row, if one is set.
					// Without a body, POST, PUT and PATCH send an empty one.
					if (arg.hasBody()) {
						// Headers are matched ignoring case, and if several rows match, the last
						// one wins.
						String contentType = null;
						for (Map.Entry<String, String> item : arg.getHeaders().entrySet()) {
							if ("Content-Type".equalsIgnoreCase(item.getKey())) contentType = item.getValue();
						}
						RequestBody body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), arg.getBody());
						rBuilder.method(arg.getMethod(), body);
					} else {
						String m = arg.getMethod();
						// OkHttp rejects a null body for POST, PUT and PATCH, so these methods get
						// an empty byte array instead. Other methods such as GET get no body.
						rBuilder.method(m, "POST".equals(m) || "PUT".equals(m) || "PATCH".equals(m) ? RequestBody.create(new byte[0]) : null);
					}
					for (Map.Entry<String, String> item : arg.getHeaders().entrySet()) {
						rBuilder.addHeader(item.getKey(), item.getValue());
						// A cancel stops copying the remaining headers, but the request is still
						// sent with the headers added so far.
						if (!tasker.isActive()) {
							break;
						}
					}
					// The timer also covers building the client and reading the whole body, not
					// only the network call.
					long ms = System.currentTimeMillis();
					Request request = rBuilder.url(arg.getUrl()).build();
					OkHttpClient client = builder.build();
					Response response = client.newCall(request).execute();
					ResponseBody body = response.body();
					int code = response.code();
					String http = "N/A";
					long size = 0;
					if (body != null) {
						http   = body.string();
						size   = body.contentLength();
					}
					// contentLength is -1 when the length is unknown, so the size falls back to
					// the character count. For example, a chunked body "hello" gives 5, and a
					// missing body gives 3, the length of "N/A".
					if (size <= 0) {
						size = http.length();
					}
					long time = System.currentTimeMillis() - ms;
					String responseMessage = response.message();
					responseData.setCode(code);
					responseData.setSize(size);
					responseData.setTime(time);
					responseData.setUrl(arg.getUrl());
					responseData.setMethod(arg.getMethod());
					responseData.setResponse(responseMessage);
					responseData.setRedirect(response.isRedirect());
					SpannableStringBuilder sHeaders = new SpannableStringBuilder();
					// names() yields each header name once and get returns its last value, so
					// repeated headers show a single value. capitalizeFully turns "content-type"
					// into "Content-type".
					for (String item : response.headers().names()) {
						sHeaders.append(Utils.appendSB(WordUtils.capitalizeFully(item) + ": ")).append(response.headers().get(item));
						sHeaders.append("\n");
					}
					responseData.setHeaders(sHeaders);
					responseData.setHttp(http);
				} catch (Exception e) {
					// On failure only url, method and error are set, and the other fields keep
					// whatever HttpResponseData starts with.
					responseData.setUrl(arg.getUrl());
					responseData.setMethod(arg.getMethod());
					responseData.setError(e.getMessage());
				}
				taskInterface.onTaskUpdate(responseData);
				taskInterface.onTaskFinish();
			}
		});
	}

	public void stop() {
		tasker.cancel();
		taskInterface.onTaskFinish();
	}
}
