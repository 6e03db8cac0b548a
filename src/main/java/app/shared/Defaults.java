/*
 * Holds a single static Pool, constructed with 8 and shared through the class.
 */
package app.shared;

import component.Component;
import dispatch.Pool;

public abstract class Defaults implements Component {

    public static final Pool pool = new Pool(8);

}
