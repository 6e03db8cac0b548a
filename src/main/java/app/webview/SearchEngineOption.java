package app.webview;

/**
 * Search engines for Browser queries that are not addresses: names shown in Settings and the URL
 * prefix the encoded query is appended to, by the index stored in "webs_search_engine".
 */
public final class SearchEngineOption {

    public static final String[] names = {"Google", "Bing", "DuckDuckGo", "Yahoo", "Yandex"};

    public static final String[] prefixes = {
            "https://www.google.com/search?q=",
            "https://www.bing.com/search?q=",
            "https://duckduckgo.com/?q=",
            "https://search.yahoo.com/search?p=",
            "https://yandex.com/search/?text="
    };

    private SearchEngineOption() {
    }
}
