package blink.games.fingerdance.model;

import blink.games.fingerdance.R;

/**
 * Score enumeration helper class
 * used to look up range of score and bitmap associated with score
 */
public enum Score {

    /**
     * Each lower bound sits 0.1 above the next grade's upper bound. For example, b_score ends at
     * 79.4 and a_score starts at 79.5.
     */
    a_score(R.drawable.lettera, 79.5, 100.),
    b_score(R.drawable.letterb, 59.5, 79.4),
    c_score(R.drawable.letterc, 39.5, 59.4),
    d_score(R.drawable.letterd, 19.5, 39.4),
    f_score(R.drawable.letterf, 0, 19.4);

    private int bitmap;
    private double lowEnd;
    private double highEnd;

    private Score(int bitmap, double lowEnd, double highEnd) {
        this.bitmap = bitmap;
        this.lowEnd = lowEnd;
        this.highEnd = highEnd;
    }

    /**
     * Returns a drawable resource id, the same ones LetterGrade uses.
     */
    public int getBitmapId() {
        return this.bitmap;
    }

    public double getMinRange() {
        return this.lowEnd;
    }

    /*
     Upper end of the score range
      */
    public double getMaxRange() {
        return this.highEnd;
    }
}
