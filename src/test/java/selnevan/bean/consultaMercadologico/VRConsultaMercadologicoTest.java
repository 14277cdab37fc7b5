/*
 * Swing tests for VRConsultaMercadologico. Each test puts the component and a second text field in
 * a visible frame, focuses the component's private code field (read by reflection), and types real
 * keystrokes with java.awt.Robot. Descriptions are checked after focus moves to the other field,
 * which triggers the lookup. Every listener callback is recorded in vEvento, so tests can assert
 * which events fired and in what order. The mercadologico table is refilled once per class with
 * four rows whose codes have three, four or five non-zero parts.
 */
package selnevan.bean.consultaMercadologico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import selnevan.TesteSwing;
import selnevan.bean.table.VRTable;
import selnevan.bean.textField.VRTextField;
import selnevan.classe.Conexao;
import selnevan.classe.Util;

/**
 * O campo numa janela, com um segundo campo para onde o foco vai; digita pelo teclado.
 */
public class VRConsultaMercadologicoTest {

    private JFrame frame;
    private VRConsultaMercadologico consulta;
    private VRTextField txtCodigo;
    private JTextField txtOutro;
    /**
     * Filled by the listener on the event thread and read by the test thread. Each aposConsulta
     * entry carries the description current when the event fired.
     */
    private final List<String> vEvento = new ArrayList<>();
    private Robot robo;

    @BeforeClass
    public static void criarMercadologicos() throws Exception {
        TesteSwing.abrirConexao();
        // Deletes every row, then inserts fixed ones: 001.002.003 maps to BEBIDAS and 001.002.004
        // to LATICINIOS, the codes the tests type.
        Conexao.createStatement().execute("DELETE FROM mercadologico;"
                + " INSERT INTO mercadologico VALUES (1, 2, 3, 0, 0, 'BEBIDAS'), (1, 2, 4, 0, 0, 'LATICINIOS'),"
                + " (1, 2, 3, 4, 0, 'REFRIGERANTES'), (1, 2, 3, 4, 5, 'REFRIGERANTES LATA')");
    }

    @Before
    public void abrirJanela() throws Exception {
        robo = new Robot();
        // A 10 ms pause after each Robot event lets the event queue keep up with the keystrokes.
        robo.setAutoDelay(10);

        SwingUtilities.invokeAndWait(() -> {
            consulta = new VRConsultaMercadologico();
            txtOutro = new JTextField(10);
            frame = new JFrame("Teste");
            frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
            frame.add(consulta);
            frame.add(txtOutro);
            frame.setSize(500, 300);
            frame.setVisible(true);

            consulta.addEventoConsultaMercadologicoListener(new VREventoConsultaMercadologicoListener() {
                public void abreTelaConsulta(VREventoConsultaMercadologico evt) {
                    vEvento.add("abreTelaConsulta");
                }

                public void aposConsulta(VREventoConsultaMercadologico evt) {
                    vEvento.add("aposConsulta " + consulta.getDescricao());
                }
            });
        });

        // Robot keystrokes go to whatever owns the focus, so the code field must hold focus before
        // any test types.
        txtCodigo = campo("txtCodigo");
        focar(txtCodigo);
    }

