package selnevan.classe;

/**
 * Gera uma exceção de execução que uma determinada ação pode causar.
 *
 */
@SuppressWarnings("serial")
public class VRException extends Exception {
    /**
     * Construtor.
     * 
     * @param message - Mensagem 
     */
    public VRException(String message) {
        // This checked exception keeps only a message, with no cause. SComm throws it for missing
        // or busy ports.
        super(message);
    }
}
