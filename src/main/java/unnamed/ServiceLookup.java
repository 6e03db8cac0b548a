package unnamed;

/**
 * Gives the component registered for a class, or null (MultiFactory's registry role). Not the
 * same as the ServiceFactory class.
 */
public interface ServiceLookup {
    Object getService(Class clazz);
}
