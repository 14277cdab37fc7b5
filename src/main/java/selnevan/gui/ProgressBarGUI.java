/*
 * A progress window for long tasks. The caller sets the status and the maximum, then calls next()
 * once per step from a worker thread. next() waits, polling every 100 ms, while Pausar is pressed,
 * and throws OperacaoCanceladaException once Cancelar has been clicked. Both buttons start hidden,
 * and setPause and setCancel reveal them.
 */
package selnevan.gui;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;

import selnevan.classe.Fonte;
import selnevan.classe.OperacaoCanceladaException;

/**
 * Janela com o status da tarefa e sua barra de progresso. A tarefa avança com next(), que espera
 * enquanto "Pausar" está pressionado e lança OperacaoCanceladaException depois de "Cancelar".
 */
public class ProgressBarGUI extends javax.swing.JFrame {

    /**
     * Set on the event thread by Cancelar and read by the worker in next(), hence volatile. It is
     * never reset, so after a cancel every later next() throws.
     */
    private volatile boolean cancelado = false;

    public ProgressBarGUI() {
        initComponents();
        // Centered after initComponents has packed it, so the final size is known.
        setLocationRelativeTo(null);
    }

    public void setStatus(String i_status) {
        lblStatus.setText(i_status);
    }

    public void setMaximum(int i_maximo) {
        barra.setMaximum(i_maximo);
    }

    /**
     * Resets only the bar; a cancel already made still holds.
     */
    public void clear() {
        barra.setValue(0);
    }

    public void next() throws Exception {
        // Must not run on the event thread while pausing is possible, because the sleep would
        // freeze the toggle button and the loop could never end. A cancel during a pause ends the
        // wait within about 100 ms.
        while (btnPausar.isSelected() && !cancelado) {
            Thread.sleep(100);
        }

        // Checked after the wait so that a cancel made while paused throws instead of advancing.
        if (cancelado) {
            throw new OperacaoCanceladaException();
        }

        // For example, with a maximum of 2, two calls move the bar 0 → 1 → 2, which is full.
        barra.setValue(barra.getValue() + 1);
    }

    public void setIndeterminate(boolean i_indeterminado) {
        barra.setIndeterminate(i_indeterminado);
    }

    /**
     * Only shows or hides the button. Clicking it is what sets the cancel flag.
     */
    public void setCancel(boolean i_cancelar) {
        btnCancelar.setVisible(i_cancelar);
    }

    public void setPause(boolean i_pausar) {
        btnPausar.setVisible(i_pausar);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblStatus = new JLabel();
        barra = new JProgressBar();
        btnPausar = new JToggleButton();
        btnCancelar = new JButton();

        // The title bar cannot close the window, so Cancelar is the only way for the user to stop
        // the task.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Aguarde...");
        setResizable(false);

        lblStatus.setFont(Fonte.getFont());
        lblStatus.setText(" ");

        barra.setStringPainted(true);

        btnPausar.setFont(Fonte.getFont());
        btnPausar.setText("Pausar");
        // Hidden by default until setPause(true).
        btnPausar.setVisible(false);

        btnCancelar.setFont(Fonte.getFont());
        btnCancelar.setText("Cancelar");
        btnCancelar.setVisible(false);
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Hidden buttons still take layout space, so revealing them later does not change the
        // window's size.
        layout.setHonorsVisibility(false);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addComponent(barra, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(btnPausar)
                .addComponent(btnCancelar))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(lblStatus)
            .addComponent(barra)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnPausar)
                .addComponent(btnCancelar))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Only sets the flag. The task stops at its next call to next().
        cancelado = true;
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JProgressBar barra;
    private JButton btnCancelar;
    private JToggleButton btnPausar;
    private JLabel lblStatus;
    // End of variables declaration//GEN-END:variables
}
