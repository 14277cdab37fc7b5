/*
 * Callback contract for reader connection events: the capture code reports each plug or unplug
 * through actionPerformed and hands any exception thrown there to logErro.
 */
package selnevan.classe;

public interface BiometriaHardwareListener {

    public enum BiometriaHardwareListenerAcao {

        LEITOR_DESCONECTADO(1),
        LEITOR_CONECTADO(2);

        BiometriaHardwareListenerAcao(int i_id) {
            id = i_id;
        }

        public int getId() {
            return id;
        };

        private int id = 0;
    };

    public void actionPerformed(BiometriaHardwareListenerAcao i_acao) throws Exception;

    public void logErro(BiometriaHardwareListenerAcao i_acao, Exception ex);
}
