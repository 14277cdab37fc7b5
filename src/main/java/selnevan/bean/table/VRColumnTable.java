package selnevan.bean.table;

import javax.swing.table.TableCellRenderer;

/**
 * Coluna de VRTable.
 */
public class VRColumnTable {

    public String titulo = "";
    int largura = 75;
    boolean redimensionavel = true;
    /**
     * SwingConstants: 0 centro, 2 esquerda, 4 direita.
     */
    int alinhamento = 2;
    boolean editavel = false;
    /**
     * Quando nulo, a tabela desenha o valor com o alinhamento da coluna.
     */
    TableCellRenderer renderer = null;
    public boolean visivel = true;
    /**
     * A coluna pode ser somada.
     */
    public boolean soma = false;
    /**
     * Índice da coluna no modelo, definido quando a tabela recebe as colunas.
     */
    public String id = "";

    public VRColumnTable(String i_titulo, boolean i_redimensionavel, int i_alinhamento, boolean i_editavel, TableCellRenderer i_renderer) {
        this(i_titulo, 75, i_redimensionavel, i_alinhamento, i_editavel, i_renderer);
    }

    public VRColumnTable(String i_titulo, int i_largura, boolean i_redimensionavel, int i_alinhamento, boolean i_editavel, TableCellRenderer i_renderer) {
        this(i_titulo, i_largura, i_redimensionavel, i_alinhamento, i_editavel, i_renderer, true);
    }

    public VRColumnTable(String i_titulo, int i_largura, boolean i_redimensionavel, int i_alinhamento, boolean i_editavel, TableCellRenderer i_renderer, boolean i_visivel) {
        titulo = i_titulo;
        largura = i_largura;
        redimensionavel = i_redimensionavel;
        alinhamento = i_alinhamento;
        editavel = i_editavel;
        renderer = i_renderer;
        visivel = i_visivel;
    }
}
