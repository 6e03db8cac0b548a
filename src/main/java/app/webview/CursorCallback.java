package app.webview;

/**
 * Listener that a {@link CursorView} owner may hand over through {@link CursorView#setCallback}.
 */
public interface CursorCallback
{
}
