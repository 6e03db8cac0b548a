/*
 * Abstract b66 subclass whose subclasses report an et type through getType.
 */
package unnamed;

public abstract class TypedBase extends b66 {
    public TypedBase(byte kind) { super(kind); }
    public abstract et getType();
}
