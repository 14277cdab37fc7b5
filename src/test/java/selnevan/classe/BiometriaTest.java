/*
 * Tests Biometria's capture handling without a licensed fingerprint SDK. Apart from checking that
 * iniciarBiometria fails, the tests call onCaptureEvent directly with synthetic images. Leitura
 * acts as both the reading and the hardware listener, recording each callback name and each
 * template string so tests can check event order, counters, matching and error routing.
 * iniciarLeitura registers the reading listener, while the hardware listener is set by reflection.
 */
package selnevan.classe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import veridis.biometric.BiometricImage;
import veridis.biometric.BiometricScanner;
import veridis.biometric.BiometricTemplate;
import veridis.biometric.CaptureEventListener.CaptureEventType;

/**
 * O SDK não inicia sem licença: os testes começam depois dele, chamando onCaptureEvent como o SDK
 * chamaria.
 */
public class BiometriaTest {

    /**
     * Uma captura do dedo i_dedo: o mesmo desenho do dedo, com o ruído da captura i_captura.
     */
    private static BiometricImage captura(long i_dedo, long i_captura) {
        // Two seeds: i_dedo fixes the coarse pattern of the finger and i_captura fixes the
        // per-pixel noise. The same i_dedo with a different i_captura gives a similar image.
        Random dedo = new Random(i_dedo);
        Random ruido = new Random(i_captura);
        int[] vDesenho = new int[64];
        BufferedImage imagem = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);

        for (int i = 0; i < vDesenho.length; i++) {
            // Each of the 64 blocks of 8x8 pixels gets a base gray in 20..235.
            vDesenho[i] = 20 + dedo.nextInt(216);
        }

        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Noise in -20..20 keeps the gray within 0..255: a base of 20 minus 20 gives 0,
                // and a base of 235 plus 20 gives 255.
                int cinza = vDesenho[(y / 8) * 8 + x / 8] + ruido.nextInt(41) - 20;
                // Multiplying by 0x010101 copies the gray value into red, green and blue.
                imagem.setRGB(x, y, cinza * 0x010101);
            }
        }

        return new BiometricImage(imagem);
    }

    /**
     * Collects events from both listener interfaces in one list. Hardware errors are dropped.
     */
    private static class Leitura implements BiometriaLeituraListener, BiometriaHardwareListener {

        List<String> vEvento = new ArrayList<>();
        List<String> vDigital = new ArrayList<>();

        public void actionPerformed(BiometriaLeituraListenerAcao i_acao) throws Exception {
            vEvento.add(i_acao.name());
        }

        public void actionPerformed(String i_digital) throws Exception {
            vEvento.add("digital");
            vDigital.add(i_digital);
        }

        public void logErro(BiometriaLeituraListenerAcao i_acao, Exception ex) {
            vEvento.add("erro " + i_acao.name() + ": " + ex.getMessage());
        }

        public void actionPerformed(BiometriaHardwareListenerAcao i_acao) throws Exception {
            vEvento.add(i_acao.name());
        }

        public void logErro(BiometriaHardwareListenerAcao i_acao, Exception ex) {
        }
    }

    @Test(expected = IllegalStateException.class)
    public void iniciarBiometriaFalhaSemLicenca() {
        new Biometria().iniciarBiometria();
    }

    @Test
    public void leituraChegaAosListenersEmOrdem() throws Exception {
        Biometria biometria = new Biometria();
        Leitura leitura = new Leitura();
        // The private hardwareListener field is set by reflection, so hardware events such as plug
        // and unplug reach the same Leitura.
        Field hardware = Biometria.class.getDeclaredField("hardwareListener");
        hardware.setAccessible(true);
        hardware.set(biometria, leitura);
        BiometricScanner leitor = new BiometricScanner();

        biometria.iniciarLeitura(leitura);
        biometria.onCaptureEvent(CaptureEventType.PLUG, leitor, null);
        biometria.onCaptureEvent(CaptureEventType.PLACED, leitor, null);
        biometria.onCaptureEvent(CaptureEventType.IMAGE_CAPTURED, leitor, captura(1, 1));
        biometria.onCaptureEvent(CaptureEventType.IMAGE_CAPTURED, leitor, captura(2, 1));
        biometria.onCaptureEvent(CaptureEventType.REMOVED, leitor, null);

        // For each IMAGE_CAPTURED, the template string reaches the reading listener before the
        // BIOMETRIA_CAPTURADA action.
        assertEquals(Arrays.asList("LEITOR_CONECTADO", "DEDO_INSERIDO", "digital", "BIOMETRIA_CAPTURADA", "digital", "BIOMETRIA_CAPTURADA", "DEDO_REMOVIDO"), leitura.vEvento);
        assertTrue(biometria.isLeitorConectado());
        assertEquals(2, biometria.qtdeDigitaisCapturadas());
        assertTrue(biometria.temDigitalCapturada());
        assertEquals(leitura.vDigital.get(1), biometria.ultimaDigitalCapturada());

        // The joined captures are expected to match each individual capture.
        String unidas = biometria.imagensCaputradasUnidas();
        assertTrue(biometria.digitaisConferem(unidas, leitura.vDigital.get(0)));
        assertTrue(biometria.digitaisConferem(unidas, leitura.vDigital.get(1)));

        biometria.onCaptureEvent(CaptureEventType.UNPLUG, leitor, null);
        assertEquals("LEITOR_DESCONECTADO", leitura.vEvento.get(leitura.vEvento.size() - 1));
        assertFalse(biometria.isLeitorConectado());

        // Ending the reading clears the captures, so the count drops to 0 and the last digital
        // becomes empty.
        biometria.terminarLeitura();
        assertEquals(0, biometria.qtdeDigitaisCapturadas());
        assertEquals("", biometria.ultimaDigitalCapturada());
    }

    @Test
    public void digitaisConferemSoParaOMesmoDedo() throws Exception {
        Biometria biometria = new Biometria();
        Leitura leitura = new Leitura();
        biometria.iniciarLeitura(leitura);
        // Image events are sent with a null scanner here.
        biometria.onCaptureEvent(CaptureEventType.IMAGE_CAPTURED, null, captura(7, 1));
        biometria.onCaptureEvent(CaptureEventType.IMAGE_CAPTURED, null, captura(7, 2));
        biometria.onCaptureEvent(CaptureEventType.IMAGE_CAPTURED, null, captura(8, 3));

        assertTrue(biometria.digitaisConferem(leitura.vDigital.get(0), leitura.vDigital.get(1)));
        assertFalse(biometria.digitaisConferem(leitura.vDigital.get(0), leitura.vDigital.get(2)));
        // This overload compares a BiometricTemplate object with a template string.
        assertTrue(biometria.digitaisConferem(new BiometricTemplate(captura(7, 4)), leitura.vDigital.get(0)));
        assertFalse(biometria.digitaisConferem(new BiometricTemplate(captura(7, 4)), leitura.vDigital.get(2)));
    }

    @Test
    public void erroDoListenerChegaAoLogErro() throws Exception {
        Biometria biometria = new Biometria();
        Leitura leitura = new Leitura() {
            @Override
            public void actionPerformed(BiometriaLeituraListenerAcao i_acao) throws Exception {
                throw new Exception("falhou");
            }
        };

        biometria.iniciarLeitura(leitura);
        // The listener's exception goes to logErro along with the action instead of escaping from
        // onCaptureEvent.
        biometria.onCaptureEvent(CaptureEventType.PLACED, null, null);

        assertEquals(Arrays.asList("erro DEDO_INSERIDO: falhou"), leitura.vEvento);
    }
}
