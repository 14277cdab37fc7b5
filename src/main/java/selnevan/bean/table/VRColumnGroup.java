package selnevan.bean.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * Grupo de colunas de VRGroupableTableHeader: colunas e outros grupos sob um mesmo texto.
 */
public class VRColumnGroup {

    private final String texto;
    private final List<Object> vItem = new ArrayList<>();

    public VRColumnGroup(String i_texto) {
        texto = i_texto;
    }

    public void add(TableColumn i_coluna) {
        vItem.add(i_coluna);
    }

    public void add(VRColumnGroup i_grupo) {
        vItem.add(i_grupo);
    }

    public String getHeaderValue() {
        return texto;
    }

    /**
     * Os grupos deste para baixo até a coluna, ou null quando a coluna não está neste grupo.
     */
    List<VRColumnGroup> getColumnGroups(TableColumn i_coluna) {
        for (Object item : vItem) {
            List<VRColumnGroup> vGrupo = item == i_coluna ? new ArrayList<VRColumnGroup>() : null;

            if (item instanceof VRColumnGroup) {
                vGrupo = ((VRColumnGroup) item).getColumnGroups(i_coluna);
            }

            if (vGrupo != null) {
                vGrupo.add(0, this);
                return vGrupo;
            }
        }

        return null;
    }
}
