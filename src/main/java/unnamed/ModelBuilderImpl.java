/*
 * Concrete ModelBuilder that only hands its model to the superclass constructor.
 */
package unnamed;

public final class ModelBuilderImpl extends ModelBuilder {
    public ModelBuilderImpl(Model model) {
        super(model);
    }
}
