package blink.games.fingerdance.model;

import blink.games.fingerdance.ui.ArrowBit;

/**
 * An arrow image on the screen: its bitmap, the point its image is centred on, its size, the
 * direction it stands for and the speed it moves at.
 */
public class ArrowImg {

    private ArrowBit bitmapId;
    private int x;
    private int y;
    private Arrow arrow;
    private ArrowSpeed speed;
    private int height;
    private int width;
    private boolean touched = false;

    public ArrowImg(ArrowBit bitmapId, int x, int y, Arrow arrow, ArrowSpeed speed, int height, int width) {
        this.bitmapId = bitmapId;
        this.x = x;
        this.y = y;
        this.arrow = arrow;
        this.speed = speed;
        this.height = height;
        this.width = width;
    }

    public ArrowBit getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(ArrowBit bitmapId) {
        this.bitmapId = bitmapId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Arrow getArrow() {
        return arrow;
    }

    public ArrowSpeed getSpeed() {
        return speed;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    /**
     * Moves the arrow along its lane by its vertical speed; it never leaves its lane.
     */
    public void update() {
        y += (int) (speed.getYv() * speed.getyDirection());
    }

    /**
     * Marks the arrow touched when the point falls on its image, untouched otherwise.
     */
    public void handleActionDown(int eventX, int eventY) {
        touched = eventX >= x - width / 2 && eventX <= x + width / 2
                && eventY >= y - height / 2 && eventY <= y + height / 2;
    }
}
