/*
 * The undecorated opening window: a white panel with a gray line border, stacking the image,
 * project name, version, description and status text from top to bottom. setSobre and setImagem
 * change content that alters the size, so each repacks and recenters. setStatus only changes the
 * text and leaves the window size as it is.
 */
package selnevan.gui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import selnevan.classe.Fonte;

/**
 * Janela de abertura: imagem, projeto, versão, descrição e o que está sendo carregado.
 */
public class SplashScreenGUI extends javax.swing.JFrame {

    public SplashScreenGUI() {
        initComponents();
        // Centered after initComponents has packed the initial size.
        setLocationRelativeTo(null);
    }

    public void setStatus(String i_status) {
        lblStatus.setText(i_status);
    }

    /**
     * Repacks and recenters because the new texts change the window's size.
     */
    public void setSobre(String i_projeto, String i_versao, String i_descricao) {
        lblProjeto.setText(i_projeto);
        lblVersao.setText(i_versao);
        lblDescricao.setText(i_descricao);
        pack();
        setLocationRelativeTo(null);
    }

    public void setImagem(String i_imagem) {
        // getResource returns null when the path is not on the classpath, and the ImageIcon
        // constructor then fails. A path starting with "/" is looked up from the classpath root.
        lblImagem.setIcon(new ImageIcon(getClass().getResource(i_imagem)));
        pack();
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlFundo = new JPanel();
        lblImagem = new JLabel();
        lblProjeto = new JLabel();
        lblVersao = new JLabel();
        lblDescricao = new JLabel();
        lblStatus = new JLabel();

        // Must be called before pack below, because pack makes the frame displayable and
        // setUndecorated is rejected after that.
        setUndecorated(true);

        pnlFundo.setBackground(Color.WHITE);
        pnlFundo.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        // The project name uses a bold, 16-point version of the shared font.
        lblProjeto.setFont(Fonte.getFont().deriveFont(java.awt.Font.BOLD, 16f));
        lblVersao.setFont(Fonte.getFont());
        lblDescricao.setFont(Fonte.getFont());
        lblStatus.setFont(Fonte.getFont());

        GroupLayout pnlFundoLayout = new GroupLayout(pnlFundo);
        pnlFundo.setLayout(pnlFundoLayout);
        pnlFundoLayout.setAutoCreateGaps(true);
        pnlFundoLayout.setAutoCreateContainerGaps(true);
        // All labels are left-aligned. The status label prefers 360 pixels of width and may grow.
        pnlFundoLayout.setHorizontalGroup(
            pnlFundoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblImagem)
            .addComponent(lblProjeto)
            .addComponent(lblVersao)
            .addComponent(lblDescricao)
            .addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
        );
        // The labels are stacked top to bottom in the same order as the horizontal group.
        pnlFundoLayout.setVerticalGroup(
            pnlFundoLayout.createSequentialGroup()
            .addComponent(lblImagem)
            .addComponent(lblProjeto)
            .addComponent(lblVersao)
            .addComponent(lblDescricao)
            .addComponent(lblStatus)
        );

        // The panel fills the content pane's center.
        getContentPane().add(pnlFundo);

        // Sets the initial size from the labels, which are still empty.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lblDescricao;
    private JLabel lblImagem;
    private JLabel lblProjeto;
    private JLabel lblStatus;
    private JLabel lblVersao;
    private JPanel pnlFundo;
    // End of variables declaration//GEN-END:variables
}
