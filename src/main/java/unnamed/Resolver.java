package unnamed;

public interface Resolver {
    MultiFactory sentinel = new MultiFactory((byte) 24);
    int priority(gr7 request);
    q64 resolve(gr7 request);
    boolean accepts(gr7 request);
}
