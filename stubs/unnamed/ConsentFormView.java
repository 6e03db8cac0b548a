package unnamed;

/**
 * Stand-in for the UMP (User Messaging Platform) SDK's internal consent form web view, the view
 * that ForwardingWebViewClient kind 2 serves. The UMP stand-in SDK (stubs/com/google/android/ump)
 * never loads a form, so nothing builds one here.
 */
public final class ConsentFormView {
    public final ConsentFormController formController;
    /** Set by the web view client when the form page has finished loading. */
    public boolean pageLoaded;

    public ConsentFormView(ConsentFormController formController) {
        this.formController = formController;
    }
}
