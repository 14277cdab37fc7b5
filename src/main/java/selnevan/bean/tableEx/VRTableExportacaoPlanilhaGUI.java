/*
 * Shows a modal list of a VRTableEx's visible columns, lets the user tick which to export and
 * which to total, writes them to a spreadsheet in vr/tmp under Util.getRoot(), and then asks the
 * desktop to open it. carregarColunaTabela must run first. It stores the source table and the
 * visible model indices in colunas, and it fills tblPlanilha with one row per visible column.
 * exportar then builds the sheet from those grid rows in this order: an optional merged row of
 * column-group titles, a bold header row, one row per source row with each displayed value turned
 * into a number or kept as text, and an optional totals row. The Gerar button hides the dialog and
 * calls exportar.
 */
package selnevan.bean.tableEx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import selnevan.bean.button.VRButton;
import selnevan.bean.buttonGroup.VRButtonGroup;
import selnevan.bean.buttonLink.VRButtonLink;
import selnevan.bean.checkBox.VRCheckBox;
import selnevan.bean.comboBox.VRComboBox;
import selnevan.bean.dialog.VRDialog;
import selnevan.bean.frame.VRFrame;
import selnevan.bean.internalFrame.VRInternalFrame;
import selnevan.bean.panel.VRPanel;
import selnevan.bean.radioButton.VRRadioButton;
import selnevan.bean.table.VRColumnTable;
import selnevan.bean.table.VRGroupableTableHeader;
import selnevan.bean.table.VRTable;
import selnevan.bean.textField.VRTextField;
import selnevan.classe.Util;
import selnevan.classe.VRException;
import selnevan.remote.Arquivo;

/**
 * Modal column picker and spreadsheet writer for one VRTableEx. Its state lives in tabelaOrigem,
 * colunas and the tblPlanilha grid, and each carregarColunaTabela call replaces all three.
 */
public class VRTableExportacaoPlanilhaGUI extends VRDialog {

    /**
     * A dot followed by exactly three digits is a thousands separator; any other dot, as in "1.5",
     * is the decimal point.
     */
    private static final String PONTO_MILHAR = "[.](?=[0-9]{3}([^0-9]|$))";

    /**
     * Source table set by carregarColunaTabela. exportar reads it without a null check, so a table
     * must have been loaded first.
     */
    private VRTableEx tabelaOrigem = null;
    /**
     * Model indices of the source columns marked visible, in column order. Grid row k of
     * tblPlanilha describes source column colunas.get(k), and exportar uses contains and indexOf
     * on this list to find a column's grid row.
     */
    List<Integer> colunas = null;

    /**
     * Creates new form VRTableExportacaoPlanilhaGUI
     */
    public VRTableExportacaoPlanilhaGUI() throws Exception {
        initComponents();
        centralizarForm();
    }

    @Override
    public void sair() throws Exception {
        // Only hides the dialog. The loaded table and the grid selections stay in place, which
        // lets btnAbrirActionPerformed call exportar right after this.
        setVisible(false);
    }

