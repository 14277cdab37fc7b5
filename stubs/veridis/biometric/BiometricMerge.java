/*
 * Stand-in for the vendor biometric SDK (package veridis.biometric), which, like its fingerprint
 * reader, can't be had here. Written for selnevan.classe.Biometria, with the members it calls only.
 * Combines the added images into one template that holds the feature vector of each.
 */
package veridis.biometric;

import java.io.ByteArrayOutputStream;

public class BiometricMerge {

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public BiometricMerge(BiometricModality i_modalidade) {
    }

    public void add(BiometricImage i_imagem) {
        byte[] vetor = new BiometricTemplate(i_imagem).getData();
        data.write(vetor, 0, vetor.length);
    }

    public BiometricTemplate getTemplate() {
        return new BiometricTemplate(data.toByteArray());
    }
}
