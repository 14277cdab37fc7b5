/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm (see CommPortIdentifier).
 */
package gnu.io;

import java.util.EventListener;

public interface ParallelPortEventListener extends EventListener {

    public void parallelEvent(ParallelPortEvent ev);
}
