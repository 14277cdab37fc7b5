/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm (see CommPortIdentifier): an open
 * port over its device file.
 */
package gnu.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open port. While notification is on, a watcher thread raises the port's event whenever
 * bytes are waiting to be read.
 */
public abstract class CommPort {

    private final String nome;
    private final FileInputStream entrada;
    private final FileOutputStream saida;
    private volatile boolean notificar = false;

    protected CommPort(String i_nome) throws Exception {
        nome = i_nome;
        entrada = new FileInputStream(i_nome);
        saida = new FileOutputStream(i_nome);
    }

    public InputStream getInputStream() {
        return entrada;
    }

    public OutputStream getOutputStream() {
        return saida;
    }

    /**
     * Raises the port's event for the bytes waiting.
     */
    protected abstract void avisar();

    protected void notificar(boolean i_notificar) {
        if (i_notificar && !notificar) {
            notificar = true;

            Thread observador = new Thread() {
                @Override
                public void run() {
                    try {
                        while (notificar) {
                            if (entrada.available() > 0) {
                                avisar();
                            }

                            Thread.sleep(20);
                        }
                    } catch (Exception ex) {
                    }
                }
            };

            observador.setDaemon(true);
            observador.start();
        }

        notificar = i_notificar;
    }

    public void close() {
        notificar = false;

        try {
            entrada.close();
            saida.close();
        } catch (Exception ex) {
        }

        CommPortIdentifier.fechar(nome);
    }
}
