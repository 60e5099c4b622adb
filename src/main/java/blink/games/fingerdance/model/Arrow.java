package blink.games.fingerdance.model;

/**
 * Arrow enumeration helper class
 * used to model notes in a song
 */
public enum Arrow {

    /**
     * Constant order sets ordinal() and values(), so reordering changes both.
     */
    left, down, up, right, blank,
}
