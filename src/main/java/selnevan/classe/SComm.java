package selnevan.classe;

import gnu.io.CommPortIdentifier;
import gnu.io.ParallelPort;
import gnu.io.ParallelPortEvent;
import gnu.io.ParallelPortEventListener;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Classe responsável pela comunicação com a porta serial ou paralela.
 */
public class SComm implements Runnable, SerialPortEventListener, ParallelPortEventListener {

    /**
     * These values are passed unchanged as i_parity to setSerialPortParams. The fields are public
     * and not final.
     */
    public static int PARITY_NONE = 0;
    public static int PARITY_ODD = 1;
    public static int PARITY_EVEN = 2;
    public static int PARITY_MARK = 3;
    public static int PARITY_SPACE = 4;
    private String porta;
    private int baudrate;
    private int timeout;
    private int databits;
    private int stopbits;
    private int parity;
    /**
     * Collects the text of a single event and is emptied after the listeners have been notified.
     */
    public String Dadoslidos = "";
    private CommPortIdentifier cp;
    private SerialPort serialPort;
    private ParallelPort parallelPort;
    private OutputStream outputStream;
    private InputStream inputStream;
    private Thread threadLeitura;
    /**
     * Both flags start as false, so sendData and getData do nothing until they are enabled.
     */
    private boolean leitura = false;
    private boolean escrita = false;

    /**
     * Construção da classe SComm.
     *
     * @param i_porta - Refere-se a porta onde a estão está tentando a
     * comunicação. Exemplo para SO Windows {"COM1"}
     * @param i_baudrate - "Taxa" que se refere ao funcionamento da porta
     * serial. Exemplo: {9600, 57600};
     * @param i_timeout - Tempo de resposta que deve ser enviado para porta
     * serial. Exemplo: {2000};
     * @param i_databits - A configuração dos bits de dados determinará o número
     * de bits transferidos. Exemplo: {SerialPort.DATABITS_8 ou
     * SerialPort.DATABITS_7}
     * @param i_stopbits - Com essa configuração, você estará definindo quantos
     * bits de dados serão enviados antes da linha ser liberada. Exemplo: {
     * SerialPort.STOPBITS_1 ou SerialPort.STOPBITS_2}
     * @param i_parity - Esta determina a configuração do dígito de paridade e
     * como é usado durante a transmissão. Exemplo: { SerialPort.PARITY_NONE ou
     * SerialPort.PARITY_ODD ou SerialPort.PARITY_EVEN ou
     * SerialPort.PARITY_MARK or SerialPort.PARITY_SPACE}
     */
    public SComm(String i_porta, int i_baudrate, int i_timeout, int i_databits, int i_stopbits, int i_parity) {
        // The constructor only stores the settings. Nothing is opened until portOpen is called.
        porta = i_porta;
        baudrate = i_baudrate;
        timeout = i_timeout;
        databits = i_databits;
        stopbits = i_stopbits;
        parity = i_parity;
    }

    /**
     * Habilita a escrita de dados para a porta serial.
     */
    public void setEscrita(boolean value) {
        escrita = value;
    }

    /**
     * Habilita a leitura de dados da porta serial.
     */
    public void setLeitura(boolean value) {
        leitura = value;
    }

    /**
     * Abre a comunicação com a porta selecionada.
     */
    public void portOpen() throws Exception {
        portOpen(true);
    }

    /**
     * Abre a comunicação com a porta selecionada.
     */
    public void portOpen(boolean i_utilizaRts) throws Exception {
        cp = CommPortIdentifier.getPortIdentifier(porta);

        if (cp == null) {
            throw new VRException("A porta " + porta + " não existe!");
        }

        // The port name is also passed as the owner name. A serial port waits up to timeout ms for
        // ownership, while a parallel port always waits 100 ms.
        try {
            if (cp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                serialPort = (SerialPort) cp.open(porta, timeout);
            } else if (cp.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
                parallelPort = (ParallelPort) cp.open(porta, 100);
            }
        } catch (PortInUseException ex) {
            throw new VRException("A porta " + porta + " já está sendo usada!");
        }        

        // Baud rate, data bits, stop bits and parity apply only to serial ports.
        if (cp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
            try {
                serialPort.setSerialPortParams(baudrate, databits, stopbits, parity);
            } catch (Exception ex) {
                // Rejected settings release the port opened above.
                serialPort.close();
                throw ex;
            }

            if (i_utilizaRts) {
                // portOpen() with no argument always raises RTS.
                serialPort.setRTS(true);
            }
        }
    }

    /**
     * Envia os dados para a porta serial.
     *
     * @param msg - mensagem que irá para a porta serial.
     */
    public void sendData(byte[] msg) throws Exception {
        // When writing is disabled the call silently does nothing. portOpen must have been called
        // first.
        if (escrita) {
            if (cp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                outputStream = serialPort.getOutputStream();
            } else if (cp.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
                outputStream = parallelPort.getOutputStream();
            }

            outputStream.write(msg);
            // The 100 ms pause before flushing makes each send take at least 100 ms.
            Thread.sleep(100);
            outputStream.flush();
        }
    }

