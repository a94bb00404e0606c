/*
 * Builds one grid page per asset folder. The folder name travels in the fragment arguments, and
 * onCreateView joins it under the sticker_folder string, then lists that asset folder to fill a
 * GridView. Each cell decodes its file from assets when it is shown. A tap sends the full asset
 * path to the hosting DashBoardActivity, so this fragment has to live in that activity.
 */
package com.dalmero.menphoto.suits.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalmero.menphoto.suits.R;
import com.dalmero.menphoto.suits.activity.DashBoardActivity;

import java.io.IOException;

/**
 * One page of the sticker keyboard: the stickers of one asset folder in a grid. A tap on one hands
 * its asset path to DashBoardActivity.onStickerSelected.
 */
public class StickerFragmentFactory extends Fragment {

    /**
     * The framework recreates fragments through this empty constructor, which is why the folder is
     * kept in the arguments and not in a field.
     */
    public StickerFragmentFactory() {
    }

    public static StickerFragmentFactory newInstance(String folder) {
        StickerFragmentFactory fragment = new StickerFragmentFactory();
        Bundle arguments = new Bundle();
        arguments.putString("folder", folder);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The full folder is the base name from the string resource plus this page's folder, for
        // example base "stickers" and "Beard" give "stickers/Beard".
        final String folder = getString(R.string.sticker_folder) + "/" + getArguments().getString("folder");
        String[] files;
        try {
            files = getResources().getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable folder gives an empty grid instead of a failure.
            files = new String[0];
        }
        // 56 dp in pixels: at density 2 this gives 112 pixels, used as both the column width and
        // the cell size.
        final int size = (int) (56 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(getActivity());
        grid.setColumnWidth(size);
        // AUTO_FIT fits as many 56 dp columns as the width allows, so a 720-pixel grid at density
        // 2 gets 6 columns.
        grid.setNumColumns(GridView.AUTO_FIT);
        // The layout id is 0 because getView below builds every cell itself. The adapter is used
        // only to hold and return the file names.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                try {
                    // Each cell opens its own asset stream and decodes it when the cell is shown.
                    // A failed open leaves that cell's image empty.
                    image.setImageBitmap(BitmapFactory.decodeStream(getContext().getAssets().open(folder + "/" + getItem(position))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return image;
            }
        });
        // The grid's item is the bare file name, so the folder is prefixed again to form the path
        // the activity expects.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((DashBoardActivity) getActivity()).onStickerSelected(folder + "/" + parent.getItemAtPosition(position));
            }
        });
        return grid;
    }
}
