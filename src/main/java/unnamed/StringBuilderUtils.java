package unnamed;

/** StringBuilder shortcuts. */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /** The text followed by the separator, ready for the next part to be appended. */
    public static String withSeparator(String text, String separator) {
        return new StringBuilder(text).append(separator).toString();
    }

    public static String join(String text, String separator) {
        return withSeparator(text, separator);
    }
}
