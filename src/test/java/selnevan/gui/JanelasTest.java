/*
 * Drives the static SplashScreen and ProgressBar calls, then finds the window each one opened by
 * its GUI class and checks its texts, bar values and disposal. The janela helper passes a
 * condition to TesteSwing.esperar that looks for a showing window of the requested class, then
 * returns that window. Each test disposes its window before it ends.
 */
package selnevan.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JProgressBar;

import org.junit.Test;

import selnevan.TesteSwing;
import selnevan.classe.OperacaoCanceladaException;
import selnevan.classe.ProgressBar;
import selnevan.classe.SplashScreen;

public class JanelasTest {

    private static <T extends Window> T janela(Class<T> i_tipo) throws Exception {
        TesteSwing.esperar(() -> {
            for (Window janela : Window.getWindows()) {
                if (i_tipo.isInstance(janela) && janela.isShowing()) {
                    return true;
                }
            }
            return false;
        });

        // The waiting condition only reports a match, so the windows are scanned again to get it;
        // null results if it closed in between.
        for (Window janela : Window.getWindows()) {
            if (i_tipo.isInstance(janela) && janela.isShowing()) {
                return i_tipo.cast(janela);
            }
        }

        return null;
    }

    @Test
    public void splashScreenExibeOsTextosEFecha() throws Exception {
        SplashScreen.show();
        SplashScreen.setSobre("Retaguarda", "1.0", "Sistema de retaguarda");
        SplashScreen.setImagem("/selnevan/img/gerar.png");
        SplashScreen.setStatus("Carregando produtos");

        SplashScreenGUI form = janela(SplashScreenGUI.class);
        assertTrue(TesteSwing.textos(form).containsAll(java.util.Arrays.asList("Retaguarda", "1.0", "Sistema de retaguarda", "Carregando produtos")));

        SplashScreen.dispose();
        // Once dispose has run, the form must no longer be displayable.
        assertFalse(form.isDisplayable());
    }

    @Test
    public void progressBarAvanca() throws Exception {
        ProgressBar.show();
        ProgressBar.setMaximum(3);
        ProgressBar.next();
        ProgressBar.next();
        ProgressBar.setStatus("Gravando");

        ProgressBarGUI form = janela(ProgressBarGUI.class);
        JProgressBar barra = TesteSwing.componentes(form, JProgressBar.class).get(0);
        assertEquals(3, barra.getMaximum());
        // With setMaximum(3), the two next() calls should leave the bar at 2 of 3.
        assertEquals(2, barra.getValue());
        assertTrue(TesteSwing.textos(form).contains("Gravando"));

        ProgressBar.dispose();
        assertFalse(form.isDisplayable());
    }

    @Test(expected = OperacaoCanceladaException.class)
    public void cancelarParaATarefaNoProximoPasso() throws Exception {
        ProgressBar.show();
        ProgressBar.setCancel(true);
        janela(ProgressBarGUI.class);
        // After this click, the next call to next() must throw OperacaoCanceladaException, as the
        // test expects.
        TesteSwing.clicar("Cancelar");

        try {
            ProgressBar.next();
        } finally {
            ProgressBar.dispose();
        }
    }
}
