/*
 * Holds a single permission name as a string constant inside a nested permission class, with
 * unused and same-return-value warnings suppressed.
 */
package webtools.ddm.com.webtools;

@SuppressWarnings({"SameReturnValue", "unused"})
public final class Manifest {

    public final static class permission {
        public static final String MAPS_RECEIVE = "com.belromex.intrace.permission.MAPS_RECEIVE";
    }

}
