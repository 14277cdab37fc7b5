/*
 * A JCheckBox whose constructor applies the font from Fonte.getFont().
 */
package selnevan.bean.checkBox;

import javax.swing.JCheckBox;

import selnevan.classe.Fonte;

public class VRCheckBox extends JCheckBox {

    public VRCheckBox() {
        setFont(Fonte.getFont());
    }
}
