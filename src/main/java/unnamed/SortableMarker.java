package unnamed;

/**
 * Declares nothing beyond kotlin.Function; it serves only as a distinct type.
 */
public interface SortableMarker extends kotlin.Function {
}
