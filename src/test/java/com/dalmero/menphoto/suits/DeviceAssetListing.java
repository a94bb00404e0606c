/*
 * Robolectric shadow used on SDK 34 and above. It replaces AssetManager's native listing with one
 * built from the parent's listing.
 */
package com.dalmero.menphoto.suits;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Host support, named in robolectric.properties: Robolectric's AssetManager.list(folder) names
 * every file below the folder ("Beard/beard1.png"), where Android names the folder's own entries
 * ("Beard"), sorted. This gives Android's answer, so the sticker tabs find their folders.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class DeviceAssetListing extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
