/*
 * Runtime annotation naming a serializer class, which defaults to Serializer itself.
 */
package app.serial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WithSerializer {
    Class with() default Serializer.class;
}
