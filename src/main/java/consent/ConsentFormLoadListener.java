package consent;

/**
 * Declares only a success callback; a load failure is not reported here.
 */
public interface ConsentFormLoadListener {

    /**
     * Called when the consent form has loaded successfully.
     */
    void onConsentFormLoadSuccess(LoadedConsentForm consentForm);
}
