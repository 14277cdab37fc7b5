package selnevan.classe;

/**
 * These SMTP settings are static and shared by the whole application. They stay empty, false or
 * zero until they are assigned.
 */
public class Email {

    /**
     * Usuario das credenciais SMTP
     */
    public static String usuario = "";
    
    /**
     * Senha das credenciais SMTP
     */
    public static String senha = "";
    
    /**
     * Servidor SMTP
     */
    public static String servidor = "";
    
    /**
     * Autentica por meio das credenciais SMTP
     */
    public static boolean autenticacao = false;
    
    /**
     * Habilita a criptografia TLS
     */
    public static boolean tls = false;
    
    /**
     * Protocolo de comunicação com o servidor
     */
    public static String protocolo = "";
    
    /**
     * Porta utilizada para comunicação com o servidor 
     */
    public static int porta = 0;
}
