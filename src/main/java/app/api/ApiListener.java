package app.api;

/**
 * Receives the outcome of LicenseApi and VersionApi calls on the JavaFX thread.
 */
public interface ApiListener {

    void onSuccess(String event, Object data);

    void onFailure(String event, Object data);
}
