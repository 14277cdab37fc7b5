/*
 * Stand-in for the vendor biometric SDK (package veridis.biometric), which, like its fingerprint
 * reader, can't be had here. Written for selnevan.classe.Biometria, with the members it calls only.
 * A reader: it keeps the listeners that its captures would go to.
 */
package veridis.biometric;

import java.util.ArrayList;
import java.util.List;

public class BiometricScanner {

    private final List<CaptureEventListener> vListener = new ArrayList<>();

    public void addCaptureEventListener(CaptureEventListener i_listener) {
        vListener.add(i_listener);
    }

    public void removeCaptureEventListener(CaptureEventListener i_listener) {
        vListener.remove(i_listener);
    }
}
