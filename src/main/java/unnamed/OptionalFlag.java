/*
 * Boolean result with an optional Throwable. Shared true and false instances with no error exist
 * only when TaskHolder.generateCauses is false; otherwise both stay null.
 */
package unnamed;

public final class OptionalFlag {
    public static OptionalFlag FALSE_RESULT;
    public static OptionalFlag TRUE_RESULT;
    public final boolean flag;
    public final Throwable error;

    static {
        if (TaskHolder.generateCauses) {
            FALSE_RESULT = null;
            TRUE_RESULT = null;
        } else {
            FALSE_RESULT = new OptionalFlag(null, false);
            TRUE_RESULT = new OptionalFlag(null, true);
        }
    }

    public OptionalFlag(Throwable th, boolean z) {
        this.flag = z;
        this.error = th;
    }
}