    /**
     * Throws VRException for a table with no rows. Column metadata comes from getvColuna() when it
     * is non-null and from getColunas() otherwise. One grid row is built per visible column with
     * four cells: a false selection flag, the column title, a VRCheckBox for totals, and an id
     * string that exportar parses back into a source column index.
     */
    public void carregarColunaTabela(VRTableEx i_tabela) throws Exception {
        if (i_tabela.getRowCount() <= 0) {
            throw new VRException("Não existem registros a serem exportados!");
        }

        tabelaOrigem = i_tabela;

        // The .xls format holds at most 65536 rows per sheet, so tables over 65000 rows are forced
        // to .xlsx with the .xls option disabled; smaller tables leave the radio choice as it is.
        if (tabelaOrigem.getRowCount() > 65000) {
            optXls.setEnabled(false);
            optXlsx.setSelected(true);
        }
        
        // Grid layout: column 0 is the selection flag, 1 the title, 2 the sum checkbox and 3 the
        // id.
        List<VRColumnTable> vColuna = new ArrayList<VRColumnTable>();
        vColuna.add(new VRColumnTable("Selecionado", 40, false, SwingConstants.CENTER, true, null));
        vColuna.add(new VRColumnTable("Coluna", 150, true, SwingConstants.LEFT, false, null));
        vColuna.add(new VRColumnTable("Soma", 40, true, SwingConstants.CENTER, true, null));
        vColuna.add(new VRColumnTable("Id", 0, false, SwingConstants.CENTER, false, null, false));
        
        // Both branches collect the same data from the two possible metadata sources: the count of
        // visible columns and their indices. For example, visible flags true, false, true give
        // contaColuna 2 and colunas [0, 2].
        int contaColuna = 0;
        colunas = new ArrayList<Integer>();
        if (tabelaOrigem.getvColuna() != null) {
            for (int col = 0; col < tabelaOrigem.getvColuna().size(); col++) {
                if (tabelaOrigem.getvColuna().get(col).visivel) {
                    contaColuna++;
                    colunas.add(col);
                }
            }
        } else {
            for (int col = 0; col < tabelaOrigem.getColunas().length; col++) {
                if (tabelaOrigem.getColunas()[col].visivel) {
                    contaColuna++;
                    colunas.add(col);
                }
            }
        }
        Object[][] dados = new Object[contaColuna][vColuna.size()];
        for (int col = 0; col < contaColuna; col++) {
            VRCheckBox chkCampo = new VRCheckBox();

            dados[col][0] = false;
            if (tabelaOrigem.getvColuna() != null) {
                dados[col][1] = tabelaOrigem.getvColuna().get(colunas.get(col)).titulo;
                // The sum checkbox is enabled and pre-ticked only for columns flagged soma. Other
                // columns get a disabled, unticked box.
                chkCampo.setEnabled(tabelaOrigem.getvColuna().get(colunas.get(col)).soma);
                chkCampo.setSelected(tabelaOrigem.getvColuna().get(colunas.get(col)).soma);
                // Here the id comes from the metadata entry at getOrdem of the column index.
                // exportar casts it to String and parses it as the source column index, so it must
                // be a numeric string.
                dados[col][3] = tabelaOrigem.getvColuna().get(tabelaOrigem.getOrdem(colunas.get(col))).id;
            } else {
                dados[col][1] = tabelaOrigem.getColunas()[colunas.get(col)].titulo;
                chkCampo.setEnabled(tabelaOrigem.getColunas()[colunas.get(col)].soma);
                chkCampo.setSelected(tabelaOrigem.getColunas()[colunas.get(col)].soma);
                // Without getvColuna the id is the model index itself. For example,
                // colunas.get(col) == 2 gives "2".
                dados[col][3] = String.valueOf(colunas.get(col));
            }

            // The checkbox object itself is the cell value. The editor and renderer installed
            // below show and toggle this same object, and exportar reads its isSelected state.
            dados[col][2] = chkCampo;
        }
        tblPlanilha.setModel(dados, vColuna);

        //Definindo um editor customizado para a coluna soma
        TableColumn colSoma = tblPlanilha.getColumnModel().getColumn(2);
        // Column 2 gets its own editor so that clicks act on the VRCheckBox stored in each cell.
        colSoma.setCellEditor(new MyDefaultCheckBoxEditor());
        colSoma.setCellRenderer(new MyTableCheckBoxRenderer());
    }

