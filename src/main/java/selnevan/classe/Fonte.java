package selnevan.classe;

import java.awt.Font;

public class Fonte {
    
    /**
     * The default font is shared. setFont replaces it for every later getFont call.
     */
    private static Font font = new Font("Tahoma", Font.PLAIN, 11);

    /**
     * Retorna o objeto font.
     */
    public static Font getFont() {
        return font;
    }

    /**
     * Define o objeto font.
     */
    public static void setFont(Font font) {
        Fonte.font = font;
    }
}
