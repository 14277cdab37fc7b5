/*
 * Turns VRColumnTable definitions into a JTable and adds type-to-find row selection. setModel
 * builds a DefaultTableModel whose editability comes from each definition. It then walks the
 * columns that JTable creates from that model to apply resizability, width or hiding, and the
 * renderer. The key listener reads habilitaBusca, which setHabilitaBusca switches.
 */
package selnevan.bean.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import selnevan.classe.Fonte;

/**
 * Tabela montada a partir de VRColumnTable. Uma coluna invisível fica no modelo de colunas com
 * largura 0, então os índices das colunas não mudam.
 */
public class VRTable extends JTable {

    /**
     * Read on every typed key, so a change takes effect immediately.
     */
    private boolean habilitaBusca = true;

    public VRTable() {
        setFont(Fonte.getFont());
        getTableHeader().setFont(Fonte.getFont());

        // Busca: a tecla digitada seleciona a próxima linha cujo texto da coluna selecionada
        // começa por ela.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                // When no column is selected (-1), the search uses column 0.
                int coluna = Math.max(getSelectedColumn(), 0);

                // The loop runs from 1 to the row count, so each row is tested once. It starts
                // just after the selection and wraps around: with 5 rows and row 3 selected it
                // checks 4, 0, 1, 2, 3. With no selection (-1) it starts at row 0. With zero rows
                // the loop body never runs, so the modulo below never divides by zero.
                for (int i = 1; habilitaBusca && Character.isLetterOrDigit(evt.getKeyChar()) && i <= getRowCount(); i++) {
                    int linha = (getSelectedRow() + i) % getRowCount();

                    // The comparison ignores case and uses the cell's text form.
                    if (String.valueOf(getValueAt(linha, coluna)).toUpperCase().startsWith(String.valueOf(evt.getKeyChar()).toUpperCase())) {
                        changeSelection(linha, coluna, false, false);
                        break;
                    }
                }
            }
        });
    }

    public void setModel(Object[][] i_dados, List<VRColumnTable> i_colunas) {
        setModel(i_dados, i_colunas.toArray(new VRColumnTable[0]));
    }

    public void setModel(Object[][] i_dados, final VRColumnTable[] i_colunas) {
        String[] vTitulo = new String[i_colunas.length];

        for (int i = 0; i < i_colunas.length; i++) {
            vTitulo[i] = i_colunas[i].titulo;
            // Each caller's definition is changed in place: its id becomes its column position as
            // text, for example "0", "1".
            i_colunas[i].id = String.valueOf(i);
        }

        setModel(new DefaultTableModel(i_dados, vTitulo) {
            @Override
            public boolean isCellEditable(int i_linha, int i_coluna) {
                // i_coluna is the model index, which matches the position in the definitions
                // array.
                return i_colunas[i_coluna].editavel;
            }

            @Override
            public Class<?> getColumnClass(int i_coluna) {
                // The type is judged only by row 0. An empty table reports Object, and Boolean
                // lets JTable use its check-box renderer and editor.
                return getRowCount() > 0 && getValueAt(0, i_coluna) instanceof Boolean ? Boolean.class : Object.class;
            }
        });

        // Runs after setModel because JTable creates these TableColumns from the new model, in
        // definition order.
        for (int i = 0; i < i_colunas.length; i++) {
            TableColumn coluna = getColumnModel().getColumn(i);
            coluna.setResizable(i_colunas[i].redimensionavel);

            if (i_colunas[i].visivel) {
                coluna.setPreferredWidth(i_colunas[i].largura);
            } else {
                // Min and max are forced to 0 so the preferred width of 0 is not clamped back up.
                // The column stays in the column model, which keeps the indices unchanged.
                coluna.setMinWidth(0);
                coluna.setMaxWidth(0);
                coluna.setPreferredWidth(0);
            }

            if (i_colunas[i].renderer != null) {
                coluna.setCellRenderer(i_colunas[i].renderer);
            } else if (getModel().getColumnClass(i) != Boolean.class) {
                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                renderer.setHorizontalAlignment(i_colunas[i].alinhamento);
                coluna.setCellRenderer(renderer);
            }
        }
    }

    public int getLinhaSelecionada() {
        return getSelectedRow();
    }

    /**
     * Ordena pela coluna cujo título é clicado.
     */
    public void setHabilitaOrdenacao(boolean i_habilita) {
        // JTable then creates a row sorter from the current model. After that, view row indices
        // can differ from model rows.
        setAutoCreateRowSorter(i_habilita);
    }

    public void setHabilitaBusca(boolean i_habilita) {
        habilitaBusca = i_habilita;
    }
}
