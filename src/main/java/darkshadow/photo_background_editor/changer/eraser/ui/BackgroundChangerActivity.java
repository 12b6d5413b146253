/*
 * Shows the image whose path arrives in the Constant.INT_FILEPATH extra and puts a background
 * photo behind it on request. onCreate decodes the cut-out, keeps ivBackground and wires the
 * button that opens the system image picker. The picker's answer comes back to onActivityResult
 * under PICK_BACKGROUND, which decodes the chosen content into ivBackground. onCreate must run
 * first, because onActivityResult writes to the field it sets.
 */
package darkshadow.photo_background_editor.changer.eraser.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import darkshadow.photo_background_editor.changer.eraser.R;
import darkshadow.photo_background_editor.changer.eraser.utils.Constant;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the saved cut-out over a background photo that the user picks; the erased parts let the
 * background through.
 */
public class BackgroundChangerActivity extends Activity {
    /**
     * The only request this screen makes, so onActivityResult needs to match just this code.
     */
    private static final int PICK_BACKGROUND = 1;
    ImageView ivBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_changer);
        ivBackground = findViewById(R.id.ivBackground);
        ImageView ivCutout = findViewById(R.id.ivCutout);
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, and the cut-out
        // view then stays empty.
        ivCutout.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(Constant.INT_FILEPATH)));

        findViewById(R.id.btnBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_BACKGROUND);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with RESULT_CANCELED and possibly null data, and either case
        // leaves the current background in place.
        if (requestCode == PICK_BACKGROUND && resultCode == RESULT_OK && data != null) {
            // Opening can throw FileNotFoundException, which is an IOException and lands in the
            // catch below. The try-with-resources closes the stream whether or not decoding
            // succeeds.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ivBackground.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
