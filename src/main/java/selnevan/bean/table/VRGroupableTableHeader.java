package selnevan.bean.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Cabeçalho de tabela com grupos de colunas.
 */
public class VRGroupableTableHeader extends JTableHeader {

    private final List<VRColumnGroup> vGrupo = new ArrayList<>();

    public VRGroupableTableHeader(TableColumnModel i_modelo) {
        super(i_modelo);
    }

    public void addColumnGroup(VRColumnGroup i_grupo) {
        vGrupo.add(i_grupo);
    }

    /**
     * Os grupos que contêm a coluna, do mais externo ao mais interno; vazia quando nenhum.
     */
    public List<VRColumnGroup> getColumnGroups(TableColumn i_coluna) {
        for (VRColumnGroup grupo : vGrupo) {
            List<VRColumnGroup> vColunaGrupo = grupo.getColumnGroups(i_coluna);

            if (vColunaGrupo != null) {
                return vColunaGrupo;
            }
        }

        return new ArrayList<>();
    }
}