    @After
    public void fecharJanela() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Reads a private field of the component by name. A missing name or an access failure becomes
     * a RuntimeException, and the caller's assignment type decides T, so a wrong type fails with
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    private <T> T campo(String i_nome) {
        try {
            Field campo = VRConsultaMercadologico.class.getDeclaredField(i_nome);
            campo.setAccessible(true);
            return (T) campo.get(consulta);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * requestFocusInWindow only asks for focus, which arrives later, so the method polls until the
     * component owns it.
     */
    private void focar(java.awt.Component i_componente) throws Exception {
        SwingUtilities.invokeAndWait(() -> i_componente.requestFocusInWindow());
        TesteSwing.esperar(() -> i_componente.isFocusOwner());
    }

    private void teclar(int... i_teclas) throws Exception {
        for (int tecla : i_teclas) {
            robo.keyPress(tecla);
            robo.keyRelease(tecla);
        }
    }

    /**
     * Digita os dígitos no campo e espera que ele mostre i_texto.
     */
    private void digitar(String i_digitos, String i_texto) throws Exception {
        int[] vTecla = new int[i_digitos.length()];

        for (int i = 0; i < vTecla.length; i++) {
            // Maps each digit to its key code: '7' gives VK_0 + 7, which is VK_7 because the digit
            // key codes are consecutive. A non-digit character would give an unrelated key.
            vTecla[i] = KeyEvent.VK_0 + i_digitos.charAt(i) - '0';
        }

        teclar(vTecla);
        // Waits for the masked text, for example 001002003 shown as 001.002.003.
        TesteSwing.esperar(() -> txtCodigo.getText().equals(i_texto));
    }

    @Test
    public void codigoDigitadoExibeDescricaoAoSairDoCampo() throws Exception {
        digitar("001002003", "001.002.003");
        focar(txtOutro);

        assertEquals("BEBIDAS", consulta.getDescricao());
        assertEquals(Arrays.asList("aposConsulta BEBIDAS"), vEvento);

        focar(txtCodigo);
        // Nine backspaces, one per typed digit, empty the field.
        teclar(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
        TesteSwing.esperar(() -> txtCodigo.getText().isEmpty());
        focar(txtOutro);
        assertEquals("", consulta.getDescricao());
    }

    @Test
    public void codigoInexistenteExibeErro() throws Exception {
        digitar("009009009", "009.009.009");
        // invokeLater is used instead of focar because the focus loss opens a modal message, which
        // would keep an invokeAndWait from returning until fecharMensagem closes the message.
        SwingUtilities.invokeLater(() -> txtOutro.requestFocusInWindow());

        assertEquals("Registro(s) não encontrado(s)!", TesteSwing.fecharMensagem());
        assertEquals("", consulta.getDescricao());
        assertTrue(vEvento.isEmpty());
    }

    @Test
    public void codigoIncompletoNaoConsultaNemExibeMensagem() throws Exception {
        // Five digits leave the rest of the mask blank, shown as spaces.
        digitar("00100", "001.00 .   ");
        focar(txtOutro);
        // Running an empty task through invokeAndWait drains the events queued before it, so any
        // message the focus change would open has had its chance to appear.
        SwingUtilities.invokeAndWait(() -> { });

        for (Window janela : Window.getWindows()) {
            assertFalse(janela instanceof JDialog && janela.isShowing());
        }
        assertEquals("", consulta.getDescricao());
        assertTrue(vEvento.isEmpty());
        assertEquals("001.00 .   ", txtCodigo.getText());
    }

    @Test
    public void f9EBotaoAbremTelaDeConsulta() throws Exception {
        teclar(KeyEvent.VK_F9);
        // F9 on the focused field fires abreTelaConsulta once; clicking the visible button with
        // empty text fires it a second time.
        TesteSwing.esperar(() -> vEvento.size() == 1);
        TesteSwing.clicar("");
        assertEquals(Arrays.asList("abreTelaConsulta", "abreTelaConsulta"), vEvento);
    }

    @Test
    public void listaJuntaCodigosExcluiELimpa() throws Exception {
        // List mode is turned on and btnLista is clicked before any code is typed.
        SwingUtilities.invokeAndWait(() -> consulta.setLista(true));
        SwingUtilities.invokeAndWait(() -> ((javax.swing.AbstractButton) campo("btnLista")).doClick());
        VRTable tblLista = campo("tblLista");

        // Depois de cada código, o campo limpa e volta a ter o foco para o próximo.
        for (String codigo : new String[]{"001002003", "001002004"}) {
            focar(txtCodigo);
            // The regex inserts the dots, turning 001002004 into 001.002.004.
            digitar(codigo, codigo.replaceAll("(...)(...)(...)", "$1.$2.$3"));
            SwingUtilities.invokeAndWait(() -> txtOutro.requestFocusInWindow());
            // The component clears the field and takes focus back itself, which shows that the
            // code went into the list.
            TesteSwing.esperar(() -> txtCodigo.isFocusOwner() && txtCodigo.getText().isEmpty());
        }

        assertEquals(2, tblLista.getRowCount());
        assertEquals("001.002.003", tblLista.getValueAt(0, 1));

        // Marks column 0 of the first row, the 001.002.003 entry, so Excluir removes it and leaves
        // only 1, 2, 4.
        SwingUtilities.invokeAndWait(() -> tblLista.setValueAt(true, 0, 0));
        TesteSwing.clicar("Excluir");
        List<VRConsultaMercadologico.ListaMercadologicoVO> vMercadologico = consulta.getMercadologico();
        assertEquals(1, vMercadologico.size());
        assertEquals(Arrays.asList(1, 2, 4), Arrays.asList(vMercadologico.get(0).mercadologico1, vMercadologico.get(0).mercadologico2, vMercadologico.get(0).mercadologico3));

        TesteSwing.clicar("Limpar");
        assertTrue(consulta.getMercadologico().isEmpty());
    }

    @Test
    public void niveis4E5() throws Exception {
        SwingUtilities.invokeAndWait(() -> consulta.setNivel(4));
        // Level 4 holds 12 digits, so the thirteenth typed digit, 9, is dropped and the field
        // shows 001.002.003.004.
        digitar("0010020030049", "001.002.003.004");
        focar(txtOutro);
        assertEquals("REFRIGERANTES", consulta.getDescricao());

        // Raising the level to 5 keeps the four parts already typed, so typing 005 fills the
        // fifth.
        SwingUtilities.invokeAndWait(() -> consulta.setNivel(5));
        focar(txtCodigo);
        digitar("005", "001.002.003.004.005");
        focar(txtOutro);
        assertEquals("REFRIGERANTES LATA", consulta.getDescricao());
    }

    @Test
    public void obrigatorioPintaOCampo() throws Exception {
        SwingUtilities.invokeAndWait(() -> consulta.setObrigatorio(true));
        assertEquals(Util.COR_OBRIGATORIO, txtCodigo.getBackground());

        SwingUtilities.invokeAndWait(() -> consulta.setObrigatorio(false));
        // Turning the option off restores the look-and-feel default text field background.
        assertEquals(UIManager.getColor("TextField.background"), txtCodigo.getBackground());
    }
}
