package unnamed;

/**
 * Told when the editor's undo or redo availability changes.
 */
public interface UndoStateListener {
    void onUndoStateChanged();
}