    public void exportar() throws Exception {
        // Climbs the parent chain until the enclosing internal frame, frame or dialog is found.
        // The walk has no other stop, so the source table must sit inside one of these three.
        Container oContainer = tabelaOrigem.getParent();
        while (!(oContainer instanceof VRInternalFrame)
                && !(oContainer instanceof VRFrame)
                && !(oContainer instanceof VRDialog)) {
            oContainer = oContainer.getParent();
        }
        // The window's accessible name becomes the file name, with spaces and slashes turned into
        // underscores. For example, "Vendas / Mes" gives "Vendas___Mes".
        String titulo = oContainer.getAccessibleContext().getAccessibleName().replace(" ", "_").replace("/", "_");

        // This only rejects an empty grid. Whether any row is ticked is checked later, after the
        // header row is built.
        if (tblPlanilha.getRowCount() <= 0) {
            throw new VRException("Nenhum item selecionado!");
        }

        // The output folder is created on first use. An existing file of the same name is
        // overwritten by the FileOutputStream below.
        if (!Arquivo.exists(Util.getRoot() + "vr/tmp/")) {
            Arquivo.mkdir(Util.getRoot() + "vr/tmp/");
        }

        String arquivo = "";
        Workbook wb = null;
        if (optXls.isSelected()) {
            arquivo = Util.getRoot() + "vr/tmp/" + titulo + ".xls";
            wb = new HSSFWorkbook();
        } else {
            arquivo = Util.getRoot() + "vr/tmp/" + titulo + ".xlsx";
            // The streaming workbook keeps at most 100 rows in memory and flushes older ones to
            // temporary files.
            wb = new SXSSFWorkbook(100);
        }
        int coluna = 0;
        int linha = 0;
        boolean agrupamentoAtivo = false;

        // This bold Arial 10 style is shared by the group row, the header row and the totals row.
        Font fonteCabecalho = wb.createFont();
        fonteCabecalho.setFontName("Arial");
        fonteCabecalho.setFontHeightInPoints((short) 10);
        fonteCabecalho.setBold(true);

        CellStyle estiloCabecalho = wb.createCellStyle();
        estiloCabecalho.setFont(fonteCabecalho);

        Sheet sh = wb.createSheet();
        
        // Row 0 is reserved for column-group titles. If no group text is found, linha stays 0 and
        // the header row below is created at index 0 as well.
        Row agrupamento = sh.createRow(linha);
        
        List<Integer> vColunas = new ArrayList<Integer>();
        List<SomaVO> vSoma = new ArrayList<SomaVO>();
        List<Integer> vColunaTexto = new ArrayList<Integer>();
        
        // These are parallel lists of start and end sheet columns for each group to merge. A start
        // is added when a new title appears. Ends lag one group behind and are closed either when
        // the next title starts or after the loop.
        List<Integer> vColunaAgrupamentoPrimeiraPosicao = new ArrayList<Integer>();
        List<Integer> vColunaAgrupamentoUltimaPosicao = new ArrayList<Integer>();
        String textoUltimoAgrupamento = "";
        int ultimaPosicaoAgrupamento = 0;
        // Holds every group title read, in reading order, including those of unticked columns. The
        // last two entries are compared to find where a group ends.
        List<String> vCabecalho = new ArrayList<String>();
        
        // Walks the source table's view columns. The bound is inclusive, so getColumn fails at
        // index getColumnCount and the catch below ends the loop there. Any other exception also
        // stops group handling, keeping the row built so far.
        for (int i = 0; i <= tabelaOrigem.getColumnModel().getColumnCount(); i++) {
            try {
                VRGroupableTableHeader tabelaAgrupamento = tabelaOrigem.getTableHeader();

                // Runs one pass per group that column i belongs to, creating a cell at the current
                // sheet column for each. Cells for unticked columns are created, but coluna is not
                // advanced, so the next ticked column's cell takes the same position.
                for (int j = 0; j < tabelaAgrupamento.getColumnGroups(tabelaOrigem.getColumnModel().getColumn(i)).size(); j++) {

                    Cell cell = agrupamento.createCell(coluna);
                    
                    vCabecalho.add(tabelaAgrupamento.getColumnGroups(tabelaOrigem.getColumnModel().getColumn(i)).get(j).getHeaderValue());
                    
                    // The grid row of source column i is read; an invisible column has none.
                    // Only selected columns advance coluna, so group cells line up with the
                    // exported data columns.
                    if (colunas.contains(i) && (Boolean) tblPlanilha.getValueAt(colunas.indexOf(i), 0)) {
                        // A non-empty title that differs from the previous group title starts a
                        // new group at coluna and writes the title once. A repeated title only
                        // extends ultimaPosicaoAgrupamento. An empty title leaves a blank bold
                        // cell.
                        if (!vCabecalho.get(vCabecalho.size()-1).equals("")) {
                            if (!vCabecalho.get(vCabecalho.size()-1).equals(textoUltimoAgrupamento) || textoUltimoAgrupamento.equals("")) {
                                textoUltimoAgrupamento = vCabecalho.get(vCabecalho.size()-1);
                                cell.setCellValue(textoUltimoAgrupamento);
                                agrupamentoAtivo = true;
                                vColunaAgrupamentoPrimeiraPosicao.add(coluna);
                            }
                            ultimaPosicaoAgrupamento = coluna;
                        } else {
                            cell.setCellValue("");
                        }
                        
                        // The previous group is closed at the column before when three things
                        // hold: a second or later group has started, that group has no end yet,
                        // and the title just read differs from the one read before it. For
                        // example, ticked columns titled A, A, B give starts [0, 2] and, at column
                        // 2, ends [1].
                        if (vColunaAgrupamentoPrimeiraPosicao.size() > 1 
                        		&& vColunaAgrupamentoPrimeiraPosicao.size() > vColunaAgrupamentoUltimaPosicao.size()
                        		&& !vCabecalho.get(vCabecalho.size()-1).equals(vCabecalho.get(vCabecalho.size()-2))) {
                        	vColunaAgrupamentoUltimaPosicao.add(coluna-1);
                        }
                        
                        cell.setCellStyle(estiloCabecalho);
                        coluna++;
                    }
                }
            } catch (Exception ex) {
                break;
            }
        }
        
        if (agrupamentoAtivo) {
        	//O último agrupamento ainda não tem posição final (com um único agrupamento, nenhuma foi registrada)
        	//Logo, deve ser incluída manualmente
        	if ((vColunaAgrupamentoPrimeiraPosicao.size() > 1 || vColunaAgrupamentoUltimaPosicao.size() == 0)
        		&& vColunaAgrupamentoPrimeiraPosicao.size() > vColunaAgrupamentoUltimaPosicao.size()) {
            	// Continuing the example A, A, B: starts are [0, 2] and ends [1], so
            	// ultimaPosicaoAgrupamento 2 is added, giving merges 0-1 and 2-2. With a single
            	// group A, A, starts are [0] with no ends, so end 1 is added.
            	vColunaAgrupamentoUltimaPosicao.add(ultimaPosicaoAgrupamento);
            }
            
            for (int i = 0; i < vColunaAgrupamentoUltimaPosicao.size(); i ++) {
                // Each start is paired with the end at the same index, and the merge spans row 0
                // only.
                sh.addMergedRegion(new CellRangeAddress(0, 0, vColunaAgrupamentoPrimeiraPosicao.get(i), vColunaAgrupamentoUltimaPosicao.get(i)));
            }
            
            // When a group row is present, the header moves to row 1 and data starts at row 2.
            linha = 1;
        }

        coluna = 0;
        Row cabecalho = sh.createRow(linha);

        //Definindo o cabeçalho
        for (int linhaSelecionada = 0; linhaSelecionada < tblPlanilha.getRowCount(); linhaSelecionada++) {
            // Only ticked grid rows produce a header cell. coluna counts them, so the ticked
            // columns are packed from the left in grid order, whatever gaps exist in the source.
            if ((Boolean) tblPlanilha.getValueAt(linhaSelecionada, 0)) {
                Cell cell = cabecalho.createCell(coluna);
                cell.setCellValue(tblPlanilha.getValueAt(linhaSelecionada, 1).toString());
                cell.setCellStyle(estiloCabecalho);

                // Source column index for this sheet column. vColunas.get(k) is the source column
                // written to sheet column k.
                int colunaSelecionada = Integer.parseInt((String) tblPlanilha.getValueAt(linhaSelecionada, 3));

                vColunas.add(colunaSelecionada);
                
                // A title containing any of these words, compared in upper case, marks its column
                // to be written as plain text. Its values then keep their exact characters, such
                // as leading zeros.
                if (tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("CFOP")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("CÓDIGO")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("Nº CUPOM")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("DATA")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("NCF-E")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("NF-E")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("CF-E")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("ECF")
                		|| tblPlanilha.getValueAt(linhaSelecionada, 1).toString().toUpperCase().contains("CEP")) {
                	vColunaTexto.add(colunaSelecionada);
                }

                //Somatorio
                if (((VRCheckBox) tblPlanilha.getValueAt(linhaSelecionada, 2)).isSelected()) {
                    // A ticked sum box pairs the source column with its sheet column. The total
                    // starts at 0 and is filled in the data loop.
                    SomaVO oSoma = new SomaVO();
                    oSoma.colunaDestino = coluna;
                    oSoma.colunaOrigem = colunaSelecionada;
                    oSoma.valor = 0;
                    vSoma.add(oSoma);
                }
                coluna++;
            }
        }

        // Thrown when no row is ticked. The group row may already be built at this point, but
        // nothing has been written to disk.
        if (vColunas.size() <= 0) {
            throw new VRException("Nenhum item selecionado!");
        }

        Font fontePlanilha = wb.createFont();
        fontePlanilha.setFontName("Arial");
        fontePlanilha.setFontHeightInPoints((short) 10);

        // There are three data styles. The default style has no number format, "#,##0.00" shows
        // two decimals with grouping, and "0" shows whole numbers.
        CellStyle estiloPlanilhaDefault = criarEstiloCelula(wb, fontePlanilha, "");
        CellStyle estiloPlanilhaNumero = criarEstiloCelula(wb, fontePlanilha, "#,##0.00");
        CellStyle estiloPlanilhaInteiro = criarEstiloCelula(wb, fontePlanilha, "0");
        
        // Writes one sheet row per source row, in the source table's row order, after the header
        // row.
        for (int rowIndex = 0; rowIndex < tabelaOrigem.getRowCount(); rowIndex++) {
            linha++;
            Row row = sh.createRow(linha);

            for (int colIndex = 0; colIndex < vColunas.size(); colIndex++) {
                Cell cell = row.createCell(colIndex);
                String texto = "";
                // A null value leaves texto empty. The cell is then written as empty text with the
                // default style and adds nothing to any sum.
                if (tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)) != null) {
        			// The source table's own renderer is prepared for the cell, so the exported
        			// text is what the table shows, with its formatting, and not the raw value.
        			TableCellRenderer renderer = tabelaOrigem.tblTabela.getCellRenderer(rowIndex, vColunas.get(colIndex));
        			Component comp = tabelaOrigem.tblTabela.prepareRenderer(renderer, rowIndex, vColunas.get(colIndex));
                	
                    // When the renderer is a label, its text is used. Otherwise the raw value's
                    // type decides: a String as it is, a Boolean or VRCheckBox as SIM or NÃO, text
                    // fields and link buttons by their text, and combo boxes by getDescricao. Any
                    // other type exports as empty text.
                    if (comp instanceof JLabel) {
                        texto = ((JLabel) comp).getText();
                        
                        // A label with no text falls back to its tooltip up to the first colon, so
                        // a tooltip "X: Y" gives "X". A label with no tooltip gives empty text.
                        if (texto.isEmpty()) {
                        	texto = ((JLabel) comp).getToolTipText() == null ? "" : ((JLabel) comp).getToolTipText().split(":")[0];
                        }
                    } else if (tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)) instanceof String) {
                        texto = tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)).toString();
                    } else if (tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)) instanceof Boolean) {
                        if ((Boolean) tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex))) {
                            texto = "SIM";
                        } else {
                            texto = "NÃO";
                        }
                    } else if (tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)) instanceof VRCheckBox) {
                        VRCheckBox chkCampo = (VRCheckBox) tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex));
                        if (chkCampo.isSelected()) {
                            texto = "SIM";
                        } else {
                            texto = "NÃO";
                        }
                    } else if (tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)) instanceof VRTextField) {
                        VRTextField txtCampo = (VRTextField) tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex));
                        texto = txtCampo.getText();
                    } else if (tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)) instanceof VRComboBox) {
                        VRComboBox cboCampo = (VRComboBox) tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex));
                        texto = cboCampo.getDescricao();
                    } else if (tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex)) instanceof VRButtonLink) {
                        VRButtonLink btnCampo = (VRButtonLink) tabelaOrigem.getValueAt(rowIndex, vColunas.get(colIndex));
                        texto = btnCampo.getText();
                    }
                }
                // Thousands dots are dropped and the comma becomes the decimal point, so
                // "-1.234,56" adds -1234.56 and "1.5" adds 1.5. Blank text is skipped. Any other
                // non-numeric text in a summed column throws NumberFormatException and ends the
                // export. The sum uses the displayed text, even for columns forced to text.
                for (int i = 0; i < vSoma.size(); i++) {
                    if (vSoma.get(i).colunaOrigem == vColunas.get(colIndex) && !texto.replaceAll("\\s+", "").equals("")) {
                        vSoma.get(i).valor += Double.parseDouble(texto.replaceAll(PONTO_MILHAR, "").replace(",", "."));
                    }
                }

                //Texto
                boolean isTextoEspecial = false;
                // Columns marked as text in the header pass skip number conversion entirely.
                for (Integer oColunaTexto : vColunaTexto){
                	if (oColunaTexto.intValue() == vColunas.get(colIndex).intValue()) {
                		isTextoEspecial = true;
                		break;
                	}
                }
                
                //Numero
                if (!isTextoEspecial 
                	&& texto.trim().length() != 44
                	&& ((texto.trim().contains("-") && "-".equals(texto.trim().substring(0, 1)) && isNumero(texto.trim().replace("-", "").trim()))
            		|| (isNumero(texto.trim())))
                	&& !isMercadologico(texto.trim())
                	&& !isNCM(texto.trim())
                	&& !isCEST(texto.trim())) {
                	// texto is never empty here, because isNumero needs at least one digit. A
                	// comma or a decimal dot selects the "#,##0.00" style, otherwise the integer
                	// style "0". Parsing follows the same rule as the sums, so "1.234,5" is stored
                	// as 1234.5 and "1.234" as 1234.
                	if (!texto.trim().contains(",") && isNumero(texto.trim())
                    	|| (texto.trim().contains("-") && isNumero(texto.trim().replace("-", "").trim()))
                    	|| (texto.trim().contains(","))) {
                		if (texto.trim().contains(",") || texto.trim().replaceAll(PONTO_MILHAR, "").contains(".")) {
                			cell.setCellStyle(estiloPlanilhaNumero);
                    	} else {
                    		cell.setCellStyle(estiloPlanilhaInteiro);
                    	}
                		double numeroDecimal = 0;
                		// Negative text keeps its minus for Double.parseDouble, so "-1.234,5"
                		// gives -1234.5. Positive text reaching here has no minus, so replacing
                		// "-" changes nothing.
                		if ("-".equals(texto.trim().substring(0, 1))) {
                			numeroDecimal = Double.parseDouble(texto.trim().replaceAll(PONTO_MILHAR, "").replace(",", "."));
                    	} else {
                    		numeroDecimal = Double.parseDouble(texto.trim().replaceAll(PONTO_MILHAR, "").replace(",", ".").replace("-", "."));
                    	}
                    	cell.setCellValue(numeroDecimal);
                    } else if (!texto.contains(",") && texto.contains(".")) {
                    	cell.setCellValue(Double.parseDouble(texto.trim().replace(".", "")));
                    } else {
                    	try {
                    		cell.setCellStyle(estiloPlanilhaInteiro);
                    		texto = texto.replace(".", "").replace("-", "").replace("/", "").trim();
                        	cell.setCellValue(texto);
                    	} catch (Exception ex) {
                    		cell.setCellValue(texto);
                    	}
                    }
	            } else {
	                // Text columns and any value not recognised as a number are stored as strings
	                // with no number format.
	                cell.setCellStyle(estiloPlanilhaDefault);
	                cell.setCellValue(texto);
	            }
            }
        }

        // Totals go in one extra bold row right after the last data row, each at its sheet column.
        // Columns that are not summed stay empty in this row. The header style has no number
        // format, so totals show in the General format.
        if (!vSoma.isEmpty()) {
            linha++;
            Row linhaTotalizadora = sh.createRow(linha);
            for (int i = 0; i < vSoma.size(); i++) {
                Cell celulaTotalizadora = linhaTotalizadora.createCell(vSoma.get(i).colunaDestino);
                celulaTotalizadora.setCellValue(vSoma.get(i).valor);
                celulaTotalizadora.setCellStyle(estiloCabecalho);
                sh.autoSizeColumn(vSoma.get(i).colunaDestino);
            }
        }
        
        // Every exported column is sized to its content. This runs after the totals row exists, so
        // totals count toward each width.
        for (int colIndex = 0; colIndex < vColunas.size(); colIndex++) {
        	sh.autoSizeColumn(colIndex);
        }

        FileOutputStream out = new FileOutputStream(arquivo);
        try {
            wb.write(out);
        } finally {
            out.close();
            // The streaming workbook's temporary files are deleted once the file is written.
            if (wb instanceof SXSSFWorkbook) {
                ((SXSSFWorkbook) wb).dispose();
            }
        }
        try {
            // Opens the file with the desktop's default application. If that fails it tries the
            // edit action, and as a last resort it only tells the user the file path.
            Desktop.getDesktop().open(new java.io.File(arquivo));
        } catch (Exception e) {
            try {
                Desktop.getDesktop().edit(new java.io.File(arquivo));
            } catch (Exception ex) {
                Util.exibirMensagem("A arquivo " + arquivo + " foi gerado com sucesso.", getTitle());
            }
        }
    }

    /**
     * A blank format adds no data format, which leaves the cell in the General format.
     */
    private CellStyle criarEstiloCelula(Workbook wb, Font fontePlanilha, String formato) {
        CellStyle estilo = wb.createCellStyle();
        estilo.setFont(fontePlanilha);
        if (!formato.trim().isEmpty()) {
        	estilo.setDataFormat(wb.createDataFormat().getFormat(formato));
        }
        return estilo;
    }
    
    /**
     * Accepts digits that are either plain or in dot-separated groups of three after a first group
     * of one to three. An optional comma or dot with one to four decimals may follow. For example,
     * "1.234.567,89", "1234.5" and "1.23" match, while "12,34567", "-5" and "" do not.
     */
    private boolean isNumero(String i_value) throws Exception {
    	return i_value.matches("((([0-9]{1,3}[.])+[0-9]{3})|[0-9]+)([,.][0-9]{1,4})?");
    }

	/**
	 * Matches three to five dot-separated groups of exactly three digits, for example
	 * "001.002.003".
	 */
	private boolean isMercadologico(String i_value) throws Exception {
		return i_value.matches("(([0-9]{3}[.]){2,4}([0-9]{3}))");
	}
	
	/**
	 * Matches three or four digits followed by two groups of one or two digits, all separated by
	 * dots, for example "1234.56.78".
	 */
	private boolean isNCM(String i_value) throws Exception {
        return i_value.matches("(([0-9]{3,4}[.])([0-9]{1,2}[.])([0-9]{1,2}))");
    }
	
	/**
	 * Matches three dot-separated groups of two or three digits, for example "12.345.67".
	 */
	private boolean isCEST(String i_value) throws Exception {
        return i_value.matches("(([0-9]{2,3}[.])([0-9]{2,3}[.])([0-9]{2,3}))");
    }
    
    private void selecionarTodos() throws Exception {
        selecionarTodos(chkTodos.isSelected());
    }

    /**
     * Sets the box and the selection flag of every grid row to i_selecionado. The sum boxes are
     * left unchanged.
     */
    public void selecionarTodos(boolean i_selecionado) throws Exception {
        chkTodos.setSelected(i_selecionado);
        for (int i = 0; i < tblPlanilha.getRowCount(); i++) {
            tblPlanilha.setValueAt(i_selecionado, i, 0);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        vRButtonGroup1 = new VRButtonGroup();
        vRPanel1 = new VRPanel();
        btnSair = new VRButton();
        btnAbrir = new VRButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPlanilha = new VRTable();
        chkTodos = new VRCheckBox();
        optXlsx = new VRRadioButton();
        optXls = new VRRadioButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportação Planilha");
        // Modal, so showing the dialog blocks the caller until the dialog is hidden, for example
        // by sair.
        setModal(true);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                formComponentHidden(evt);
            }
        });

        btnSair.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selnevan/img/sair.png"))); // NOI18N
        btnSair.setText("Sair");
        btnSair.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        btnAbrir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selnevan/img/gerar.png"))); // NOI18N
        btnAbrir.setText("Gerar");
        btnAbrir.setFocusable(false);
        btnAbrir.setMaximumSize(new java.awt.Dimension(71, 25));
        btnAbrir.setMinimumSize(new java.awt.Dimension(71, 25));
        btnAbrir.setPreferredSize(new java.awt.Dimension(71, 25));
        btnAbrir.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAbrir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAbrirActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout vRPanel1Layout = new javax.swing.GroupLayout(vRPanel1);
        vRPanel1.setLayout(vRPanel1Layout);
        vRPanel1Layout.setHorizontalGroup(
            vRPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, vRPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(btnAbrir, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSair, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        vRPanel1Layout.setVerticalGroup(
            vRPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(btnSair, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(btnAbrir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Empty placeholder model; carregarColunaTabela installs the real one.
        tblPlanilha.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblPlanilha.setHabilitaOrdenacao(false);
        jScrollPane1.setViewportView(tblPlanilha);

        chkTodos.setText("Selecionar todos");
        chkTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkTodosActionPerformed(evt);
            }
        });

        vRButtonGroup1.add(optXlsx);
        optXlsx.setText(".xlsx");
        optXlsx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optXlsxActionPerformed(evt);
            }
        });

        vRButtonGroup1.add(optXls);
        // .xls is the default format, and carregarColunaTabela switches to .xlsx for large tables.
        optXls.setSelected(true);
        optXls.setText(".xls");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(chkTodos, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(optXls, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(optXlsx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(vRPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkTodos, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(optXlsx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(optXls, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(vRPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSairActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_btnSairActionPerformed
        try {
            sair();
        } catch (Exception ex) {
            Util.exibirMensagemErro(ex, getTitle());
        }
    }//GEN-LAST:event_btnSairActionPerformed

    private void formComponentHidden(java.awt.event.ComponentEvent evt){//GEN-FIRST:event_formComponentHidden

    }//GEN-LAST:event_formComponentHidden

    /**
     * Hides the dialog before exporting. If exportar throws, including its VRException checks, the
     * message is shown and the dialog stays hidden.
     */
    private void btnAbrirActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_btnAbrirActionPerformed
        try {
            sair();
            exportar();
        } catch (Exception ex) {
            Util.exibirMensagemErro(ex, getTitle());
        }
    }//GEN-LAST:event_btnAbrirActionPerformed

    private void chkTodosActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_chkTodosActionPerformed
        try {
            selecionarTodos();
        } catch (Exception ex) {
            Util.exibirMensagemErro(ex, getTitle());
        }
    }//GEN-LAST:event_chkTodosActionPerformed

    private void optXlsxActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_optXlsxActionPerformed
    }//GEN-LAST:event_optXlsxActionPerformed

    /**
     * Classe usada para definir uma CheckBox no corpo de uma JTable.
     */
    private class MyDefaultCheckBoxEditor extends DefaultCellEditor {

        /**
         * The value last handed to the table for editing. Returning it as the edited value lets
         * the model keep the same checkbox object.
         */
        private Object obj = null;

        public MyDefaultCheckBoxEditor() {
            super(new VRCheckBox());
        }

        /**
         * Returns the cell's own VRCheckBox as the editor component, so a click toggles the stored
         * object directly. A null cell gets no editor component.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value == null) {
                return null;
            }

            obj = value;
            return (Component) value;
        }

        @Override
        public Object getCellEditorValue() {
            return obj;
        }
    }

    /**
     * Renders each cell with the VRCheckBox stored in it rather than a shared component, centred.
     * In column 2 it uses the selection colour for selected rows, the plain table background on
     * even rows and Util.COR_ZEBRADO on odd rows.
     */
    private class MyTableCheckBoxRenderer extends VRCheckBox implements TableCellRenderer {

        public MyTableCheckBoxRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            VRCheckBox chkCampo = (VRCheckBox) value;
            chkCampo.setHorizontalAlignment(SwingConstants.CENTER);
            if (column == 2) {
                if (isSelected) {
                    chkCampo.setBackground(UIManager.getColor("Table.selectionBackground"));
                } else if (row % 2 == 0) {
                    chkCampo.setBackground(UIManager.getColor("Table.background"));
                } else {
                    chkCampo.setBackground(Util.COR_ZEBRADO);
                }
            }
            return (Component) value;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private selnevan.bean.button.VRButton btnAbrir;
    private selnevan.bean.button.VRButton btnSair;
    private selnevan.bean.checkBox.VRCheckBox chkTodos;
    private javax.swing.JScrollPane jScrollPane1;
    private selnevan.bean.radioButton.VRRadioButton optXls;
    private selnevan.bean.radioButton.VRRadioButton optXlsx;
    /**
     * Grid with one row per visible source column: column 0 holds the Boolean selection, 1 the
     * title, 2 the VRCheckBox sum choice and 3 the numeric id string.
     */
    private selnevan.bean.table.VRTable tblPlanilha;
    private selnevan.bean.buttonGroup.VRButtonGroup vRButtonGroup1;
    private selnevan.bean.panel.VRPanel vRPanel1;
    // End of variables declaration//GEN-END:variables

    private class SomaVO {

        /**
         * Index of the source column in tabelaOrigem whose displayed values are added up.
         */
        public int colunaOrigem = 0;
        /**
         * Sheet column where the total is written in the totals row.
         */
        public int colunaDestino = 0;
        /**
         * Running total, which grows by each parsed non-blank value of the source column.
         */
        public double valor = 0;
    }
}
