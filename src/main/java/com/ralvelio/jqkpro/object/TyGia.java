package com.ralvelio.jqkpro.object;

/**
 * One card top-up rate: card face value and the XU it grants.
 */
public class TyGia {
    /**
     * Both are whole amounts, with no unit conversion here.
     */
    public long menhgia;
    public long xu;
}
