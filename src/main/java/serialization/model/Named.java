package serialization.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime; lists names read reflectively.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Named {

    String[] names();
}
