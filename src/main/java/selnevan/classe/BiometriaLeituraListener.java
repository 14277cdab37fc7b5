/*
 * Callback contract for finger reading: actionPerformed gets placed and removed actions, and on
 * capture the Base64 template string first, then BIOMETRIA_CAPTURADA; exceptions go to logErro.
 */
package selnevan.classe;

public interface BiometriaLeituraListener {

    public enum BiometriaLeituraListenerAcao {

        DEDO_REMOVIDO(1),
        DEDO_INSERIDO(2),
        BIOMETRIA_CAPTURADA(3);

        BiometriaLeituraListenerAcao(int i_id) {
            id = i_id;
        }

        public int getId() {
            return id;
        };

        private int id = 0;
    };

    public void actionPerformed(BiometriaLeituraListenerAcao i_acao) throws Exception;

    public void actionPerformed(String i_digital) throws Exception;

    public void logErro(BiometriaLeituraListenerAcao i_acao, Exception ex);
}
