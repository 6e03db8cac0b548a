package unnamed;

/**
 * Receives the editor text read by AEView.readText.
 */
public interface TextConsumer {
    void onText(String text);
}
