package selnevan.bean.internalFrame;

import javax.swing.JInternalFrame;

/**
 * Tela interna da aplicação.
 */
public class VRInternalFrame extends JInternalFrame {
}
