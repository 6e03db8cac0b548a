/*
 * The shared INSTANCE passes 0 to the BaseKind constructor.
 */
package serial;

public final class AltZeroKind extends BaseKind {
    public static final AltZeroKind INSTANCE = new AltZeroKind(0);

    public AltZeroKind(int i) {
        super(i);
    }
}
