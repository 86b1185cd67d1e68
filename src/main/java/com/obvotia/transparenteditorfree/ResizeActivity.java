package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Scales the main image to a new size (menu Resize). MainActivity has already saved the image for
 * undo before starting this screen; the scaled image goes back through MainActivity's statics.
 */
public class ResizeActivity extends AppCompatActivity {

    ImageView MyImageView;
    TextView ResizeDimensions_TextView;
    EditText resizeWidth_EditText, resizeHeight_EditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resize);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MyImageView = (ImageView) findViewById(R.id.Resize_ImageView);
        ResizeDimensions_TextView = (TextView) findViewById(R.id.Resize_Dimensions_TextView);
        resizeWidth_EditText = (EditText) findViewById(R.id.resizeWidth_editText);
        resizeHeight_EditText = (EditText) findViewById(R.id.resizeHeight_editText);

        Bitmap Current_Bitmap = MainActivity.CBitmap;
        MyImageView.setImageBitmap(Current_Bitmap);
        ResizeDimensions_TextView.setText("Dimensions: " + Current_Bitmap.getWidth() + " : " + Current_Bitmap.getHeight());
        resizeWidth_EditText.setText(Integer.toString(Current_Bitmap.getWidth()));
        resizeHeight_EditText.setText(Integer.toString(Current_Bitmap.getHeight()));
    }

    /**
     * Scales the whole picture to the size in the fields. A field that is empty, not a number or
     * below 1 leaves the image as it is and the screen open.
     */
    public void Resize_Done(View v) {
        int W, H;
        try {
            W = Integer.parseInt(resizeWidth_EditText.getText().toString().trim());
            H = Integer.parseInt(resizeHeight_EditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            W = 0; H = 0;
        }
        if (W < 1 || H < 1) {
            Toast.makeText(getApplicationContext(), "Please enter a width and a height of at least 1", Toast.LENGTH_LONG).show();
            return;
        }

        Bitmap Resized_Bitmap = Bitmap.createScaledBitmap(MainActivity.CBitmap, W, H, true);
        // Change_CBitmap makes it the drawing target, so it must be mutable.
        MainActivity.Change_CBitmap(Resized_Bitmap.copy(Resized_Bitmap.getConfig(), true));
        MainActivity.CenterTheImage();

        ResizeActivity.this.finish();
    }

    public void Resize_Cancel(View v) {
        ResizeActivity.this.finish();
    }
}
