/*
 * Adapts three overloads of yads.kw2.a to Function: kind 0 casts the input to yads.r9, kind 1 to
 * yads.mo2 and any other kind to yads.md2, always passing the fixed owner first.
 */
package unnamed;

public final class ServiceFunction implements Function {

    public final byte kind;

    public final yads.kw2 owner;

    public ServiceFunction(yads.kw2 owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object data) {
        switch (kind) {
            case 0:
                return yads.kw2.a(owner, (yads.r9) data);
            case 1:
                return yads.kw2.a(owner, (yads.mo2) data);
            default:
                return yads.kw2.a(owner, (yads.md2) data);
        }
    }
}
