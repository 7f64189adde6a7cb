/*
 * Runs a console check that prints this machine's id, probes the first card terminal and any card
 * on it, then starts the version and licence requests. Main is the ApiListener for both requests.
 * Each callback, success or failure, counts down a latch of two. The main thread blocks on that
 * latch before it shuts down the JavaFX toolkit and the JVM.
 */
package app;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import com.wakdev.libs.api.models.UpdateObject;

import app.api.ApiListener;
import app.api.LicenseApi;
import app.api.VersionApi;
import app.commons.HardwareHelper;

import javafx.application.Platform;

import nfc.reader.NFCCard;
import nfc.reader.SmartCardReader;
import nfc.tech.MifareUltralightTechInfo;

/**
 * Starts the program: the JavaFX toolkit, this machine's id, the card reader and the card on it,
 * then the update and licence checks, printing what each reports.
 */
public class Main implements ApiListener {

    /**
     * There is one count per request started in main, so an extra callback would release the wait
     * early and a missing one would keep it blocked.
     */
    private final CountDownLatch events = new CountDownLatch(2);

    public static void main(String[] args) throws InterruptedException {
        if (args.length != 2) {
            System.out.println("Usage: app.Main USER_ID LICENSE_KEY");
            return;
        }
        // The toolkit must be up before any request is sent, because results reach the listener on
        // the JavaFX thread, as ApiTest asserts; the empty runnable does nothing.
        Platform.startup(() -> { });

        System.out.println("Platform: " + HardwareHelper.getPlatform());
        String hardwareId = HardwareHelper.getUIDBasedOnHardware();
        System.out.println("Hardware id: " + hardwareId);

        SmartCardReader reader = SmartCardReader.getInstance();
        System.out.println("Reader status: " + reader.getStatus());
        System.out.println("Terminals: " + reader.getTerminals());
        // Only terminal index 0 is tried; if it can't be selected, the card steps are skipped and
        // both checks still run.
        if (reader.selectTerminal(0)) {
            System.out.println("Terminal: " + reader.getTerminalName() + ", uTrust: " + reader.isUtrustReader());
            if (reader.isCardPresent()) {
                NFCCard card = reader.connectCard();
                // A fresh empty map is passed in for the detection to fill.
                System.out.println("Card: " + MifareUltralightTechInfo.detectUltralightTech(card, new HashMap<>()));
                reader.disconnectCard();
            } else {
                System.out.println("No card");
            }
        }

        Main main = new Main();
        new VersionApi(main).checkVersion();
        new LicenseApi(main).checkLicense(args[0], args[1], hardwareId);
        // Waits until both callbacks have counted down; System.exit then ends the JVM even if
        // other non-daemon threads are still alive.
        main.events.await();
        Platform.exit();
        System.exit(0);
    }

    @Override
    public void onSuccess(String event, Object data) {
        if (data instanceof UpdateObject) {
            UpdateObject update = (UpdateObject) data;
            System.out.println(event + ": version " + update.version + ", update: " + update.haveUpdate);
        } else {
            System.out.println(event + ": " + data);
        }
        events.countDown();
    }

    @Override
    public void onFailure(String event, Object data) {
        System.out.println(event + ": failed");
        events.countDown();
    }
}
