/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm: RXTX's native library crashes the
 * JVM here when an output stream is flushed. A port is a device file; its streams read and write
 * that file. Members that SComm calls only.
 */
package gnu.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Identifies a port: the serial ports /dev/ttyS*, /dev/ttyUSB*, /dev/ttyACM*, the parallel ports
 * /dev/lp*, and the files named in the system properties gnu.io.rxtx.SerialPorts and
 * gnu.io.rxtx.ParallelPorts (paths joined by ':').
 */
public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;
    private static final Set<String> vPortaAberta = Collections.synchronizedSet(new HashSet<String>());
    private final String nome;
    private final int tipo;

    private CommPortIdentifier(String i_nome, int i_tipo) {
        nome = i_nome;
        tipo = i_tipo;
    }

    public static Enumeration getPortIdentifiers() {
        List<CommPortIdentifier> vPorta = new ArrayList<>();
        String[] vDispositivo = new File("/dev").list();

        for (String dispositivo : vDispositivo == null ? new String[0] : vDispositivo) {
            if (dispositivo.matches("tty(S|USB|ACM)[0-9]+")) {
                vPorta.add(new CommPortIdentifier("/dev/" + dispositivo, PORT_SERIAL));
            } else if (dispositivo.matches("lp[0-9]+")) {
                vPorta.add(new CommPortIdentifier("/dev/" + dispositivo, PORT_PARALLEL));
            }
        }

        adicionar(vPorta, System.getProperty("gnu.io.rxtx.SerialPorts"), PORT_SERIAL);
        adicionar(vPorta, System.getProperty("gnu.io.rxtx.ParallelPorts"), PORT_PARALLEL);

        return Collections.enumeration(vPorta);
    }

    private static void adicionar(List<CommPortIdentifier> o_vPorta, String i_portas, int i_tipo) {
        if (i_portas != null) {
            for (String porta : i_portas.split(":")) {
                if (new File(porta).exists()) {
                    o_vPorta.add(new CommPortIdentifier(porta, i_tipo));
                }
            }
        }
    }

    /**
     * Returns null when no port has that name.
     */
    public static CommPortIdentifier getPortIdentifier(String i_nome) {
        for (Enumeration e = getPortIdentifiers(); e.hasMoreElements();) {
            CommPortIdentifier cp = (CommPortIdentifier) e.nextElement();

            if (cp.getName().equals(i_nome)) {
                return cp;
            }
        }

        return null;
    }

    public String getName() {
        return nome;
    }

    public int getPortType() {
        return tipo;
    }

    /**
     * Throws PortInUseException while the port is open.
     */
    public CommPort open(String i_dono, int i_timeout) throws Exception {
        if (!vPortaAberta.add(nome)) {
            throw new PortInUseException();
        }

        try {
            return tipo == PORT_SERIAL ? new SerialPort(nome) : new ParallelPort(nome);
        } catch (Exception ex) {
            vPortaAberta.remove(nome);
            throw ex;
        }
    }

    static void fechar(String i_nome) {
        vPortaAberta.remove(i_nome);
    }
}
