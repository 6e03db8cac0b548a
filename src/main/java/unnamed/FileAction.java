package unnamed;

/**
 * What happens to a file downloaded to the cache: opened, shared, or edited in FTPEditor.
 * FileActionTask (kind 6) switches on the ordinal.
 */
public enum FileAction {
    OPEN,
    SHARE,
    EDIT
}
