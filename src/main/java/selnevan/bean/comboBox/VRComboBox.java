/*
 * A JComboBox of Object items that uses the Fonte font.
 */
package selnevan.bean.comboBox;

import javax.swing.JComboBox;

import selnevan.classe.Fonte;

public class VRComboBox extends JComboBox<Object> {

    public VRComboBox() {
        setFont(Fonte.getFont());
    }

    /**
     * O texto do item selecionado.
     */
    public String getDescricao() {
        // With no selection this returns an empty string rather than null; otherwise it returns
        // the item's toString().
        return getSelectedItem() == null ? "" : getSelectedItem().toString();
    }
}
