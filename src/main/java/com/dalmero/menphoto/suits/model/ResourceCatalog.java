/*
 * Holds the fixed lists the option adapters are built from. The three drawable-id arrays are
 * static, and effects() builds a new array of 19 names on each call. Name 0 is the unfiltered
 * photo, and names 1 to 18 follow the rows of EffectApplier's matrix table in order.
 */
package com.dalmero.menphoto.suits.model;

import com.dalmero.menphoto.suits.R;

/**
 * The drawables that the editor's option lists offer, and the names of the colour effects.
 */
public class ResourceCatalog {
    public static int[] frames = {R.drawable.iv_suit1, R.drawable.iv_suit2, R.drawable.iv_suit3};
    public static int[] lights = {R.drawable.light1, R.drawable.light2, R.drawable.light3};
    /** Index 0 stands for "no background" and has no drawable. */
    public static int[] backgrounds = {0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3};

    /** Position i is EffectApplier.applyEffect{i}. */
    public String[] effects() {
        return new String[]{"Original", "Grey", "Sepia", "Invert", "Warm", "Cool", "Bright", "Dark",
                "Contrast", "Vivid", "Faded", "Red", "Green", "Blue", "Swap", "Yellow", "Purple",
                "Noir", "Night"};
    }
}
