/*
 * Starts a system picker for any image type, and when it comes back with a content URI it opens
 * DashBoardActivity on that photo, passing the URI as the string extra "path". The two request
 * codes let onActivityResult tell the picker's return apart from the editor's return.
 */
package com.dalmero.menphoto.suits.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalmero.menphoto.suits.R;

/**
 * The start screen: picks a photo and opens the editor on it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the image picker. onActivityResult only acts on results carrying this code.
     */
    static final int PICK_PHOTO = 1;
    /**
     * Request code for the editor. It is distinct from PICK_PHOTO, so the editor's return never
     * reopens the editor.
     */
    static final int EDIT_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives with a code other than RESULT_OK. Both data and its URI are
        // checked before getData().toString() is called on them.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            intent.putExtra("path", data.getData().toString());
            startActivityForResult(intent, EDIT_PHOTO);
        }
    }
}
