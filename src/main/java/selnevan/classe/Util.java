package selnevan.classe;

import java.awt.Color;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Constantes e rotinas comuns às telas.
 */
public class Util {

    /**
     * Fundo de campo obrigatório.
     */
    public static final Color COR_OBRIGATORIO = new Color(255, 255, 204);
    /**
     * Fundo das linhas ímpares de uma tabela zebrada.
     */
    public static final Color COR_ZEBRADO = new Color(240, 240, 240);

    public static void exibirMensagemErro(Exception ex, String i_titulo) {
        JOptionPane.showMessageDialog(null, ex.getMessage(), i_titulo, JOptionPane.ERROR_MESSAGE);
    }

    public static void exibirMensagem(String i_mensagem, String i_titulo) {
        JOptionPane.showMessageDialog(null, i_mensagem, i_titulo, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Completa com zeros à esquerda: formatNumber(1, 3) retorna "001".
     */
    public static String formatNumber(long i_valor, int i_digitos) {
        return formatNumber(String.valueOf(i_valor), i_digitos);
    }

    /**
     * Completa com zeros à esquerda quando o texto é menor que i_digitos.
     */
    public static String formatNumber(String i_valor, int i_digitos) {
        String valor = i_valor;

        while (valor.length() < i_digitos) {
            valor = "0" + valor;
        }

        return valor;
    }

    public static boolean isNumero(String i_valor) {
        return i_valor.matches("[0-9]+");
    }

    /**
     * Condição SQL verdadeira quando cada palavra de i_texto aparece em i_campo. As aspas são
     * dobradas, pois a condição é concatenada ao SQL.
     */
    public static String getGoogle(String i_campo, String i_texto) {
        String condicao = "1 = 1";

        for (String palavra : i_texto.trim().split("\\s+")) {
            if (!palavra.isEmpty()) {
                condicao += " AND " + i_campo + " LIKE '%" + palavra.replace("'", "''") + "%'";
            }
        }

        return condicao;
    }

    /**
     * Raiz do sistema de arquivos ("/" ou "C:\").
     */
    public static String getRoot() {
        return File.listRoots()[0].getPath();
    }
}
