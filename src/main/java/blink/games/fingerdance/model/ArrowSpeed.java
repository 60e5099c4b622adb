package blink.games.fingerdance.model;

/**
 * Speed of a moving arrow: its velocity on each axis and the direction it travels vertically
 * (-1 up, 1 down).
 */
public class ArrowSpeed {

    private float xv = 0;
    private float yv = 0;
    private int yDirection = 1;

    public void setXv(float xv) {
        this.xv = xv;
    }

    public float getYv() {
        return yv;
    }

    public void setYv(float yv) {
        this.yv = yv;
    }

    public int getyDirection() {
        return yDirection;
    }

    public void setyDirection(int yDirection) {
        this.yDirection = yDirection;
    }
}
