package com.obvotia.transparenteditorfree;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Collage of three images (menu action_collage2). CropActivity and CropSeekBarActivity crop the
 * image in slot Collage_Index.
 */
public class CollageActivity extends AppCompatActivity {
    static int Collage_Index = 1;
    static Bitmap bmp_1, bmp_2, bmp_3;
    static boolean Landscape;
    static int block_width, block_height;
    static AlertDialog alertDialog;
    static Button Collage_FillColor_Button;
    static boolean Use_Default_Color = true;
}
