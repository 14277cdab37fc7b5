/*
 * A JButton whose constructor applies the font from Fonte.getFont().
 */
package selnevan.bean.button;

import javax.swing.JButton;

import selnevan.classe.Fonte;

public class VRButton extends JButton {

    public VRButton() {
        setFont(Fonte.getFont());
    }
}
