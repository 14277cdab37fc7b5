/*
 * Stand-in for the vendor biometric SDK (package veridis.biometric), which, like its fingerprint
 * reader, can't be had here. Written for selnevan.classe.Biometria, with the members it calls only.
 * A captured image: the grey levels of its pixels, as a reader delivers them.
 */
package veridis.biometric;

import java.awt.image.BufferedImage;

public class BiometricImage {

    final int largura;
    final int altura;
    final int[] cinza;

    public BiometricImage(BufferedImage i_imagem) {
        largura = i_imagem.getWidth();
        altura = i_imagem.getHeight();
        cinza = new int[largura * altura];

        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                int rgb = i_imagem.getRGB(x, y);
                cinza[y * largura + x] = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
            }
        }
    }
}
