package com.ralvelio.jqkpro.object;

/**
 * Auction item (đấu giá); not used yet.
 */
public class DauGia {
}
