/*
 * Encodes a rollout assignment by writing its two fields to the encoding context under the
 * rolloutId and variantId descriptors, in that order.
 */
package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ky1 {
   /**
    * The encoder keeps no per-call state, so one shared instance serves every call.
    */
   public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();


   public static final tr0 ROLLOUT_ID_DESCRIPTOR = tr0.a("rolloutId");
   public static final tr0 VARIANT_ID_DESCRIPTOR = tr0.a("variantId");

   @Override
   public final void a(Object value, Object target) throws IOException {
      y70 assignment = (y70) value;
      ly1 context = (ly1) target;
      context.a(ROLLOUT_ID_DESCRIPTOR, ((bm) assignment).a);
      context.a(VARIANT_ID_DESCRIPTOR, ((bm) assignment).b);
   }
}
