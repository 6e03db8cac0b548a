/*
 * Enumerates two view modes, one named for text and one for web.
 */
package app.editor;

public enum AEViewMode
{
    AEVIEW_MODE_TEXT,
    AEVIEW_MODE_WEB;

    AEViewMode()
    {
    }
}
