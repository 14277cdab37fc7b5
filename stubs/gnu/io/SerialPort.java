/*
 * Stand-in for gnu.io (RXTX), written for selnevan.classe.SComm (see CommPortIdentifier): a
 * serial port over its device file. The line settings are kept on the port; a device file has
 * none to apply.
 */
package gnu.io;

import java.util.TooManyListenersException;

public class SerialPort extends CommPort {

    private SerialPortEventListener listener = null;
    private int baudrate;
    private int databits;
    private int stopbits;
    private int parity;
    private boolean rts;

    SerialPort(String i_nome) throws Exception {
        super(i_nome);
    }

    public void setSerialPortParams(int i_baudrate, int i_databits, int i_stopbits, int i_parity) {
        baudrate = i_baudrate;
        databits = i_databits;
        stopbits = i_stopbits;
        parity = i_parity;
    }

    public void setRTS(boolean i_rts) {
        rts = i_rts;
    }

    public void addEventListener(SerialPortEventListener i_listener) throws TooManyListenersException {
        if (listener != null) {
            throw new TooManyListenersException();
        }

        listener = i_listener;
    }

    public void notifyOnDataAvailable(boolean i_notificar) {
        notificar(i_notificar);
    }

    @Override
    protected void avisar() {
        listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
    }
}
