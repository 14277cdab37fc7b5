/*
 * Swing tests for exporting a VRTableEx to a spreadsheet through VRTableExportacaoPlanilhaGUI.
 * Each test builds a five-column table with two header groups in a visible VRFrame, loads its
 * columns into the dialog and exports them. The export runs on a single-thread executor while the
 * test thread closes the success message, then Apache POI reopens the file so its group, header,
 * data and total rows can be compared. The file name follows the frame title, so every test writes
 * and rereads the same path under the root's vr/tmp folder.
 */
package selnevan.bean.tableEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.After;
import org.junit.Test;

import selnevan.TesteSwing;
import selnevan.bean.frame.VRFrame;
import selnevan.bean.table.VRColumnGroup;
import selnevan.bean.table.VRColumnTable;
import selnevan.bean.radioButton.VRRadioButton;
import selnevan.bean.table.VRTable;
import selnevan.classe.Util;
import selnevan.classe.VRException;

/**
 * A tabela numa VRFrame de título "Vendas / Loja 1", exportada como o chamador faz.
 */
public class VRTableExportacaoPlanilhaGUITest {

    /**
     * The title "Vendas / Loja 1" becomes Vendas___Loja_1 because the spaces and the slash each
     * become an underscore. Each test appends its own extension.
     */
    private static final String ARQUIVO = Util.getRoot() + "vr/tmp/Vendas___Loja_1";
    /**
     * One worker thread runs the export so the test thread stays free to close the modal message.
     * It is shut down after each test.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private VRFrame frame;

    @After
    public void fechar() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        executor.shutdown();
    }

    /**
     * Descrição e Código no grupo Produto, Interno invisível, Valor (somada) no grupo Venda, Ativo
     * sem grupo.
     */
    private VRTableEx criarTabela(boolean i_lista, Object[][] i_dados) throws Exception {
        // Valor is marked soma, so the export adds a total row under it: 1.234,56 plus -5 gives
        // 1229.56.
        VRColumnTable valor = new VRColumnTable("Valor", 80, true, 4, false, null);
        valor.soma = true;
        VRColumnTable[] colunas = new VRColumnTable[]{
            new VRColumnTable("Descrição", 150, true, 2, false, null), new VRColumnTable("Código", 60, true, 2, false, null),
            new VRColumnTable("Interno", 0, false, 2, false, null, false), valor, new VRColumnTable("Ativo", 50, true, 0, false, null)
        };
        VRTableEx tabela = new VRTableEx();

        SwingUtilities.invokeAndWait(() -> {
            // Both setModel overloads are covered, one taking a List of columns and one taking an
            // array.
            if (i_lista) {
                tabela.setModel(i_dados, new ArrayList<>(Arrays.asList(colunas)));
            } else {
                tabela.setModel(i_dados, colunas);
            }

            // Groups use view column indexes: 0 and 1 form Produto and 3 (Valor) forms Venda,
            // while 2 (Interno) and 4 (Ativo) belong to no group.
            TableColumnModel modelo = tabela.getColumnModel();
            VRColumnGroup produto = new VRColumnGroup("Produto");
            produto.add(modelo.getColumn(0));
            produto.add(modelo.getColumn(1));
            VRColumnGroup venda = new VRColumnGroup("Venda");
            venda.add(modelo.getColumn(3));
            tabela.getTableHeader().addColumnGroup(produto);
            tabela.getTableHeader().addColumnGroup(venda);

            frame = new VRFrame();
            frame.setTitle("Vendas / Loja 1");
            frame.add(tabela);
            frame.pack();
            frame.setVisible(true);
        });

        return tabela;
    }

    private static Object[][] dados() {
        // Valor is text in Brazilian format and Ativo is a Boolean. The export turns them into the
        // number 1234.56 and into SIM or NÃO.
        return new Object[][]{
            {"ARROZ", "0012", "x", "1.234,56", true},
            {"FEIJAO", "0034", "y", "-5", false}
        };
    }

    /**
     * Exporta fora da thread do teste, fecha a mensagem com o caminho e devolve a planilha.
     */
    private Sheet exportar(VRTableExportacaoPlanilhaGUI i_dialogo, String i_extensao) throws Exception {
        // The cast selects the Callable overload of submit, so the lambda may throw checked
        // exceptions.
        Future<Object> exportacao = executor.submit((Callable<Object>) () -> {
            i_dialogo.exportar();
            return null;
        });

        // fecharMensagem blocks until the success message shows. Calling get() then rethrows any
        // export failure on the test thread.
        assertEquals("A arquivo " + ARQUIVO + i_extensao + " foi gerado com sucesso.", TesteSwing.fecharMensagem());
        exportacao.get();

        try (FileInputStream arquivo = new FileInputStream(ARQUIVO + i_extensao)) {
            // WorkbookFactory recognises both .xls and .xlsx from the file contents; only the
            // first sheet is returned.
            return WorkbookFactory.create(arquivo).getSheetAt(0);
        }
    }

