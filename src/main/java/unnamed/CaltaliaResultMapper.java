/*
 * Wraps one of five static callback helpers as a Function. The constructor fixes a kind byte and a
 * ResultCallback, and invoke casts its argument to CaltaliaError (kinds 0 and 1) or Exception (all
 * other kinds) before passing both to the chosen helper.
 */
package unnamed;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;

public final class CaltaliaResultMapper
    implements Function
{

    public final byte kind;
    public final ResultCallback callback;

    public CaltaliaResultMapper(ResultCallback resultcallback, byte byte0)
    {
        kind = byte0;
        callback = resultcallback;
    }

    @Override
    public final Object invoke(Object obj)
    {
        // Any kind outside 0 to 3, including negative bytes, falls to the default branch; an
        // argument of the wrong type throws ClassCastException.
        switch (kind)
        {
        default:
            return yads.cd1.c(callback, (Exception)obj);

        case 0: // '\0'
            return Caltalia.a(callback, (CaltaliaError)obj);

        case 1: // '\001'
            return Caltalia.c(callback, (CaltaliaError)obj);

        case 2: // '\002'
            return yads.cd1.a(callback, (Exception)obj);

        case 3: // '\003'
            return yads.cd1.b(callback, (Exception)obj);
        }
    }
}
