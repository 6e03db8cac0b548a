/*
 * Holds a visited URL, its title and a millisecond timestamp, either taken now or read from JSON.
 */
package app.webview;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryEntry
{
	public final long date;
	public final String url;
	public final String title;
	
	
	public HistoryEntry(String url, String title)
	{
		this.url = url;
		this.title = title;
		
		date = System.currentTimeMillis();
	}
	
	
	public HistoryEntry(JSONObject obj) throws JSONException
	{
		url = obj.getString("url");
		// A missing title becomes "", while a missing url or date throws JSONException.
		title = obj.optString("title", "");
		date = obj.getLong("date");
	}
	
	
}
