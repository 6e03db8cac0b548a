package unnamed;

import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages a set of supported {@link KmsClient} instances, for use by other components to obtain an
 * appropriate client according to the Key URI.
 */
public abstract class KmsClientRegistry {

  /**
   * Contains the registered KMS clients.
   */
  public static final CopyOnWriteArrayList<KmsClient> clients =
      new CopyOnWriteArrayList<KmsClient>();

  /**
   * Returns the first registered {@link KmsClient} if {@code key} is an Android Keystore URI,
   * otherwise throws.
   */
  public static KmsClient getClient(String key)
      throws GeneralSecurityException {
    for (KmsClient client : clients) {
      // The test reads only the key, never the client, so every android-keystore URI gets the
      // first registered client. Locale.US makes the lowercasing independent of the device locale.
      if (key.toLowerCase(Locale.US).startsWith("android-keystore://")) {
        return client;
      }
    }
    // Also reached when no client is registered, whatever the key.
    throw new GeneralSecurityException("No KMS client does support: " + key);
  }
}
