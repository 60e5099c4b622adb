/*
 * Holds one best result: an id, the difficulty and song it belongs to, the best score and percent,
 * and a letter grade. Each setter returns the same object so calls can be chained, as in new
 * HighScore().setSong(s).setDifficulty(d).setHighScore(1200). Score and percent start at 0 and
 * 0.0, while id, difficulty, song and grade start as null until set, so readers must allow for
 * null in those four.
 */
package blink.games.fingerdance.model;

/**
 * Value object representing the user's high score
 *
 */
public class HighScore {

    private Integer id = null;
    private Difficulty difficulty = null;
    private Song song = null;
    private Integer highScore = 0;
    private Double highPercent = 0.0;
    private LetterGrade letterScore = null;

    public Integer getId() {
        return id;
    }

    public HighScore setId(Integer id) {
        this.id = id;
        return this;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public HighScore setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
        return this;
    }

    public Song getSong() {
        return song;
    }

    public HighScore setSong(Song song) {
        this.song = song;
        return this;
    }

    public Integer getHighScore() {
        return highScore;
    }

    public HighScore setHighScore(Integer highScore) {
        this.highScore = highScore;
        return this;
    }

    public Double getHighPercent() {
        return highPercent;
    }

    public HighScore setHighPercent(Double highPercent) {
        this.highPercent = highPercent;
        return this;
    }

    public LetterGrade getLetterScore() {
        return letterScore;
    }

    public HighScore setLetterScore(LetterGrade letterScore) {
        this.letterScore = letterScore;
        return this;
    }
}
