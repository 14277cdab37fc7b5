/*
 * Starts the sample program. It shows the splash, reads the connection settings, opens the shared
 * database connection, and then builds a frame with three parts: a mercadológico lookup field at
 * the top, a grouped, exportable table in the center, and a footer holding an export button and an
 * event label. A progress window counts the two build steps. Both the splash and the progress
 * window are disposed before the frame becomes visible. An exception while connecting leaves main
 * before any of the screen is built.
 */
package selnevan.exemplo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.WindowConstants;

import selnevan.bean.button.VRButton;
import selnevan.bean.consultaMercadologico.VRConsultaMercadologico;
import selnevan.bean.consultaMercadologico.VREventoConsultaMercadologico;
import selnevan.bean.consultaMercadologico.VREventoConsultaMercadologicoListener;
import selnevan.bean.frame.VRFrame;
import selnevan.bean.panel.VRPanel;
import selnevan.bean.table.VRColumnGroup;
import selnevan.bean.table.VRColumnTable;
import selnevan.bean.tableEx.VRTableEx;
import selnevan.bean.tableEx.VRTableExportacaoPlanilhaGUI;
import selnevan.classe.Conexao;
import selnevan.classe.ProgressBar;
import selnevan.classe.Properties;
import selnevan.classe.SplashScreen;
import selnevan.classe.Util;

/**
 * Exemplo de uso da biblioteca, como um programa a usaria: lê o banco de exemplo.properties,
 * abre a conexão e a tela com a consulta de mercadológico e uma tabela exportável.
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        SplashScreen.show();
        SplashScreen.setSobre("Exemplo selnevan", "1.0", "Consulta de mercadológico e exportação de planilha");
        SplashScreen.setImagem("/selnevan/img/gerar.png");
        SplashScreen.setStatus("Conectando ao banco...");

        // The connection is opened before the screen is built because Conexao hands out every
        // statement from the static connection that this call sets.
        Properties oProperties = new Properties("exemplo/exemplo.properties");
        Conexao.abrirConexao(oProperties.getString("ip"), oProperties.getInt("porta"), oProperties.getString("banco"), oProperties.getString("usuario"), oProperties.getString("senha"));

        ProgressBar.show();
        ProgressBar.setStatus("Montando a tela...");
        // A maximum of 2 matches the two ProgressBar.next() calls below: one after the lookup
        // field and one after the table and layout.
        ProgressBar.setMaximum(2);

        final VRFrame frame = new VRFrame();
        frame.setTitle("Exemplo selnevan");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        // Final so that the anonymous listener can change its text when an event arrives.
        final JLabel lblEvento = new JLabel("Digite um código e saia do campo, ou tecle F9.");
        final VRConsultaMercadologico consulta = new VRConsultaMercadologico();
        consulta.setLista(true);
        consulta.addEventoConsultaMercadologicoListener(new VREventoConsultaMercadologicoListener() {
            public void abreTelaConsulta(VREventoConsultaMercadologico evt) {
                lblEvento.setText("Evento abreTelaConsulta");
            }

            // Reads the description from the field itself, not from the event object.
            public void aposConsulta(VREventoConsultaMercadologico evt) {
                lblEvento.setText("Evento aposConsulta: " + consulta.getDescricao());
            }
        });
        ProgressBar.next();

        // Kept in a variable so its public soma flag can be set after construction. Alignment 4 is
        // right-aligned, which suits the numeric columns.
        VRColumnTable valor = new VRColumnTable("Valor", 90, true, 4, false, null);
        valor.soma = true;
        List<VRColumnTable> vColuna = new ArrayList<>();
        vColuna.add(new VRColumnTable("Código", 60, true, 2, false, null));
        vColuna.add(new VRColumnTable("Descrição", 200, true, 2, false, null));
        vColuna.add(new VRColumnTable("Quantidade", 80, true, 4, false, null));
        vColuna.add(valor);

        // setModel sets each definition's id to its position and creates the table columns that
        // the groups below fetch by index.
        final VRTableEx tabela = new VRTableEx();
        tabela.setModel(new Object[][]{
            {"0012", "ARROZ 5KG", "3", "59,70"},
            {"0034", "FEIJAO 1KG", "10", "89,90"},
            {"0056", "REFRIGERANTE LATA", "24", "1.080,00"}
        }, vColuna);

        // The groups must be built after setModel, because before it the column model is empty and
        // getColumn(0) would fail. Columns 0 and 1 go under Produto, and 2 and 3 under Venda.
        VRColumnGroup produto = new VRColumnGroup("Produto");
        produto.add(tabela.getColumnModel().getColumn(0));
        produto.add(tabela.getColumnModel().getColumn(1));
        VRColumnGroup venda = new VRColumnGroup("Venda");
        venda.add(tabela.getColumnModel().getColumn(2));
        venda.add(tabela.getColumnModel().getColumn(3));
        tabela.getTableHeader().addColumnGroup(produto);
        tabela.getTableHeader().addColumnGroup(venda);

        VRButton btnExportar = new VRButton();
        btnExportar.setText("Exportar planilha");
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    // Each click builds a new export form from the table as it is at that moment.
                    // Any failure is shown in an error dialog titled with the frame's title.
                    VRTableExportacaoPlanilhaGUI form = new VRTableExportacaoPlanilhaGUI();
                    form.carregarColunaTabela(tabela);
                    form.setVisible(true);
                } catch (Exception ex) {
                    Util.exibirMensagemErro(ex, frame.getTitle());
                }
            }
        });

        VRPanel pnlRodape = new VRPanel();
        pnlRodape.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlRodape.add(btnExportar);
        pnlRodape.add(lblEvento);

        // The lookup field sits above, the table takes the remaining space, and the footer sits
        // below.
        frame.add(consulta, BorderLayout.NORTH);
        frame.add(tabela, BorderLayout.CENTER);
        frame.add(pnlRodape, BorderLayout.SOUTH);
        frame.setSize(640, 320);
        // Called after setSize so that the final size is what gets centered on the screen.
        frame.setLocationRelativeTo(null);
        ProgressBar.next();

        // Both helper windows are disposed before the frame is shown, so neither stays open over
        // it.
        ProgressBar.dispose();
        SplashScreen.dispose();
        frame.setVisible(true);
    }
}
