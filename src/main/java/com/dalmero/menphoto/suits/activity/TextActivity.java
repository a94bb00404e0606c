/*
 * Builds the sticker-text form from three sources: one clickable swatch per entry of the colour
 * array, a spinner of the file names in the "fonts" asset folder, and a size bar plus bold and
 * italic boxes. The swatch clicks only update the color field. Done reads every control at that
 * moment and packs them into the result extras.
 */
package com.dalmero.menphoto.suits.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalmero.menphoto.suits.R;

import java.io.IOException;

/**
 * Makes a text sticker: Done returns RESULT_OK with the extras "text", "color", "fontfile",
 * "size" and "fontstyle" that DashBoardActivity reads for request 7.
 */
public class TextActivity extends AppCompatActivity {
    EditText textInput;
    LinearLayout colorRow;
    Spinner fontSpinner;
    SeekBar sizeBar;
    CheckBox boldBox, italicBox;
    /**
     * The colour chosen so far. It starts as the first swatch and changes only when a swatch is
     * tapped.
     */
    int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.et_text);
        colorRow = (LinearLayout) findViewById(R.id.lout_colors);
        fontSpinner = (Spinner) findViewById(R.id.sp_font);
        sizeBar = (SeekBar) findViewById(R.id.sb_size);
        boldBox = (CheckBox) findViewById(R.id.cb_bold);
        italicBox = (CheckBox) findViewById(R.id.cb_italic);

        // The array is read once here and recycled below. Every swatch copies its colour out
        // before that recycle.
        TypedArray colors = getResources().obtainTypedArray(R.array.colours);
        // Done is valid with no tap on a swatch, because the colour starts as the first entry.
        color = colors.getColor(0, 0);
        for (int i = 0; i < colors.length(); i++) {
            // Copied into a final local so the click listener keeps the value after the TypedArray
            // is recycled.
            final int swatch = colors.getColor(i, 0);
            View view = new View(this);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = swatch;
                }
            });
            // Width 0 with weight 1 shares the row equally. With 10 colours, each swatch gets a
            // tenth of the row, less its 2-pixel margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(2, 2, 2, 2);
            colorRow.addView(view, params);
        }
        // TypedArray must be released after use. Only the copied ints are used from here on.
        colors.recycle();

        String[] fonts;
        try {
            // Lists only the entry names, for example "a.ttf". The "fonts/" prefix is added back
            // when Done builds the path.
            fonts = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable folder leaves the spinner empty instead of stopping the screen.
            fonts = new String[0];
        }
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fonts);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(fontAdapter);

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Text made only of spaces counts as empty, so no blank sticker is returned. The
                // text itself is sent untrimmed.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextActivity.this, "Type some text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("text", text);
                data.putExtra("color", color);
                // The full asset path, for example "fonts/a.ttf", is what StickerTextView.setFont
                // passes to Typeface.createFromAsset.
                data.putExtra("fontfile", "fonts/" + fontSpinner.getSelectedItem());
                // The bar's progress is shifted by 10, so progress 0 gives size 10 and progress 30
                // gives size 40.
                data.putExtra("size", sizeBar.getProgress() + 10);
                // The flags are combined with OR. BOLD (1) plus ITALIC (2) gives 3, which is
                // Typeface.BOLD_ITALIC, and neither box gives 0, which is NORMAL.
                data.putExtra("fontstyle", (boldBox.isChecked() ? Typeface.BOLD : 0) | (italicBox.isChecked() ? Typeface.ITALIC : 0));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
