/*
 * Maps each arrow graphic to three drawable resource ids, one per size tier: normal, large and
 * extra large, read through public fields. Arrow constants come in groups of four directions,
 * plain plus groups whose drawables are named blink, flash, pad and pad flash, followed by a blank
 * arrow in the plain group and four word splash images.
 */
package blink.games.fingerdance.ui;

import blink.games.fingerdance.R;

/**
 * Arrow bits enumeration representing identifiers for bitmaps that are used to display arrows to the user
 * this enumeration sets up three sizes for the arrow bits so that they can be scaled appropriately
 *
 */
public enum ArrowBit {

    /**
     * Directions run up, right, down, left in every group, unlike the left, down, up, right order
     * of the Arrow model enum, so the ordinal of one cannot index the other.
     */
    uArrow(R.drawable.up_arrow_n, R.drawable.up_arrow_l, R.drawable.up_arrow_xl),
    rArrow(R.drawable.right_arrow_n, R.drawable.right_arrow_l, R.drawable.right_arrow_xl),
    dArrow(R.drawable.down_arrow_n, R.drawable.down_arrow_l, R.drawable.down_arrow_xl),
    lArrow(R.drawable.left_arrow_n, R.drawable.left_arrow_l, R.drawable.left_arrow_xl),
    /**
     * Only the plain group has a blank entry; the other arrow groups have no blank variant.
     */
    blank(R.drawable.blank_arrow_n, R.drawable.blank_arrow_l, R.drawable.blank_arrow_xl),

    uArrowB(R.drawable.up_arrow_blink_n, R.drawable.up_arrow_blink_l, R.drawable.up_arrow_blink_xl),
    rArrowB(R.drawable.right_arrow_blink_n, R.drawable.right_arrow_blink_l, R.drawable.right_arrow_blink_xl),
    dArrowB(R.drawable.down_arrow_blink_n, R.drawable.down_arrow_blink_l, R.drawable.down_arrow_blink_xl),
    lArrowB(R.drawable.left_arrow_blink_n, R.drawable.left_arrow_blink_l, R.drawable.left_arrow_blink_xl),

    uArrowF(R.drawable.up_arrow_flash_n, R.drawable.up_arrow_flash_l, R.drawable.up_arrow_flash_xl),
    rArrowF(R.drawable.right_arrow_flash_n, R.drawable.right_arrow_flash_l, R.drawable.right_arrow_flash_xl),
    dArrowF(R.drawable.down_arrow_flash_n, R.drawable.down_arrow_flash_l, R.drawable.down_arrow_flash_xl),
    lArrowF(R.drawable.left_arrow_flash_n, R.drawable.left_arrow_flash_l, R.drawable.left_arrow_flash_xl),

    uArrowP(R.drawable.up_arrow_pad_n, R.drawable.up_arrow_pad_l, R.drawable.up_arrow_pad_xl),
    rArrowP(R.drawable.right_arrow_pad_n, R.drawable.right_arrow_pad_l, R.drawable.right_arrow_pad_xl),
    dArrowP(R.drawable.down_arrow_pad_n, R.drawable.down_arrow_pad_l, R.drawable.down_arrow_pad_xl),
    lArrowP(R.drawable.left_arrow_pad_n, R.drawable.left_arrow_pad_l, R.drawable.left_arrow_pad_xl),

    uArrowPF(R.drawable.up_arrow_pad_flash_n, R.drawable.up_arrow_pad_flash_l, R.drawable.up_arrow_pad_flash_xl),
    rArrowPF(R.drawable.right_arrow_pad_flash_n, R.drawable.right_arrow_pad_flash_l, R.drawable.right_arrow_pad_flash_xl),
    dArrowPF(R.drawable.down_arrow_pad_flash_n, R.drawable.down_arrow_pad_flash_l, R.drawable.down_arrow_pad_flash_xl),
    lArrowPF(R.drawable.left_arrow_pad_flash_n, R.drawable.left_arrow_pad_flash_l, R.drawable.left_arrow_pad_flash_xl),

    /**
     * Word splash entries give the same drawable for all three sizes, so whichever size tier is
     * read, the same image comes back.
     */
    perfect(R.drawable.word_splash_perfect, R.drawable.word_splash_perfect, R.drawable.word_splash_perfect),
    great(R.drawable.word_splash_great, R.drawable.word_splash_great, R.drawable.word_splash_great),
    combo(R.drawable.word_splash_combo, R.drawable.word_splash_combo, R.drawable.word_splash_combo),
    bonus(R.drawable.word_splash_bonus, R.drawable.word_splash_bonus, R.drawable.word_splash_bonus);


    /**
     * Arguments are taken in size order: normal first, then large, then extra large.
     */
    ArrowBit(int normal, int large, int xLarge) {
        this.normal = normal;
        this.large = large;
        this.xLarge = xLarge;
    }


    public int normal;
    public int large;
    public int xLarge;

}
