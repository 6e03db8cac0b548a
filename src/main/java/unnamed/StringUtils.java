package unnamed;

/** Small string helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Joins the parts into one string, with null parts written as "null". */
    public static String join(Object... parts) {
        StringBuilder out = new StringBuilder();
        for (Object part : parts) out.append(part);
        return out.toString();
    }
}
