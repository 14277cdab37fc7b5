package selnevan.bean.textField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import selnevan.classe.Fonte;

/**
 * Campo texto com máscara. "Mercadológico N" aceita N grupos de três dígitos separados por
 * pontos, que entram sozinhos, e mostra a largura toda da máscara (espaços nas posições ainda
 * não digitadas) assim que tem um dígito; "Texto" aceita texto livre.
 */
public class VRTextField extends JTextField {

    /**
     * Grupos de três dígitos da máscara; 0 é texto livre.
     */
    private int grupos = 0;
    private boolean teclaEnter = false;

    public VRTextField() {
        setFont(Fonte.getFont());

        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, texto, attr);
            }

            @Override
            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                replace(fb, offset, length, "", null);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attr) throws BadLocationException {
                String novo = texto == null ? "" : texto;

                if (grupos == 0) {
                    fb.replace(offset, length, novo, attr);
                } else if (novo.matches("[0-9.]*")) {
                    String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
                    String digitos = (atual.substring(0, offset) + novo + atual.substring(offset + length)).replaceAll("[. ]", "");
                    fb.replace(0, atual.length(), formatar(digitos), attr);
                    int n = Math.min(digitos.length(), grupos * 3);
                    setCaretPosition(n == 0 ? 0 : n + (n - 1) / 3);
                }
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (teclaEnter && evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    transferFocus();
                }
            }
        });
    }

    /**
     * Os dígitos em grupos de três separados por pontos, até o último grupo da máscara, com
     * espaços nas posições que faltam; sem dígito, "".
     */
    private String formatar(String i_digitos) {
        String digitos = i_digitos.isEmpty() ? "" : String.format("%-" + grupos * 3 + "s", i_digitos).substring(0, grupos * 3);
        String texto = "";

        for (int i = 0; i < digitos.length(); i += 3) {
            texto += (i > 0 ? "." : "") + digitos.substring(i, i + 3);
        }

        return texto;
    }

    public void setMascara(String i_mascara) {
        grupos = i_mascara.startsWith("Mercadológico ") ? Integer.parseInt(i_mascara.substring(14)) : 0;
    }

    /**
     * O texto sem os pontos e os espaços da máscara.
     */
    public String getClipText() {
        return grupos == 0 ? getText() : getText().replaceAll("[. ]", "");
    }

    public void setTeclaEnter(boolean i_teclaEnter) {
        teclaEnter = i_teclaEnter;
    }

    public void requestFocusLater() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                requestFocus();
            }
        });
    }
}
