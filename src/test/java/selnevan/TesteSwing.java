/*
 * Helpers for Swing UI tests that poll until a condition holds, walk the component tree of every
 * open window, click a visible button by its text, and close the showing modal option pane while
 * returning its message. clicar and fecharMensagem first search inside esperar and then act on the
 * event thread with invokeAndWait, so the test thread waits until the click or the dispose has
 * finished.
 */
package selnevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import selnevan.classe.Conexao;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Ajudas dos testes de tela: procura componentes nas janelas abertas e fecha as mensagens
 * modais de Util.
 */
public class TesteSwing {

    /**
     * Abre a conexão com o banco de teste que test.sh inicia (PGHOST, PGPORT).
     */
    public static void abrirConexao() throws Exception {
        Conexao.abrirConexao(System.getenv("PGHOST"), Integer.parseInt(System.getenv("PGPORT")), "selnevan_teste", "postgres", "");
    }

    /**
     * Polls the condition up to 100 times with 100 ms sleeps, about 10 seconds in all, then calls
     * it once more. That final call decides, so a condition that becomes true on the last check
     * still passes.
     */
    public static void esperar(Callable<Boolean> i_condicao) throws Exception {
        for (int i = 0; i < 100 && !i_condicao.call(); i++) {
            Thread.sleep(100);
        }

        if (!i_condicao.call()) {
            throw new AssertionError("a tela não chegou ao estado esperado");
        }
    }

    /**
     * Depth-first, pre-order: a matching container is added before its own descendants, and the
     * search also continues inside matching containers.
     */
    public static <T extends Component> List<T> componentes(Container i_container, Class<T> i_tipo) {
        List<T> vComponente = new ArrayList<>();

        for (Component c : i_container.getComponents()) {
            if (i_tipo.isInstance(c)) {
                vComponente.add(i_tipo.cast(c));
            }

            if (c instanceof Container) {
                vComponente.addAll(componentes((Container) c, i_tipo));
            }
        }

        return vComponente;
    }

    public static List<String> textos(Container i_container) {
        List<String> vTexto = new ArrayList<>();

        for (JLabel c : componentes(i_container, JLabel.class)) {
            vTexto.add(c.getText());
        }

        return vTexto;
    }

    /**
     * Clica, na thread da tela, o botão visível com esse texto.
     */
    public static void clicar(String i_texto) throws Exception {
        final List<AbstractButton> vBotao = new ArrayList<>();

        esperar(() -> {
            for (Window janela : Window.getWindows()) {
                for (AbstractButton c : componentes(janela, AbstractButton.class)) {
                    // Buttons from every window are collected, but only the first is clicked. With
                    // duplicate texts, the one clicked depends on the order of Window.getWindows.
                    if (janela.isShowing() && c.isShowing() && i_texto.equals(c.getText())) {
                        vBotao.add(c);
                    }
                }
            }

            return !vBotao.isEmpty();
        });

        SwingUtilities.invokeAndWait(() -> vBotao.get(0).doClick());
    }

    /**
     * Espera a mensagem modal aberta, fecha e retorna o texto.
     */
    public static String fecharMensagem() throws Exception {
        final List<JOptionPane> vPainel = new ArrayList<>();

        esperar(() -> {
            for (Window janela : Window.getWindows()) {
                if (janela instanceof JDialog && janela.isShowing()) {
                    vPainel.addAll(componentes(janela, JOptionPane.class));
                }
            }

            return !vPainel.isEmpty();
        });

        // Disposes the dialog that holds the first pane found. The message is read afterwards from
        // the same pane object.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(vPainel.get(0)).dispose());
        return String.valueOf(vPainel.get(0).getMessage());
    }
}