    /**
     * Envia os dados para a porta serial.
     *
     * @param msg - mensagem que irá para a porta serial.
     */
    public void sendData(String msg) throws Exception {
        if (escrita) {
            if (cp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                outputStream = serialPort.getOutputStream();
            } else if (cp.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
                outputStream = parallelPort.getOutputStream();
            }

            // The message is encoded with the platform default charset.
            outputStream.write(msg.getBytes());
            Thread.sleep(100);
            outputStream.flush();
        }
    }

    /**
     * Obtém os dados para a porta serial.
     */
    public void getData() throws Exception {
        // This must follow portOpen. Calling it twice on the same open port makes addEventListener
        // throw TooManyListenersException.
        if (leitura) {
            if (serialPort != null) {
                inputStream = serialPort.getInputStream();
                serialPort.addEventListener(this);
                serialPort.notifyOnDataAvailable(true);

                // The thread only sleeps for 5 s. Incoming data is delivered through port events.
                threadLeitura = new Thread(this);
                threadLeitura.start();
            } else if (parallelPort != null) {
                inputStream = parallelPort.getInputStream();
                parallelPort.addEventListener(this);
                parallelPort.notifyOnBuffer(true);

                threadLeitura = new Thread(this);
                threadLeitura.start();
            }
        }
    }

    /**
     * Retorna a lista de portas disponíveis para conexão.
     */
    public static List<String> getPortas(boolean i_serial, boolean i_paralela) throws Exception {
        Enumeration ports = CommPortIdentifier.getPortIdentifiers();
        List<String> vPorta = new ArrayList<>();

        while (ports.hasMoreElements()) {
            CommPortIdentifier cp = (CommPortIdentifier) ports.nextElement();

            // When exactly one flag is true, only that port type is listed. With both true or both
            // false, every port is listed.
            if (i_paralela && !i_serial) {
                if (cp.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
                    vPorta.add(cp.getName());
                }
            } else if (i_serial && !i_paralela) {
                if (cp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                    vPorta.add(cp.getName());
                }
            } else {
                vPorta.add(cp.getName());
            }
        }

        return vPorta;
    }

    public void run() {
        try {
            Thread.sleep(5000);
        } catch (Exception ex) {
        }
    }

    public void serialEvent(SerialPortEvent ev) {
        // Exceptions, including those thrown by onComm overrides, are swallowed.
        try {
            switch (ev.getEventType()) {
                case SerialPortEvent.DATA_AVAILABLE:
                    byte[] bufferLeitura = null;
                    ByteArrayOutputStream outputByte = new ByteArrayOutputStream();

                    // These 50 ms pauses let further bytes arrive, so that one event collects a
                    // whole message.
                    Thread.sleep(50);

                    while (inputStream.available() > 0) {
                        bufferLeitura = new byte[inputStream.available()];
                        inputStream.read(bufferLeitura);
                        outputByte.write(bufferLeitura);
                        Thread.sleep(50);
                    }

                    byte[] bufferTotal = outputByte.toByteArray();

                    // toByteArray never returns null, so the listeners run on every DATA_AVAILABLE
                    // event, even when nothing was read.
                    if (bufferTotal != null) {
                        // The text passed to onComm(String) is trimmed, while the byte array is
                        // passed as received.
                        Dadoslidos += (new String(bufferTotal)).trim();
                        onComm(Dadoslidos);
                        onComm(bufferTotal);
                        Dadoslidos = "";
                    }

                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * fecha a comunicação com a porta serial.
     */
    public void portClose() throws Exception {
        // Closes whichever port type was opened. portOpen must have been called first.
        if (cp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
            serialPort.close();
        } else if (cp.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
            parallelPort.close();
        }
    }

    public String getPorta() {
        return porta;
    }

    public int getBaudrate() {
        return baudrate;
    }

    /**
     * These are hooks for subclasses. For each event onComm(String) is called first and
     * onComm(byte[]) second.
     */
    public void onComm(String i_dataArrival) {
    }

    public void onComm(byte[] i_dataArrival) {
    }

    @Override
    public void parallelEvent(ParallelPortEvent ppe) {
        try {
            switch (ppe.getEventType()) {
                case ParallelPortEvent.PAR_EV_BUFFER:
                    // Each read continues where the last one stopped in this 700-byte buffer; what
                    // does not fit comes with the next event. onComm(byte[]) always receives all
                    // 700 bytes.
                    byte[] bufferLeitura = new byte[700];
                    int lidos = 0;
                    Thread.sleep(50);

                    while (inputStream.available() > 0 && lidos < bufferLeitura.length) {
                        lidos += inputStream.read(bufferLeitura, lidos, bufferLeitura.length - lidos);
                    }

                    Dadoslidos += (new String(bufferLeitura)).trim();
                    onComm(Dadoslidos);
                    onComm(bufferLeitura);
                    Dadoslidos = "";
            }
        } catch (Exception ex) {
        }
    }
}
