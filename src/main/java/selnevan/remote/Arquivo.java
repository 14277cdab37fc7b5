/*
 * Wraps a local text file that is opened either for reading or for writing, in ISO-8859-1, so
 * callers read or write it one line at a time and then close it. The mode chosen in the
 * constructor decides which of the two streams exists, so ready and readLine need mode "r" and
 * write needs any other mode. Two static helpers check whether a path exists and create folders.
 */
package selnevan.remote;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Arquivo texto local, lido ("r") ou gravado ("w") linha a linha em ISO-8859-1.
 */
public class Arquivo {

    private BufferedReader leitor = null;
    private BufferedWriter escritor = null;

    public Arquivo(String i_arquivo, String i_modo) throws Exception {
        // Only the exact string "r" opens the file for reading. Any other mode opens it for
        // writing, and a null mode throws NullPointerException.
        if (i_modo.equals("r")) {
            leitor = new BufferedReader(new InputStreamReader(new FileInputStream(i_arquivo), "ISO-8859-1"));
        } else {
            // FileOutputStream without append truncates an existing file.
            escritor = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(i_arquivo), "ISO-8859-1"));
        }
    }

    public boolean ready() throws Exception {
        // In write mode leitor is null, so this throws NullPointerException.
        return leitor.ready();
    }

    public String readLine() throws Exception {
        return leitor.readLine();
    }

    /**
     * Grava uma linha.
     */
    public void write(String i_linha) throws Exception {
        escritor.write(i_linha);
        escritor.newLine();
    }

    /**
     * Closes whichever stream the constructor opened.
     */
    public void close() throws Exception {
        if (leitor != null) {
            leitor.close();
        }

        if (escritor != null) {
            escritor.close();
        }
    }

    public static boolean exists(String i_arquivo) {
        return new File(i_arquivo).exists();
    }

    /**
     * Cria a pasta e as pastas acima dela que faltarem.
     */
    public static void mkdir(String i_pasta) {
        // The boolean result of mkdirs is ignored, so a failure goes unreported.
        new File(i_pasta).mkdirs();
    }
}
