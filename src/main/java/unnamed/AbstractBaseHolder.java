/*
 * Abstract base whose constructor passes null to BaseBinder and which defines a zero constant.
 */
package unnamed;

public abstract class AbstractBaseHolder extends BaseBinder implements RemoteInterface {

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    protected AbstractBaseHolder() {
        super(null);
    }
}
