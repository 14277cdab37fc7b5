package selnevan.classe;

import selnevan.gui.ProgressBarGUI;

/**
 * Exibe barra de progresso.
 */
public class ProgressBar {

    /**
     * Only one form exists at a time. show must be called before any other method, and each show
     * replaces the previous form.
     */
    private static ProgressBarGUI form = null;

    public static void show() throws Exception {
        form = new ProgressBarGUI();

        // setVisible runs on a separate thread so that show does not wait for it.
        Thread thread = new Thread() {

            @Override
            public void run() {
                form.setVisible(true);
            }
        };

        thread.start();
        // This brief pause gives the display thread a chance to start before show returns.
        Thread.sleep(1);
    }

    /**
     * Define o status da tarefa em execussão.
     *
     * @param s
     * @throws Exception
     */
    public static void setStatus(String s) throws Exception {
        form.setStatus(s);
        form.repaint();
    }

    /**
     * Define o valor máximo em relação ao processo em execussão.
     *
     * @param n
     * @throws Exception
     */
    public static void setMaximum(int n) throws Exception {
        form.setMaximum(n);
        // The progress is reset whenever the maximum changes.
        form.clear();
    }

    /**
     * Incrementa o progresso.
     *
     * @throws Exception
     */
    public static void next() throws Exception {
        form.next();
    }

    /**
     * Fecha a tela e destrói o processo.
     */
    public static void dispose() {
        try {
            // dispose is retried every 100 ms until the form is no longer displayable. Any
            // exception, including one from a missing form, is ignored.
            while (form.isDisplayable()) {
                form.dispose();
                Thread.sleep(100);
            }
        } catch (Exception ex) {
        }
    }

    public static void setCancel(boolean aCancel) {
        form.setCancel(aCancel);
    }

    public static void setIndeterminate(boolean aIndeterminate) {
        form.setIndeterminate(aIndeterminate);
    }

    public static void setPause(boolean aPause) {
        form.setPause(aPause);
    }
}
