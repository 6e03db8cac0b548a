package unnamed;

/**
 * The Ctrl and Fn modifiers a terminal screen arms from its menu for the next typed key.
 */
public final class EmulatorKeyState {

    /** One modifier: pressing arms it for the next key, pressing again disarms it. */
    public static final class ModifierKey {
        public boolean armed;

        public void press() {
            armed = !armed;
        }
    }

    public final ModifierKey ctrlKey = new ModifierKey();
    public final ModifierKey fnKey = new ModifierKey();
    /** True while any modifier is armed; a paused screen clears it. */
    public boolean active;

    /** Recomputes the active flag after a modifier changed. */
    public void refresh() {
        active = ctrlKey.armed || fnKey.armed;
    }
}
