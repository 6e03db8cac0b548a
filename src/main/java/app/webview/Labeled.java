/*
 * Items that expose a display name and a key string.
 */
package app.webview;

public interface Labeled
{
	public String getName();
	
	public String getKey();
	
	
}
