package selnevan.classe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import selnevan.TesteSwing;

/**
 * Portas de teste: pares de pty ligados pelo socat. SComm usa um lado, o teste o outro.
 */
public class SCommTest {

    private static final String PASTA = System.getProperty("java.io.tmpdir") + "/selnevan-scomm-" + System.nanoTime();
    private static Process serial = null;
    private static Process paralela = null;

    private static Process ligar(String i_nome) throws Exception {
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PASTA + "/" + i_nome, "pty,raw,echo=0,link=" + PASTA + "/" + i_nome + "-par").start();
        TesteSwing.esperar(() -> new File(PASTA + "/" + i_nome + "-par").exists());
        return socat;
    }

    @BeforeClass
    public static void criarPortas() throws Exception {
        new File(PASTA).mkdirs();
        serial = ligar("serial");
        paralela = ligar("paralela");
        System.setProperty("gnu.io.rxtx.SerialPorts", PASTA + "/serial");
        System.setProperty("gnu.io.rxtx.ParallelPorts", PASTA + "/paralela");
    }

    @AfterClass
    public static void fecharPortas() {
        serial.destroy();
        paralela.destroy();
    }

    private static class Balanca extends SComm {

        LinkedBlockingQueue<Object> vRecebido = new LinkedBlockingQueue<>();

        Balanca(String i_porta) {
            super(i_porta, 9600, 2000, 8, 1, SComm.PARITY_NONE);
        }

        @Override
        public void onComm(String i_dataArrival) {
            vRecebido.add(i_dataArrival);
        }

        @Override
        public void onComm(byte[] i_dataArrival) {
            vRecebido.add(i_dataArrival);
        }
    }

    private static String lerPar(String i_porta, int i_tamanho) throws Exception {
        ByteArrayOutputStream lido = new ByteArrayOutputStream();

        try (FileInputStream par = new FileInputStream(i_porta + "-par")) {
            TesteSwing.esperar(() -> {
                while (par.available() > 0) {
                    lido.write(par.read());
                }
                return lido.size() >= i_tamanho;
            });
        }

        return lido.toString("ISO-8859-1");
    }

    private static Balanca abrir(String i_porta) throws Exception {
        Balanca balanca = new Balanca(i_porta);
        balanca.portOpen();
        balanca.setEscrita(true);
        balanca.setLeitura(true);
        balanca.getData();
        return balanca;
    }

    @Test
    public void portaSerialRecebeEEnvia() throws Exception {
        String porta = PASTA + "/serial";
        assertTrue(SComm.getPortas(true, false).contains(porta));
        assertFalse(SComm.getPortas(false, true).contains(porta));

        Balanca balanca = abrir(porta);

        try (FileOutputStream par = new FileOutputStream(porta + "-par")) {
            par.write("PESO 1,250\r\n".getBytes("ISO-8859-1"));
        }

        assertEquals("PESO 1,250", balanca.vRecebido.poll(5, TimeUnit.SECONDS));
        assertArrayEquals("PESO 1,250\r\n".getBytes("ISO-8859-1"), (byte[]) balanca.vRecebido.poll(5, TimeUnit.SECONDS));

        balanca.sendData("TARA");
        assertEquals("TARA", lerPar(porta, 4));
        balanca.sendData(new byte[]{0x05, 0x41});
        assertEquals("\u0005A", lerPar(porta, 2));

        balanca.portClose();
    }

    @Test
    public void portaInexistenteOuEmUso() throws Exception {
        try {
            new Balanca(PASTA + "/nenhuma").portOpen();
            throw new AssertionError();
        } catch (VRException ex) {
            assertEquals("A porta " + PASTA + "/nenhuma não existe!", ex.getMessage());
        }

        Balanca balanca = abrir(PASTA + "/serial");

        try {
            new Balanca(PASTA + "/serial").portOpen();
            throw new AssertionError();
        } catch (VRException ex) {
            assertEquals("A porta " + PASTA + "/serial já está sendo usada!", ex.getMessage());
        } finally {
            balanca.portClose();
        }
    }

    @Test
    public void portaParalela() throws Exception {
        String porta = PASTA + "/paralela";
        assertTrue(SComm.getPortas(false, true).contains(porta));

        Balanca impressora = abrir(porta);

        try (FileOutputStream par = new FileOutputStream(porta + "-par")) {
            par.write("OK".getBytes("ISO-8859-1"));
        }

        assertEquals("OK", impressora.vRecebido.poll(5, TimeUnit.SECONDS));
        assertEquals(700, ((byte[]) impressora.vRecebido.poll(5, TimeUnit.SECONDS)).length);

        // Mais que os 700 bytes do buffer: o que não cabe vem no evento seguinte.
        String longo = String.join("", Collections.nCopies(70, "0123456789"));
        try (FileOutputStream par = new FileOutputStream(porta + "-par")) {
            par.write((longo + "FIM").getBytes("ISO-8859-1"));
        }

        assertEquals(longo, impressora.vRecebido.poll(5, TimeUnit.SECONDS));
        impressora.vRecebido.poll(5, TimeUnit.SECONDS);
        assertEquals("FIM", impressora.vRecebido.poll(5, TimeUnit.SECONDS));

        impressora.sendData("IMPRIMIR");
        assertEquals("IMPRIMIR", lerPar(porta, 8));

        impressora.portClose();
    }
}
