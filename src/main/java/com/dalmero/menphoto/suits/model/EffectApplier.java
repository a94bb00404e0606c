/*
 * Applies colour effects by index through a table of 4×5 colour matrices. Effect 0 removes any
 * filter, and effect n from 1 to 18 uses row n-1 of the table. Each public method fixes one index,
 * so a caller can map a list position straight to a method. Because the filter is set on the
 * ImageView, the bitmap itself stays untouched, and switching effects replaces the previous filter
 * instead of stacking on it.
 */
package com.dalmero.menphoto.suits.model;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour effects of the effect list. Effect 0 gives the photo back its own colours; each
 * other effect sets one colour matrix of the table below as the ImageView's colour filter.
 */
public class EffectApplier {
    /**
     * Each row is an android.graphics.ColorMatrix in row-major order, with one line each for red,
     * green, blue and alpha. A line multiplies R, G, B and A and adds its fifth value on the 0–255
     * scale, and the result is clamped to 0–255. For example, grey turns pixel (100, 200, 50) into
     * 30 + 118 + 5.5, about 153, in all three channels. Invert turns red 200 into -200 + 255 = 55.
     * Contrast maps 128 to 1.5·128 − 64 = 128, 200 to 236 and 50 to 11. Every row ends with 0, 0,
     * 0, 1, 0, so alpha is always kept.
     */
    private static final float[][] MATRICES = {
            // 1 grey
            {.3f, .59f, .11f, 0, 0, .3f, .59f, .11f, 0, 0, .3f, .59f, .11f, 0, 0, 0, 0, 0, 1, 0},
            // 2 sepia
            {.39f, .77f, .19f, 0, 0, .35f, .69f, .17f, 0, 0, .27f, .53f, .13f, 0, 0, 0, 0, 0, 1, 0},
            // 3 invert
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            // 4 warm
            {1.2f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0},
            // 5 cool
            {.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0},
            // 6 bright
            {1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0},
            // 7 dark
            {.7f, 0, 0, 0, 0, 0, .7f, 0, 0, 0, 0, 0, .7f, 0, 0, 0, 0, 0, 1, 0},
            // 8 contrast
            {1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0},
            // 9 vivid
            {1.6f, -.5f, -.1f, 0, 0, -.2f, 1.3f, -.1f, 0, 0, -.2f, -.5f, 1.7f, 0, 0, 0, 0, 0, 1, 0},
            // 10 faded
            {.6f, .3f, .1f, 0, 30, .2f, .7f, .1f, 0, 30, .2f, .3f, .5f, 0, 30, 0, 0, 0, 1, 0},
            // 11 red
            {1, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, 1, 0},
            // 12 green
            {.6f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, 1, 0},
            // 13 blue
            {.6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            // 14 red and blue swapped
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
            // 15 yellow
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .5f, 0, 0, 0, 0, 0, 1, 0},
            // 16 purple
            {1, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            // 17 noir: grey with high contrast
            {.6f, 1.2f, .2f, 0, -128, .6f, 1.2f, .2f, 0, -128, .6f, 1.2f, .2f, 0, -128, 0, 0, 0, 1, 0},
            // 18 night: green monochrome
            {0, 0, 0, 0, 0, .3f, .59f, .11f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
    };

    /**
     * Effect numbers start at 1 here because effect 0 has no matrix, so effect 18 reads the last
     * row, index 17. A new ColorMatrixColorFilter is built on each call, and setting it replaces
     * any previous filter.
     */
    private static void applyMatrix(ImageView imageView, int effect) {
        imageView.setColorFilter(new ColorMatrixColorFilter(MATRICES[effect - 1]));
    }

    public static void applyEffect0(ImageView imageView) {
        // Removing the filter shows the bitmap's own colours exactly, with no identity matrix
        // pass.
        imageView.clearColorFilter();
    }

    public static void applyEffect1(ImageView imageView) {
        applyMatrix(imageView, 1);
    }

    public static void applyEffect2(ImageView imageView) {
        applyMatrix(imageView, 2);
    }

    public static void applyEffect3(ImageView imageView) {
        applyMatrix(imageView, 3);
    }

    public static void applyEffect4(ImageView imageView) {
        applyMatrix(imageView, 4);
    }

    public static void applyEffect5(ImageView imageView) {
        applyMatrix(imageView, 5);
    }

    public static void applyEffect6(ImageView imageView) {
        applyMatrix(imageView, 6);
    }

    public static void applyEffect7(ImageView imageView) {
        applyMatrix(imageView, 7);
    }

    public static void applyEffect8(ImageView imageView) {
        applyMatrix(imageView, 8);
    }

    public static void applyEffect9(ImageView imageView) {
        applyMatrix(imageView, 9);
    }

    public static void applyEffect10(ImageView imageView) {
        applyMatrix(imageView, 10);
    }

    public static void applyEffect11(ImageView imageView) {
        applyMatrix(imageView, 11);
    }

    public static void applyEffect12(ImageView imageView) {
        applyMatrix(imageView, 12);
    }

    public static void applyEffect13(ImageView imageView) {
        applyMatrix(imageView, 13);
    }

    public static void applyEffect14(ImageView imageView) {
        applyMatrix(imageView, 14);
    }

    public static void applyEffect15(ImageView imageView) {
        applyMatrix(imageView, 15);
    }

    public static void applyEffect16(ImageView imageView) {
        applyMatrix(imageView, 16);
    }

    public static void applyEffect17(ImageView imageView) {
        applyMatrix(imageView, 17);
    }

    public static void applyEffect18(ImageView imageView) {
        applyMatrix(imageView, 18);
    }
}
