package selnevan.bean.panel;

import javax.swing.JPanel;

/**
 * Painel base das telas.
 */
public class VRPanel extends JPanel {
}
