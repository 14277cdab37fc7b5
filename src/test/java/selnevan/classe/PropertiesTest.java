/*
 * Tests Properties against a vr.properties file written in ISO-8859-1 in a temporary folder: the
 * typed getters, the defaults for a missing key, and writing a single key back to the file.
 */
package selnevan.classe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private String criarArquivo(String i_conteudo) throws Exception {
        File arquivo = pasta.newFile("vr.properties");
        Files.write(arquivo.toPath(), i_conteudo.getBytes("ISO-8859-1"));
        return arquivo.getPath();
    }

    @Test
    public void leCadaTipo() throws Exception {
        // Covers a trailing space in a value ("localhost "), a long beyond int range, and an
        // upper-case boolean.
        Properties oProperties = new Properties(criarArquivo("ip = localhost \nporta = 5432\nlimite = 9999999999\nativo = TRUE\n"));

        assertEquals("localhost", oProperties.getString("ip"));
        assertEquals(5432, oProperties.getInt("porta"));
        assertEquals(9999999999L, oProperties.getLong("limite"));
        assertTrue(oProperties.getBoolean("ativo"));
        // A missing key reads as an empty string, 0 or false.
        assertEquals("", oProperties.getString("banco"));
        assertEquals(0, oProperties.getInt("banco"));
        assertEquals(0, oProperties.getLong("banco"));
        assertFalse(oProperties.getBoolean("banco"));
    }

    @Test
    public void gravaValorTrocandoSoAChaveDada() throws Exception {
        String arquivo = criarArquivo("porta = 5432\nportaImpressora = COM1\n");

        // Each new Properties rereads the file, so the checks show what was saved. porta changes
        // while portaImpressora, which shares its prefix, stays, and loja is added with accented
        // text.
        new Properties(arquivo).setPropertie("porta", 5433);
        new Properties(arquivo).setPropertie("loja", "São João");

        Properties oProperties = new Properties(arquivo);
        assertEquals(5433, oProperties.getInt("porta"));
        assertEquals("COM1", oProperties.getString("portaImpressora"));
        assertEquals("São João", oProperties.getString("loja"));

        // Sem o arquivo para ler, a gravação falha e não cria um arquivo vazio no lugar.
        new File(arquivo).delete();
        try {
            oProperties.setPropertie("porta", 5434);
            throw new AssertionError();
        } catch (FileNotFoundException ex) {
            assertFalse(new File(arquivo).exists());
        }
    }
}
