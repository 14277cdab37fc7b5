/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm (see CommPortIdentifier).
 */
package gnu.io;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

    public void serialEvent(SerialPortEvent ev);
}
