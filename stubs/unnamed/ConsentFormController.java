package unnamed;

import com.google.android.ump.FormError;

/**
 * Stand-in for the UMP SDK's internal consent form controller: it receives the "consent://" URLs
 * that the form page opens and the page's load errors. The UMP stand-in SDK shows no form, so the
 * URLs carry no command to act on.
 */
public class ConsentFormController {
    /** Receives the errors of the form page. */
    public interface ErrorHandler {
        void post(FormError error);
    }

    public final ErrorHandler errorHandler;

    public ConsentFormController(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void handleUrl(String url) {
    }
}
