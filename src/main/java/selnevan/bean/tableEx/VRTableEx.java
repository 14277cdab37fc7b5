/*
 * Wraps a VRTable in a scroll pane with a VRGroupableTableHeader and forwards the column model,
 * header, row count and cell values to it. Each setModel stores the definitions in the form it
 * received them and clears the other form. This leaves exactly one of getvColuna and getColunas
 * non-null after any setModel call.
 */
package selnevan.bean.tableEx;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

import selnevan.bean.panel.VRPanel;
import selnevan.bean.table.VRColumnTable;
import selnevan.bean.table.VRGroupableTableHeader;
import selnevan.bean.table.VRTable;

/**
 * Tabela com rolagem e cabeçalho de grupos de colunas; exportada por
 * VRTableExportacaoPlanilhaGUI.
 */
public class VRTableEx extends VRPanel {

    VRTable tblTabela = new VRTable();
    private List<VRColumnTable> vColuna = null;
    private VRColumnTable[] colunas = null;

    public VRTableEx() {
        // JTable.setModel refills this same column model, so the header stays valid across
        // setModel calls. getTableHeader's cast relies on this header.
        tblTabela.setTableHeader(new VRGroupableTableHeader(tblTabela.getColumnModel()));
        setLayout(new BorderLayout());
        add(new JScrollPane(tblTabela), BorderLayout.CENTER);
    }

    public void setModel(Object[][] i_dados, List<VRColumnTable> i_colunas) {
        vColuna = i_colunas;
        // Cleared so that the array getter does not report definitions from an earlier call.
        colunas = null;
        tblTabela.setModel(i_dados, i_colunas);
    }

    public void setModel(Object[][] i_dados, VRColumnTable[] i_colunas) {
        // Cleared so that the list getter does not report definitions from an earlier call.
        vColuna = null;
        colunas = i_colunas;
        tblTabela.setModel(i_dados, i_colunas);
    }

    /**
     * As colunas, quando vieram numa lista; senão null.
     */
    public List<VRColumnTable> getvColuna() {
        return vColuna;
    }

    /**
     * As colunas, quando vieram num vetor; senão null.
     */
    public VRColumnTable[] getColunas() {
        return colunas;
    }

    /**
     * O índice no modelo da coluna exibida na posição i_coluna.
     */
    public int getOrdem(int i_coluna) {
        // Differs from i_coluna once the user drags a column: a column moved from position 0 to 2
        // gives getOrdem(2) == 0.
        return tblTabela.convertColumnIndexToModel(i_coluna);
    }

    public TableColumnModel getColumnModel() {
        return tblTabela.getColumnModel();
    }

    public VRGroupableTableHeader getTableHeader() {
        return (VRGroupableTableHeader) tblTabela.getTableHeader();
    }

    public int getRowCount() {
        return tblTabela.getRowCount();
    }

    /**
     * Indices are view indices, as JTable.getValueAt takes them.
     */
    public Object getValueAt(int i_linha, int i_coluna) {
        return tblTabela.getValueAt(i_linha, i_coluna);
    }
}
