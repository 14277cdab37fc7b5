/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm (see CommPortIdentifier): a
 * parallel port over its device file.
 */
package gnu.io;

import java.util.TooManyListenersException;

public class ParallelPort extends CommPort {

    private ParallelPortEventListener listener = null;

    ParallelPort(String i_nome) throws Exception {
        super(i_nome);
    }

    public void addEventListener(ParallelPortEventListener i_listener) throws TooManyListenersException {
        if (listener != null) {
            throw new TooManyListenersException();
        }

        listener = i_listener;
    }

    public void notifyOnBuffer(boolean i_notificar) {
        notificar(i_notificar);
    }

    @Override
    protected void avisar() {
        listener.parallelEvent(new ParallelPortEvent(this, ParallelPortEvent.PAR_EV_BUFFER));
    }
}
