/*
 * The shared INSTANCE passes 1 to the BaseKind constructor.
 */
package serial;

public final class DefaultOneKind extends BaseKind {
    public static final DefaultOneKind INSTANCE = new DefaultOneKind(1);

    public DefaultOneKind(int i) {
        super(i);
    }
}
