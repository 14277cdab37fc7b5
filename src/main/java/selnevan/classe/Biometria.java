package selnevan.classe;

import java.util.ArrayList;
import java.util.List;

import veridis.biometric.BiometricImage;
import veridis.biometric.BiometricMerge;
import veridis.biometric.BiometricModality;
import veridis.biometric.BiometricSDK;
import veridis.biometric.BiometricScanner;
import veridis.biometric.BiometricTemplate;
import veridis.biometric.CaptureEventListener;
import veridis.biometric.samples.applet.Base64;

/**
 * Implementação para captura de biometria.
 */
public class Biometria implements CaptureEventListener {

    /**
     * Key passed to BiometricSDK.InstallLicense each time an instance is constructed, before any
     * SDK start.
     */
    private final String LICENSA = "LICENSE-KEY-PLACEHOLDER";
    /**
     * A match score must be strictly greater than this value: a score of 40 is rejected and 41 is
     * accepted. The field is static and not final, so changing it affects every instance.
     */
    protected static int MINIMUMTHRESHOLD = 40;
    /**
     * This is the same object as this. It is registered with the SDK and with the scanner so that
     * onCaptureEvent receives their events.
     */
    private final CaptureEventListener thisListener = this;
    private BiometricScanner leitor = null;
    private boolean sdkIniciado = false;
    private boolean leituraIniciada = false;
    private BiometriaHardwareListener hardwareListener = null;
    private BiometriaLeituraListener leituraListener = null;
    /**
     * Holds the images of the current reading session. It is cleared when a reading starts or ends
     * and feeds the merged and last-fingerprint results.
     */
    private final List<BiometricImage> vImagensLidas = new ArrayList<>();

    public Biometria() {
        // No-op listeners let every callback be invoked without null checks until real listeners
        // are supplied.
        hardwareListener = getNullHardwareListener();
        leituraListener = getNullLeituraListener();

        BiometricSDK.InstallLicense(LICENSA);
    }

    /**
     * Inicia o hardware do leitor.
     */
    public void iniciarBiometria(BiometriaHardwareListener i_listener) {
        // Calls made while the SDK is running are ignored, so a listener passed on such a call is
        // not installed.
        if (sdkIniciado) {
            return;
        }

        BiometricSDK.StartSDK(thisListener);
        // The scanner becomes known only when a PLUG event arrives.
        leitor = null;

        // A null argument keeps the current hardware listener, which may be the no-op one.
        if (i_listener != null) {
            hardwareListener = i_listener;
        }

        leituraIniciada = false;
        vImagensLidas.clear();
        sdkIniciado = true;
    }

    public void iniciarBiometria() {
        iniciarBiometria(null);
    }

    /**
     * Encerra o hardware do leitor.
     */
    public void encerrarBiometria() {
        if (!sdkIniciado) {
            return;
        }

        // The reading is ended first so that the listener is removed from the scanner while leitor
        // still refers to it.
        terminarLeitura();
        BiometricSDK.StopSDK(thisListener);
        leitor = null;
        // Events arriving after the SDK stops go to the no-op listener.
        hardwareListener = getNullHardwareListener();
        sdkIniciado = false;
    }

    /**
     * Inicia a leitura da biometria utilizando o listener.
     */
    public void iniciarLeitura(BiometriaLeituraListener i_listener) {
        // While a reading is running the call is ignored, and the listener is not replaced.
        if (leituraIniciada) {
            return;
        }

        vImagensLidas.clear();

        if (i_listener != null) {
            leituraListener = i_listener;
        }

        // With no scanner plugged in yet, registration is done later by the PLUG handler.
        if (leitor != null) {
            leitor.addCaptureEventListener(thisListener);
        }

        leituraIniciada = true;
    }

    public void iniciarLeitura() {
        iniciarLeitura(null);
    }

    /**
     * Termina a leitura da biometria.
     */
    public void terminarLeitura() {
        if (!leituraIniciada) {
            return;
        }

        // Images captured in this session are dropped, so merged and last fingerprints are no
        // longer available.
        vImagensLidas.clear();
        leituraListener = getNullLeituraListener();

        if (leitor != null) {
            leitor.removeCaptureEventListener(thisListener);
        }

        leituraIniciada = false;
    }

