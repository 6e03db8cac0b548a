package provider;

/** Takes the value a background call produced, on the thread it was handed to. */
public interface ResultConsumer {
    void accept(Object value);
}
