package com.obvotia.transparenteditorfree;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Collage of images in shapes (menu action_collage3). CropActivity and CropSeekBarActivity crop
 * the image bmp[Collage_Index - 1].
 */
public class CollageShapesActivity extends AppCompatActivity {
    static Bitmap[] bmp = new Bitmap[6];
    static int Collage_Index = 1;
    static int Shape;
    static int block_width, block_height;
    static int block_width_column1, block_width_column2, block_height_column1, block_height_column2;
    static AlertDialog alertDialog;
}
