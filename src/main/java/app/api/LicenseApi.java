/*
 * Checks a license in the background by POSTing a JSON body built from the user key, license key
 * and hardware hash to a primary licensing endpoint, and to a cache endpoint only if the first
 * attempt yields no non-empty response. The worker's fields carry the outcome from the background
 * thread to done(), which passes it to the JavaFX thread. There the ApiListener gets onSuccess
 * with the raw response body or onFailure with null, both tagged with LICENSE_EVENT.
 */
package app.api;

import app.commons.ErrorLogger;
import app.commons.HttpClient;

import javafx.application.Platform;

import javax.swing.SwingWorker;

import org.jetbrains.annotations.NotNull;

public class LicenseApi {

    public static final String LICENSE_EVENT = "kCheckLicense";
    public static final String RESULT_OK = "{\"code\":\"ok\"}";
    public static final String RESULT_REGISTERED = "{\"code\":\"registered\"}";
    public static final String RESULT_NOT_AUTHORIZED = "{\"code\":\"not-authorized\"}";
    public static final String RESULT_ERROR_0 = "{\"code\":\"error-0\"}";
    public static final String RESULT_ERROR_1 = "{\"code\":\"error-1\"}";

    /**
     * Either endpoint can be overridden by a system property, read once when the class loads; the
     * literal is only the fallback.
     */
    private static final String LICENSING_URL = System.getProperty("licensing.url", "https://apps.vendor.example/ntkbc/api/licensing/");
    private static final String CACHE_LICENSING_URL = System.getProperty("licensing.cache.url", "https://cache.apps.vendor.example/ntkbc/api/licensing/");

    private ApiListener apiListener;

    public LicenseApi(ApiListener apiListener) {
        this.apiListener = apiListener;
    }

    public void checkLicense(final String userKey, final String licenseKey, final String hardwareHash) {
        SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {

            private String responseBody = null;
            // Both fields are written in doInBackground and read in done(); success is set only
            // for a non-null, non-empty response, so an empty reply counts as failure.
            private boolean success = false;

            @NotNull
            @Override
            protected Boolean doInBackground() {
                // Try to fetch from API
                try {
                    String postData = "{\"id\":\"" + userKey + "\",\"key\":\"" + licenseKey + "\",\"hash\":\"" + hardwareHash + "\", \"version\":\"4\"}";
                    String response = HttpClient.requestSecure(LICENSING_URL, "POST", postData);
                    if (response != null && !response.isEmpty()) {
                        // Request was successful
                        success = true;
                        responseBody = response;
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // A thrown exception is logged and leaves success false, which sends control
                    // on to the cache endpoint.
                    success = false;
                }

                // Try to fetch from cache API
                if (!success) {
                    try {
                        String postData = "{\"id\":\"" + userKey + "\",\"key\":\"" + licenseKey + "\",\"hash\":\"" + hardwareHash + "\", \"version\":\"4\"}";
                        String response = HttpClient.requestSecure(CACHE_LICENSING_URL, "POST", postData);
                        if (response != null && !response.isEmpty()) {
                            // Request was successful
                            success = true;
                            responseBody = response;
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        success = false;
                    }
                }

                // Always true; the outcome reaches callers only through the fields read in done().
                return true;
            }

            @Override
            public void done() {
                // done() runs on the Swing event thread, so the listener call is posted to the
                // JavaFX application thread.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            apiListener.onSuccess(LICENSE_EVENT, responseBody);
                        } else {
                            apiListener.onFailure(LICENSE_EVENT, null);
                        }
                    }
                });
            }
        };
        worker.execute();
    }

}
