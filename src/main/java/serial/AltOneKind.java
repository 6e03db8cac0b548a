/*
 * The shared INSTANCE passes 1 to the BaseKind constructor.
 */
package serial;

public final class AltOneKind extends BaseKind {
    public static final AltOneKind INSTANCE = new AltOneKind(1);

    public AltOneKind(int i) {
        super(i);
    }
}
