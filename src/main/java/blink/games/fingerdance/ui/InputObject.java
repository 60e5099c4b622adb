package blink.games.fingerdance.ui;

/**
 * An input event queued for the game loop by MainThread.feedInput.
 */
public class InputObject {
}
