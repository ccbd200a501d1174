// Stand-in for BoomMenu's com.nightonke.boommenu.Piece.PiecePlaceEnum (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_1(1),
    DOT_2_1(2),
    DOT_3_4(3),
    DOT_4_2(4),
    DOT_5_3(5),
    DOT_6_5(6),
    DOT_7_3(7),
    DOT_8_1(8),
    DOT_9_1(9),
    HAM_1(1),
    HAM_2(2),
    HAM_3(3),
    HAM_4(4),
    HAM_5(5),
    HAM_6(6),
    Unknown(0);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
