package selnevan.bean.dialog;

import javax.swing.JDialog;

/**
 * Diálogo base das telas.
 */
public class VRDialog extends JDialog {

    /**
     * Fecha a tela.
     */
    public void sair() throws Exception {
        dispose();
    }

    public void centralizarForm() {
        setLocationRelativeTo(null);
    }
}
