package unnamed;

/**
 * String and code helpers.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * The billing type for a billing state (see BillingDelivery): 1 Pay2Store (Play account in
     * Russia, state 4), 2 Google Play billing (state 1), 3 the paywall without Google billing (every
     * other state).
     */
    public static int getBillingType(int state) {
        switch (state) {
            case 4:
                return 1;
            case 1:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * The modes 1..count of a site editor in index order; the "extra_mode" extra is an index into
     * it (0 add, 1 edit as mode 2).
     */
    public static int[] values(int count) {
        int[] modes = new int[count];
        for (int i = 0; i < count; i++) {
            modes[i] = i + 1;
        }
        return modes;
    }

    /** The index of a 1-based mode in values(), the form the "extra_mode" extra carries. */
    public static int modeName(int mode) {
        return mode - 1;
    }
}
