/*
 * Defines four difficulty levels, each bundling a display label, a pass threshold, timing and
 * speed tuning numbers, an arrow count and a drawable resource id; every value is fixed per
 * constant and read through public fields.
 */
package blink.games.fingerdance.model;

import blink.games.fingerdance.R;

/**
 * Representation of a difficulty level and the settings that go with it
 *
 */
public enum Difficulty {


    /**
     * Constants run from the highest pass threshold, 70, down to the lowest, 40, with the arrow
     * count falling from 4 to 2 along the way.
     */
    difficult("Difficult", 70, 50, 40, 2, 2, 2.0, 4, R.drawable.difficult_level),

    hard("Hard", 60, 60, 50, 2, 2, 1.0, 4, R.drawable.hard_level),
    medium("Medium", 50, 70, 50, 2, 3, 0.5, 3, R.drawable.medium_level),
    easy("Easy", 40, 80, 70, 1, 2, 0.5, 2, R.drawable.easy_level);

    Difficulty(String descr, double percentToPass, int sensitivity, int perfectSensitivity, int timeMultiplier, int velocityDivisor, double tickDivisor, int numArrows, int resId) {
        this.descr = descr;
        this.percentToPass = percentToPass;
        this.sensitivity = sensitivity;
        this.perfectSensitivity = perfectSensitivity;
        this.timeMultiplier = timeMultiplier;
        this.velocityDivisor = velocityDivisor;
        this.tickDivisor = tickDivisor;
        this.resId = resId;
        this.numArrows = numArrows;
    }

    public String descr;
    public double percentToPass;
    public int sensitivity;
    public int perfectSensitivity;
    public int timeMultiplier;
    public int velocityDivisor;
    public double tickDivisor;
    public int resId;
    public int numArrows;


    /**
     * The threshold is exclusive: medium needs 50, so passed(50.0) is false and passed(50.1) is
     * true.
     */
    public boolean passed(double percent) {
        return percent > this.percentToPass;
    }

}
