/*
 * Picks a ParserFactoryResult for a TrackFormat, with a priority and a check of whether the format
 * is accepted.
 */
package unnamed;

public interface Resolver {
    MultiFactory sentinel = new MultiFactory((byte) 24);
    int priority(TrackFormat request);
    ParserFactoryResult resolve(TrackFormat request);
    boolean accepts(TrackFormat request);
}
