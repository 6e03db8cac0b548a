/*
 * Wraps seventeen static helper calls as one Function. The constructor fixes a kind byte and a
 * target object, and invoke casts the target and the argument to the types that kind needs. It
 * then returns the helper's result. Boxed Boolean, Double and Integer arguments are unboxed first,
 * so a null argument for those kinds throws NullPointerException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.quarilin.ads.mediation.base.MediatedAdRequestError;

import java.util.Set;

public final class ResultMapper
    implements Function
{

    /**
     * Picks both the helper and the casts applied to target and argument; the same target must
     * match the type expected by its kind.
     */
    public final byte kind;
    /**
     * For most kinds the target is cast to the helper's own class; kinds 2, 3, 4 and 15 use
     * another type, kinds 5 and 6 a View or ViewGroup, and the default a Set.
     */
    public final Object target;

    public ResultMapper(Object obj, byte byte0)
    {
        kind = byte0;
        target = obj;
    }

    @Override
    public final Object invoke(Object obj)
    {
        // Kinds 0 to 15 have their own case; any other byte, including negative ones, uses the
        // Set-based default. A target or argument of the wrong type throws ClassCastException.
        switch (kind)
        {
        default:
            return yads.zc4.a((Set)target, (yads.f6)obj);

        case 0: // '\0'
            return yads.km3.a((yads.km3)target, (MediatedAdRequestError)obj);

        case 1: // '\001'
            return yads.lr.a((yads.lr)target, (Throwable)obj);

        case 2: // '\002'
            return yads.no1.a((yads.to1)target, ((Boolean)obj).booleanValue());

        case 3: // '\003'
            return yads.qi1.a((yads.jj1)target, ((Boolean)obj).booleanValue());

        case 4: // '\004'
            return yads.qr1.a((yads.r02)target, (Spanned)obj);

        case 5: // '\005'
            return yads.rs.a((View)target, ((Double)obj).doubleValue());

        case 6: // '\006'
            return yads.rs.a((ViewGroup)target, ((Boolean)obj).booleanValue());

        case 7: // '\007'
            return yads.t12.a((yads.t12)target, (yads.u12)obj);

        case 8: // '\b'
            return yads.tl0.a((yads.tl0)target, ((Integer)obj).intValue());

        case 9: // '\t'
            return yads.ur5.a((yads.ur5)target, (yads.nr5)obj);

        case 10: // '\n'
            return yads.v12.a((yads.v12)target, (yads.tv)obj);

        case 11: // '\013'
            return yads.wm3.a((yads.wm3)target, (yads.np3)obj);

        case 12: // '\f'
            return yads.x34.a((yads.x34)target, (yads.qv3)obj);

        case 13: // '\r'
            return yads.x52.a((yads.x52)target, (yads.nr5)obj);

        case 14: // '\016'
            return yads.xk5.a((yads.xk5)target, (yads.e54)obj);

        case 15: // '\017'
            return yads.y11.a((yads.yw4)target, (Bitmap)obj);
        }
    }
}
