/*
 * Stand-in for the vendor biometric SDK (package veridis.biometric), which, like its fingerprint
 * reader, can't be had here. Written for selnevan.classe.Biometria, with the members it calls only.
 * Base64 of the SDK's samples; hands on to java.util.Base64.
 */
package veridis.biometric.samples.applet;

public class Base64 {

    public static String encodeBytes(byte[] i_data) {
        return java.util.Base64.getEncoder().encodeToString(i_data);
    }

    public static byte[] decode(String i_texto) {
        return java.util.Base64.getDecoder().decode(i_texto);
    }
}
