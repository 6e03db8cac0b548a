/*
 * The shared INSTANCE passes 0 to the BaseKind constructor.
 */
package serial;

public final class DefaultZeroKind extends BaseKind {
    public static final DefaultZeroKind INSTANCE = new DefaultZeroKind(0);

    public DefaultZeroKind(int i) {
        super(i);
    }
}
