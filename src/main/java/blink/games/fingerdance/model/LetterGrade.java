/*
 * Pairs each of five letter grades, from A down to F, with its display text and the drawable
 * resource id shown for it.
 */
package blink.games.fingerdance.model;

import blink.games.fingerdance.R;

/**
 * Letter Grade enum helper class
 */
public enum LetterGrade {

    A("A", R.drawable.lettera),
    B("B", R.drawable.letterb),
    C("C", R.drawable.letterc),
    D("D", R.drawable.letterd),
    F("F", R.drawable.letterf);

    public String descr = null;
    public Integer resId = null;

    private LetterGrade(String descr, int resId) {
        this.descr = descr;
        this.resId = resId;
    }
}
