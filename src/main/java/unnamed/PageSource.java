package unnamed;

/**
 * The tools, in the order of the main menu: the drawer (ToolAdapter) and MenuHolder index
 * values() by position, and the icon list and caption array must follow the same order.
 */
public enum PageSource {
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
