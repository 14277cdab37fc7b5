/*
 * Stand-in for the vendor biometric SDK (package veridis.biometric), which, like its fingerprint
 * reader, can't be had here. Written for selnevan.classe.Biometria, with the members it calls only.
 * A template holds one 256-bit feature vector per image: the image cut into a 16 x 16 grid, each
 * cell 1 when its mean grey level is above the median of the cells. match gives 0 to 100 from the
 * share of equal bits of the closest pair of vectors: 100 when all agree, 0 at chance or below.
 */
package veridis.biometric;

import java.util.Arrays;

public class BiometricTemplate {

    private static final int GRADE = 16;
    private static final int BYTES = GRADE * GRADE / 8;
    private final byte[] data;

    public BiometricTemplate(BiometricImage i_imagem) {
        double[] vMedia = new double[GRADE * GRADE];

        for (int celula = 0; celula < vMedia.length; celula++) {
            int x0 = (celula % GRADE) * i_imagem.largura / GRADE, x1 = (celula % GRADE + 1) * i_imagem.largura / GRADE;
            int y0 = (celula / GRADE) * i_imagem.altura / GRADE, y1 = (celula / GRADE + 1) * i_imagem.altura / GRADE;
            double soma = 0;

            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    soma += i_imagem.cinza[y * i_imagem.largura + x];
                }
            }

            vMedia[celula] = soma / Math.max(1, (x1 - x0) * (y1 - y0));
        }

        double[] vOrdenada = vMedia.clone();
        Arrays.sort(vOrdenada);
        data = new byte[BYTES];

        for (int celula = 0; celula < vMedia.length; celula++) {
            if (vMedia[celula] > vOrdenada[vMedia.length / 2]) {
                data[celula / 8] |= 1 << (celula % 8);
            }
        }
    }

    public BiometricTemplate(byte[] i_data) {
        data = i_data.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    public int match(BiometricTemplate i_template) {
        int melhor = 0;

        for (int i = 0; i + BYTES <= data.length; i += BYTES) {
            for (int j = 0; j + BYTES <= i_template.data.length; j += BYTES) {
                int iguais = 0;

                for (int k = 0; k < BYTES; k++) {
                    iguais += 8 - Integer.bitCount((data[i + k] ^ i_template.data[j + k]) & 0xff);
                }

                melhor = Math.max(melhor, (2 * iguais - 8 * BYTES) * 100 / (8 * BYTES));
            }
        }

        return melhor;
    }
}
