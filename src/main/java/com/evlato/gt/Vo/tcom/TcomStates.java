/*
 * Defines five ordered upload states, each with a fixed integer code from 0 to 4.
 */
package com.evlato.gt.Vo.tcom;

public enum TcomStates {
    LOCAL_URL(0), AWS_LOCAL_URL(1), AWS_PENDING(2),
    AWS_SUCCESS(3), AWS_REJECTED(4);

    private final int levelCode;

    TcomStates(int levelCode) {
        this.levelCode = levelCode;
    }

    /**
     * Maps a state to its code; AWS_REJECTED falls to the default of 4, and null throws
     * NullPointerException.
     */
    public static int level(TcomStates levelCode) {
        switch (levelCode) {
            case LOCAL_URL:
                return 0;
            case AWS_LOCAL_URL:
                return 1;
            case AWS_PENDING:
                return 2;
            case AWS_SUCCESS:
                return 3;
            default:
                return 4;
        }
    }
}
