/*
 * A JRadioButton whose constructor applies the font from Fonte.getFont().
 */
package selnevan.bean.radioButton;

import javax.swing.JRadioButton;

import selnevan.classe.Fonte;

public class VRRadioButton extends JRadioButton {

    public VRRadioButton() {
        setFont(Fonte.getFont());
    }
}
