/*
 * Checked exception for a cancelled operation, with a default message or a given one.
 */
package selnevan.classe;

public class OperacaoCanceladaException extends Exception {
    public OperacaoCanceladaException() {
        super("Operação cancelada!");        
    }
    
    public OperacaoCanceladaException(String message) {
        super(message);
    }
}