    /**
     * This is called by the SDK. A listener exception is passed to logErro on that same listener
     * and never propagates back to the SDK.
     */
    public void onCaptureEvent(CaptureEventType i_eventType, BiometricScanner i_reader, BiometricImage i_image) {
        switch (i_eventType) {
            case PLUG:
                try {
                    leitor = i_reader;

                    // A scanner plugged in after iniciarLeitura receives the listener here.
                    if (leituraIniciada) {
                        leitor.addCaptureEventListener(thisListener);
                    }

                    hardwareListener.actionPerformed(BiometriaHardwareListener.BiometriaHardwareListenerAcao.LEITOR_CONECTADO);
                } catch (Exception e) {
                    hardwareListener.logErro(BiometriaHardwareListener.BiometriaHardwareListenerAcao.LEITOR_CONECTADO, e);
                }

                break;
            case UNPLUG:
                // Unplugging does not end the reading. leituraIniciada stays true, so a later PLUG
                // registers the listener again.
                leitor = null;

                try {
                    hardwareListener.actionPerformed(BiometriaHardwareListener.BiometriaHardwareListenerAcao.LEITOR_DESCONECTADO);
                } catch (Exception e) {
                    hardwareListener.logErro(BiometriaHardwareListener.BiometriaHardwareListenerAcao.LEITOR_DESCONECTADO, e);
                }

                break;
            case PLACED:
                try {
                    leituraListener.actionPerformed(BiometriaLeituraListener.BiometriaLeituraListenerAcao.DEDO_INSERIDO);
                } catch (Exception e) {
                    leituraListener.logErro(BiometriaLeituraListener.BiometriaLeituraListenerAcao.DEDO_INSERIDO, e);
                }

                break;
            case REMOVED:
                try {
                    leituraListener.actionPerformed(BiometriaLeituraListener.BiometriaLeituraListenerAcao.DEDO_REMOVIDO);
                } catch (Exception e) {
                    leituraListener.logErro(BiometriaLeituraListener.BiometriaLeituraListenerAcao.DEDO_REMOVIDO, e);
                }

                break;
            case IMAGE_CAPTURED:
                try {
                    // The image is stored before the template is built. If building the template
                    // fails, the image still counts as captured.
                    vImagensLidas.add(i_image);
                    String digital = Base64.encodeBytes((new BiometricTemplate(i_image)).getData());
                    // The Base64 template is always delivered before the BIOMETRIA_CAPTURADA
                    // notification.
                    leituraListener.actionPerformed(digital);
                    leituraListener.actionPerformed(BiometriaLeituraListener.BiometriaLeituraListenerAcao.BIOMETRIA_CAPTURADA);
                } catch (Exception e) {
                    leituraListener.logErro(BiometriaLeituraListener.BiometriaLeituraListenerAcao.BIOMETRIA_CAPTURADA, e);
                }

                break;
        }
    }

    /**
     * Retorna uma string em Base64 que foram capturadas pelo leitor no padrão
     * biométrico.
     *
     * Exemplo: Digitais capturadas dos dedos Indicador, Médio esquerdo e
     * direito
     *
     * @return String em Base64
     */
    public String imagensCaputradasUnidas() {
        // Every image of the current session is merged into a single fingerprint template.
        BiometricMerge merge = new BiometricMerge(BiometricModality.FINGERPRINT);

        for (BiometricImage image : vImagensLidas) {
            merge.add(image);
        }

        return Base64.encodeBytes(merge.getTemplate().getData());
    }

    /**
     * Compara a digital a partir da base64 enviada. O parametro
     * i_digitalComparar é a digital capturada pelo leitor.
     *
     * @param i_digital String em Base64
     * @param i_digitalComparar String em Base64
     * @return TRUE caso as digitais sejam iguais
     * @throws java.lang.Exception
     */
    public boolean digitaisConferem(String i_digital, String i_digitalComparar) throws Exception {
        BiometricTemplate template = new BiometricTemplate(Base64.decode(i_digital));
        BiometricTemplate templateComparar = new BiometricTemplate(Base64.decode(i_digitalComparar));

        return digitaisConferem(template, templateComparar);
    }

    /**
     * Compara a digital com a digital em base64 enviada.
     *
     * @param i_digital BiometricTemplate
     * @param i_digitalComparar String em Base64
     * @return TRUE caso as digitais sejam iguais
     * @throws java.lang.Exception
     */
    public boolean digitaisConferem(BiometricTemplate i_digital, String i_digitalComparar) throws Exception {
        BiometricTemplate template = new BiometricTemplate(Base64.decode(i_digitalComparar));

        // The decoded string is passed as the first template and i_digital as the second.
        return digitaisConferem(template, i_digital);
    }

    /**
     * Compara as digitais. O parametro i_digitalComparar é a digital capturada
     * pelo leitor.
     *
     * @param i_digital BiometricTemplate
     * @param i_digitalComparar BiometricTemplate
     * @return TRUE caso as digitais sejam iguais
     */
    public boolean digitaisConferem(BiometricTemplate i_digital, BiometricTemplate i_digitalComparar) {
        int comparacao = i_digital.match(i_digitalComparar);
        // For example, a match score of 55 gives true with the default threshold of 40.
        return comparacao > MINIMUMTHRESHOLD;
    }

    /**
     * Verifica se o leitor está conectado.
     */
    public boolean isLeitorConectado() {
        // Remains false until the first PLUG event and becomes false again after UNPLUG or
        // encerrarBiometria.
        return leitor != null;
    }

    /**
     * Retorna a quantidade de digitais capturadas pelo leitor.
     */
    public int qtdeDigitaisCapturadas() {
        return vImagensLidas.size();
    }

    /**
     * Informa se há alguma digital já capturada.
     *
     * @return TRUE caso exista alguma digital capturada.
     */
    public boolean temDigitalCapturada() {
        return qtdeDigitaisCapturadas() > 0;
    }

    /**
     * Retorna a ultima digital capturada em formato Base64.
     */
    public String ultimaDigitalCapturada() {
        if (temDigitalCapturada()) {
            // Only the most recent image is used to build the template.
            return Base64.encodeBytes((new BiometricTemplate(vImagensLidas.get(vImagensLidas.size() - 1))).getData());
        }

        // An empty string means no image has been captured in this session.
        return "";
    }

    /**
     * This listener ignores every event and error.
     */
    private BiometriaLeituraListener getNullLeituraListener() {
        return new BiometriaLeituraListener() {
            public void actionPerformed(BiometriaLeituraListenerAcao i_acao) {
            }

            public void actionPerformed(String i_digital) {
            }

            public void logErro(BiometriaLeituraListenerAcao i_acao, Exception ex) {
            }
        };
    }

    private BiometriaHardwareListener getNullHardwareListener() {
        return new BiometriaHardwareListener() {
            public void actionPerformed(BiometriaHardwareListenerAcao i_acao) {
            }

            public void logErro(BiometriaHardwareListenerAcao i_acao, Exception ex) {
            }
        };
    }
}
