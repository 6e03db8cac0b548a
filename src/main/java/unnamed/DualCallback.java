/*
 * Adapts three callback interfaces to static helper calls, passing the two objects kept since
 * construction, cast as each helper expects, together with the callback's argument.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public final class DualCallback implements yads.ob3, yads.or2, com.applovin.impl.v0.c
{
 public final byte kind;
 public final Object first;
 public final Object second;

 public DualCallback(final Object first, final Object second, final byte kind)
 {
  this.kind = kind;
  this.first = first;
  this.second = second;
 }

 public void a(final Bitmap bitmap)
 {
  yads.ur2.a((yads.pr2) first, (yads.ur2) second, bitmap);
 }

 @Override public void invoke(Object unvalue)
 {
  // Kind 0 selects the overload whose second object is of one type; any other kind treats the
  // second object as a List.
  switch (kind)
  {
   case 0:
    yads.rn0.a((yads.cf) first, (yads.ul5) second, (yads.ef) unvalue);
    break;
   default:
    yads.rn0.a((yads.cf) first, (List) second, (yads.ef) unvalue);
  }
 }

 @Override public void a(final com.applovin.impl.v0.b value)
 {
  com.applovin.impl.v0.e((com.applovin.impl.v0) first, (com.applovin.impl.v0.c) second, value);
 }
}
