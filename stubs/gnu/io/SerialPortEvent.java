/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm (see CommPortIdentifier).
 */
package gnu.io;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {

    public static final int DATA_AVAILABLE = 1;
    private final int tipo;

    public SerialPortEvent(SerialPort i_porta, int i_tipo) {
        super(i_porta);
        tipo = i_tipo;
    }

    public int getEventType() {
        return tipo;
    }
}
