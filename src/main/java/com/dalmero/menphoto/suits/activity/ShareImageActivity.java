/*
 * Reads a file path from the "url" extra once and decodes that file straight into the preview. The
 * share button reuses the same final path, wraps it as a file URI in an ACTION_SEND intent and
 * then closes this screen.
 */
package com.dalmero.menphoto.suits.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalmero.menphoto.suits.R;

import java.io.File;

/**
 * Shows the saved picture at the "url" extra. Share sends it through a chooser and reports
 * RESULT_OK, which closes the editor too.
 */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        final String url = getIntent().getStringExtra("url");
        ((ImageView) findViewById(R.id.iv_share)).setImageBitmap(BitmapFactory.decodeFile(url));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The stream is a file URI built from the same path the preview decoded, so the
                // shared file is the one on screen.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
                startActivity(Intent.createChooser(share, "Share"));
                // setResult has to come before finish for the caller to receive RESULT_OK. The
                // chooser was already started and runs as its own activity.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