    private static List<Object> linha(Sheet i_planilha, int i_linha) {
        List<Object> vValor = new ArrayList<>();

        // Only the row's existing cells are visited, so absent cells are skipped. Numeric cells
        // become Double and all others are read as strings.
        for (Cell cell : i_planilha.getRow(i_linha)) {
            vValor.add(cell.getCellType() == Cell.CELL_TYPE_NUMERIC ? (Object) cell.getNumericCellValue() : cell.getStringCellValue());
        }

        return vValor;
    }

    @Test
    public void exportaColunasEmListaParaXls() throws Exception {
        VRTableEx tabela = criarTabela(true, dados());
        VRTableExportacaoPlanilhaGUI dialogo = new VRTableExportacaoPlanilhaGUI();
        dialogo.carregarColunaTabela(tabela);
        dialogo.selecionarTodos(true);

        Sheet planilha = exportar(dialogo, ".xls");

        // The exported columns are Descrição, Código, Valor and Ativo in A to D. The group row has
        // Produto in A, an empty B and Venda in C, and no cell under the ungrouped Ativo.
        assertEquals(Arrays.asList("Produto", "", "Venda"), linha(planilha, 0));
        // The single cell C1 still counts as a merged region.
        assertEquals(2, planilha.getNumMergedRegions());
        assertEquals("A1:B1", planilha.getMergedRegion(0).formatAsString());
        assertEquals("C1", planilha.getMergedRegion(1).formatAsString());
        assertEquals(Arrays.asList("Descrição", "Código", "Valor", "Ativo"), linha(planilha, 1));
        assertEquals(Arrays.asList("ARROZ", "0012", 1234.56, "SIM"), linha(planilha, 2));
        assertEquals(Arrays.asList("FEIJAO", "0034", -5.0, "NÃO"), linha(planilha, 3));
        // Row 4 follows header rows 0 and 1 and data rows 2 and 3. It holds the sum in column C.
        assertEquals(1229.56, planilha.getRow(4).getCell(2).getNumericCellValue(), 0.001);
    }

    @Test
    public void exportaColunasEmVetorParaXlsxSemAColunaDesmarcada() throws Exception {
        VRTableEx tabela = criarTabela(false, dados());
        VRTableExportacaoPlanilhaGUI dialogo = new VRTableExportacaoPlanilhaGUI();
        dialogo.carregarColunaTabela(tabela);
        dialogo.selecionarTodos(true);
        // The second radio button is the .xlsx option, and the first table inside the dialog is
        // the grid of columns.
        VRRadioButton optXlsx = TesteSwing.componentes(dialogo, VRRadioButton.class).get(1);
        VRTable tblPlanilha = TesteSwing.componentes(dialogo, VRTable.class).get(0);

        // Marca .xlsx e desmarca Ativo, a linha 3 da grade.
        SwingUtilities.invokeAndWait(() -> {
            optXlsx.doClick();
            // The grid lists the four exportable columns, so row 3 is Ativo.
            tblPlanilha.setValueAt(false, 3, 0);
        });
        Sheet planilha = exportar(dialogo, ".xlsx");

        assertEquals(Arrays.asList("Produto", "", "Venda"), linha(planilha, 0));
        assertEquals(Arrays.asList("Descrição", "Código", "Valor"), linha(planilha, 1));
        assertEquals(Arrays.asList("ARROZ", "0012", 1234.56), linha(planilha, 2));
        assertEquals(1229.56, planilha.getRow(4).getCell(2).getNumericCellValue(), 0.001);
    }

    @Test
    public void tabelaVaziaOuNadaMarcado() throws Exception {
        VRTableExportacaoPlanilhaGUI dialogo = new VRTableExportacaoPlanilhaGUI();

        try {
            // An empty model with five columns makes carregarColunaTabela throw before any export.
            dialogo.carregarColunaTabela(criarTabela(true, new Object[0][5]));
            throw new AssertionError();
        } catch (VRException ex) {
            assertEquals("Não existem registros a serem exportados!", ex.getMessage());
        }

        // criarTabela overwrites frame and @After disposes only the last one, so the first frame
        // is closed here.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        dialogo.carregarColunaTabela(criarTabela(true, dados()));

        try {
            // selecionarTodos(true) was never called, so no column is marked and exportar refuses.
            dialogo.exportar();
            throw new AssertionError();
        } catch (VRException ex) {
            assertEquals("Nenhum item selecionado!", ex.getMessage());
        }
    }
}
