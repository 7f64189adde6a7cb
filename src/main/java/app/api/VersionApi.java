/*
 * Fetches the latest version descriptor with a GET on a background SwingWorker, decodes it into an
 * UpdateObject and sets haveUpdate when the server version is higher than the caller's. The
 * decoded object, or null after any exception, is delivered on the JavaFX thread to the
 * ApiListener as onSuccess or onFailure, tagged with VERSION_EVENT.
 */
package app.api;

import com.wakdev.libs.api.models.UpdateObject;

import app.commons.ErrorLogger;
import app.commons.HttpClient;
import app.json.JsonDecoder;

import javafx.application.Platform;

import javax.swing.SwingWorker;

import org.jetbrains.annotations.NotNull;

public class VersionApi {

    public static final String VERSION_EVENT = "kCheckVersion";

    private static final String VERSION_URL = System.getProperty("version.url", "https://apps.vendor.example/ntgui/api/version-v2/");

    private ApiListener apiListener;

    public VersionApi(ApiListener apiListener) {
        this.apiListener = apiListener;
    }

    public void checkVersion() {
        // The hard-coded 13 is the appVersion compared with the server's: a server version of "14"
        // sets haveUpdate, while "13" or "12" leave it as decoded.
        fetchVersion(VERSION_URL, 13);
    }

    public void fetchVersion(final String apiURL, final int appVersion) {

        SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {

            UpdateObject update = null;

            @NotNull
            @Override
            protected Boolean doInBackground() {
                try {
                    String response = HttpClient.request(apiURL, "GET", null);
                    if (response != null && !response.isEmpty()) {
                        update = new JsonDecoder().decode(response, UpdateObject.class);
                        // A decoded object with a missing or empty version is still reported
                        // through onSuccess, only without haveUpdate being set here.
                        if (update != null && update.version != null && !update.version.isEmpty()) {
                            // Check if there's an update
                            int lastVersion = Integer.parseInt(update.version.trim());
                            // Zero or negative server versions never flag an update.
                            if (lastVersion > 0) {
                                if (appVersion < lastVersion) {
                                    update.haveUpdate = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    update = null;
                }
                return true;
            }

            @Override
            public void done() {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (update != null) {
                            apiListener.onSuccess(VERSION_EVENT, update);
                        } else {
                            apiListener.onFailure(VERSION_EVENT, null);
                        }
                    }
                });
            }
        };
        worker.execute();
    }
}
