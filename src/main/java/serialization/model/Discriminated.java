/*
 * Runtime-retained annotation carrying one discriminator string, readable by reflection at
 * runtime.
 */
package serialization.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Discriminated {

    String discriminator();
}
