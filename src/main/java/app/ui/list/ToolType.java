package app.ui.list;

/**
 * Order matches the main menu: MenuHolder indexes values() by position, and the icon list and
 * caption array must follow the same order.
 */
public enum ToolType {
    FTP,
    SSH,
    TELNET,
    SOURCE,
    REACH,
    HTTP,
    TRACER,
    BROWSER,
    SETTINGS
}
