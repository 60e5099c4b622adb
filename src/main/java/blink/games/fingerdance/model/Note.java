package blink.games.fingerdance.model;

/**
 * Value object representing a note object in a song
 *
 */
public class Note {

    /**
     * Both fields are public and mutable, so holders can change a note in place.
     */
    public int time;
    public Arrow arrow;

    public Note(int time, Arrow arrow) {
        this.time = time;
        this.arrow = arrow;
    }
}
