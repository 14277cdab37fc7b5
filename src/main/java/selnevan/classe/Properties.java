/*
 * Loads a key=value file into java.util.Properties once, at construction, and serves trimmed
 * values through typed getters, where a missing or blank key gives an empty string, 0 or false.
 * setPropertie rewrites the file itself through Arquivo and leaves the loaded values untouched, so
 * the getters keep returning what was read at construction until a new instance is made.
 */
package selnevan.classe;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import selnevan.remote.Arquivo;

public class Properties {

    private java.util.Properties oPropertie = null;
    private String arquivo = null;

    public Properties(String i_arquivo) throws Exception {
        arquivo = i_arquivo;
        // The file must exist and be readable, or the constructor throws.
        FileInputStream input = new FileInputStream(new File(i_arquivo));
        oPropertie = new java.util.Properties();
        oPropertie.load(input);
        input.close();
    }

    private String getPropertie(String i_key) throws Exception {
        String value = oPropertie.getProperty(i_key);

        // A missing key becomes an empty string, which the typed getters turn into their default
        // value.
        if (value == null) {
            return "";
        }

        return value.trim();
    }

    public void setPropertie(String i_key, int i_value) throws Exception {
        setPropertie(i_key, String.valueOf(i_value));
    }

    /**
     * Reads every line into memory, swaps in the new value on each line whose key matches, appends
     * the key at the end if none matched, then writes all the lines back.
     */
    public void setPropertie(String i_key, String i_value) throws Exception {
        List<String> vLine = new ArrayList<>();
        Arquivo arqProperties = null;
        boolean achou = false;

        try {
            arqProperties = new Arquivo(arquivo, "r");

            while (arqProperties.ready()) {
                String line = arqProperties.readLine();

                // Only the line whose key, the text before "=" trimmed, is i_key is replaced.
                if (!line.split("=", 2)[0].trim().equals(i_key)) {
                    vLine.add(line);
                } else {
                    // A replaced line is normalized to "key = value"; every other line, comments
                    // included, is kept as read.
                    vLine.add(i_key + " = " + i_value);
                    achou = true;
                }
            }

            if (!achou) {
                vLine.add(i_key + " = " + i_value);
            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            try {
                arqProperties.close();
            } catch (Exception ex) {
            }
        }

        // A failure reading or writing the file is thrown to the caller.
        try {
            arqProperties = new Arquivo(arquivo, "w");

            for (String line : vLine) {
                arqProperties.write(line);
            }

            arqProperties.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            try {
                arqProperties.close();
            } catch (Exception ex) {
            }
        }
    }

    public String getString(String i_key) throws Exception {
        return getPropertie(i_key);
    }

    public int getInt(String i_key) throws Exception {
        String value = getPropertie(i_key);
        if (value.equals("")) {
            return 0;
        } else {
            // Text that is not an integer, such as "abc", throws NumberFormatException.
            return Integer.parseInt(getPropertie(i_key));
        }
    }

    public long getLong(String i_key) throws Exception {
        String value = getPropertie(i_key);
        if (value.equals("")) {
            return 0;
        } else {
            return Long.parseLong(getPropertie(i_key));
        }
    }

    public boolean getBoolean(String i_key) throws Exception {
        String value = getPropertie(i_key);
        if (value.equals("")) {
            return false;
        } else {
            // Any text other than "true", ignoring case, gives false.
            return Boolean.parseBoolean(getPropertie(i_key));
        }
    }
}
