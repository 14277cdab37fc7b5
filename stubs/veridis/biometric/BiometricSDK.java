/*
 * Stand-in for the vendor biometric SDK (package veridis.biometric), which, like its fingerprint
 * reader, can't be had here. Written for selnevan.classe.Biometria, with the members it calls only.
 * The licence check always refuses, so the SDK never starts.
 */
package veridis.biometric;

public class BiometricSDK {

    /**
     * Licence check: always refuses.
     */
    public static boolean InstallLicense(String i_licenca) {
        return false;
    }

    /**
     * Refuses while no licence is installed.
     */
    public static void StartSDK(CaptureEventListener i_listener) {
        throw new IllegalStateException("Licença do SDK biométrico não instalada!");
    }

    public static void StopSDK(CaptureEventListener i_listener) {
    }
}
