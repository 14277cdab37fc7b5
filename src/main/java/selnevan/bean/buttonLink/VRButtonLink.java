/*
 * Applies the Fonte font, blue text and a hand cursor, and turns off border painting and
 * content-area fill so that only the text shows.
 */
package selnevan.bean.buttonLink;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JButton;

import selnevan.classe.Fonte;

/**
 * Botão desenhado como um link.
 */
public class VRButtonLink extends JButton {

    public VRButtonLink() {
        setFont(Fonte.getFont());
        setForeground(Color.BLUE);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
