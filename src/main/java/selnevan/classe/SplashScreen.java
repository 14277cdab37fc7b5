package selnevan.classe;

import selnevan.gui.SplashScreenGUI;

/**
 * Exibe a janela SplashScreen.
 */
public class SplashScreen {

    /**
     * Only one form exists at a time. show must be called before any other method.
     */
    private static SplashScreenGUI form = null;

    public static void show() throws Exception {
        form = new SplashScreenGUI();

        // setVisible runs on a separate thread. Unlike ProgressBar there is no pause, so setters
        // may run before the form is visible.
        Thread thread = new Thread() {

            @Override
            public void run() {
                form.setVisible(true);
            }
        };

        thread.start();
    }

    /**
     * Define o status da tarefa em execussão.
     *
     * @param s
     * @throws Exception
     */
    public static void setStatus(String s) throws Exception {
        form.setStatus(s);
    }

    /**
     *
     * Fecha a tela e destrói o processo.
     */
    public static void dispose() {
        try {
            // dispose is retried every 100 ms until the form is no longer displayable. Exceptions
            // are ignored.
            while (form.isDisplayable()) {
                form.dispose();
                Thread.sleep(100);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Define informações sobre o projeto em execussão.
     * @param p
     * @param v
     * @param d 
     */
    public static void setSobre(String p, String v, String d) {
        form.setSobre(p, v, d);
    }
    
    /**
     * Define a imagem principal.
     * @param i_imagem 
     */
    public static void setImagem(String i_imagem) {
        form.setImagem(i_imagem);
    }
}
