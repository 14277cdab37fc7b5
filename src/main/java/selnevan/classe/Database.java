/*
 * Checks whether a column exists by querying information_schema.columns over the shared Conexao
 * connection, so a connection must already be open.
 */
package selnevan.classe;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Consultas à estrutura do banco.
 */
public class Database {

    public static boolean colunaExiste(String i_coluna, String i_tabela) throws Exception {
        PreparedStatement stm = Conexao.prepareStatement("SELECT 1 FROM information_schema.columns WHERE table_name = ? AND column_name = ?");
        stm.setString(1, i_tabela);
        stm.setString(2, i_coluna);

        ResultSet rst = stm.executeQuery();
        // True when any row matches. The schema is not filtered, so a table with that name in any
        // schema counts.
        boolean existe = rst.next();
        stm.close();

        return existe;
    }
}
