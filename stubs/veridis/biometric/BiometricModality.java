/*
 * Stand-in for the vendor biometric SDK (package veridis.biometric), which, like its fingerprint
 * reader, can't be had here. Written for selnevan.classe.Biometria, with the members it calls only.
 */
package veridis.biometric;

public enum BiometricModality {

    FINGERPRINT
}
