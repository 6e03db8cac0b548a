/*
 * Wraps one of seven static methods of yads.m83 as a no-argument Producer. The kind byte fixed at
 * construction picks the method, and each call passes it the stored target.
 */
package unnamed;

public final class SupplierDispatcher
    implements Producer
{

    public final byte kind;
    public final yads.m83 target;

    public SupplierDispatcher(yads.m83 m83, byte byte0)
    {
        kind = byte0;
        target = m83;
    }

    @Override
    public final Object invoke()
    {
        // Kinds outside 0 to 5, including negative bytes, use the default branch.
        switch (kind)
        {
        default:
            return yads.m83.d1(target);

        case 0: // '\0'
            return yads.m83.D2(target);

        case 1: // '\001'
            return yads.m83.E2(target);

        case 2: // '\002'
            return yads.m83.s(target);

        case 3: // '\003'
            return yads.m83.t(target);

        case 4: // '\004'
            return yads.m83.b(target);

        case 5: // '\005'
            return yads.m83.u(target);
        }
    }
}
