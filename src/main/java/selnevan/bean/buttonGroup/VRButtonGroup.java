/*
 * A ButtonGroup subclass that adds no members of its own.
 */
package selnevan.bean.buttonGroup;

import javax.swing.ButtonGroup;

public class VRButtonGroup extends ButtonGroup {
}
