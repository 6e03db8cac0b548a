/*
 * Throws an IllegalArgumentException without a message when the condition is false.
 */
package unnamed;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
