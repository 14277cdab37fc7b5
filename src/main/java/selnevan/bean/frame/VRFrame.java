package selnevan.bean.frame;

import javax.swing.JFrame;

/**
 * Janela base das telas.
 */
public class VRFrame extends JFrame {
}
