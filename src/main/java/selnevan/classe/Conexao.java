package selnevan.classe;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Conexão PostgreSQL compartilhada pela aplicação.
 */
public class Conexao {

    /**
     * Stays null until abrirConexao succeeds, and each call to abrirConexao replaces it.
     */
    private static Connection conexao = null;

    public static void abrirConexao(String i_ip, int i_porta, String i_banco, String i_usuario, String i_senha) throws Exception {
        conexao = DriverManager.getConnection("jdbc:postgresql://" + i_ip + ":" + i_porta + "/" + i_banco, i_usuario, i_senha);
    }

    public static Statement createStatement() throws Exception {
        // Throws NullPointerException if no connection has been opened yet.
        return conexao.createStatement();
    }

    public static PreparedStatement prepareStatement(String i_sql) throws Exception {
        return conexao.prepareStatement(i_sql);
    }
}
