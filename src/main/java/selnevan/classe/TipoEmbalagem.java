package selnevan.classe;

/**
 * Tipo de embalagem.
 * Identifica a embalagem com relação a como o produto vem separado para venda
 */
public enum TipoEmbalagem {

    /**
     * The ids are explicit and run from 0 to 15 in declaration order. Reordering the constants
     * does not change getId.
     */
    UN(0),
    CX(1),
    LA(2),
    PT(3),
    KG(4),
    FD(5),
    MT(6),
    GF(7),
    PC(8),
    LT(9),
    FC(10),
    VD(11),
    SC(12),
    CP(13),
    BD(14),
    TP(15);

    private TipoEmbalagem(int i_id) {
        id = i_id;
    }

    public int getId() {
        return id;
    };
    private int id = 0;
}
