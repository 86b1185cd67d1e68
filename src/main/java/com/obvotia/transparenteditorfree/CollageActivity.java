/*
 * Builds a three-cell collage the size of the current main image and hands it to MainActivity as
 * its new image. The slots, cell sizes and chosen slot live in statics, so CropActivity and
 * CropSeekBarActivity can read and replace the slot at Collage_Index. onResume redraws the three
 * image views each time those screens or the gallery return. A slot is filled by a gallery pick
 * decoded at reduced size, or, for slot 1, by a copy of the main image on a fresh start.
 * Collage_Done draws each filled slot into its cell, replaces the main image and closes the
 * screen.
 */
package com.obvotia.transparenteditorfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Collage of three images (menu action_collage2). CropActivity and CropSeekBarActivity crop the
 * image in slot Collage_Index.
 */
public class CollageActivity extends AppCompatActivity {
    /**
     * The slot (1 to 3) that the last Pick, Crop or Fit button chose; any value other than 1 or 2
     * is treated as slot 3.
     */
    static int Collage_Index = 1;
    static Bitmap bmp_1, bmp_2, bmp_3;
    static boolean Landscape;
    /**
     * With integer division a 301 x 150 image gives 100-pixel cells, leaving the last column
     * outside every cell.
     */
    static int block_width, block_height;
    static AlertDialog alertDialog;
    static Button Collage_FillColor_Button;
    static boolean Use_Default_Color = true;

    static final int LOAD_IMAGE_RESULTS = 1;
    ImageView Collage1_ImageView, Collage2_ImageView, Collage3_ImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Collage1_ImageView = (ImageView) findViewById(R.id.Collage1_ImageView);
        Collage2_ImageView = (ImageView) findViewById(R.id.Collage2_ImageView);
        Collage3_ImageView = (ImageView) findViewById(R.id.Collage3_ImageView);
        Collage_FillColor_Button = (Button) findViewById(R.id.Collage_FillColor_Button);
        // From here FillColor_Changed_Routine recolours Collage_FillColor_Button, and the crop
        // screens work on this screen's slots.
        MainActivity.Collage.Special_Collage_On = true;

        alertDialog = new AlertDialog.Builder(this).setPositiveButton("OK", null).create();

        // The collage has the current image's size: three cells side by side when it is wider
        // than tall, otherwise three stacked cells.
        int Width = MainActivity.CBitmap.getWidth(), Height = MainActivity.CBitmap.getHeight();
        Landscape = Width > Height;
        block_width = Landscape ? Width / 3 : Width;
        block_height = Landscape ? Height : Height / 3;

        // On a recreated screen the statics keep the slots already chosen, so only a fresh start
        // resets them.
        if (savedInstanceState == null) {
            // The background stays transparent until a fill colour is chosen on this screen.
            Use_Default_Color = true;
            Collage_Index = 1;
            bmp_1 = MainActivity.CBitmap.copy(MainActivity.CBitmap.getConfig(), true);
            bmp_2 = null;
            bmp_3 = null;
        }
    }

    /** Also runs when a crop screen or the gallery returns. */
    @Override
    protected void onResume() {
        super.onResume();
        Collage1_ImageView.setImageBitmap(bmp_1);
        Collage2_ImageView.setImageBitmap(bmp_2);
        Collage3_ImageView.setImageBitmap(bmp_3);
    }

    @Override
    protected void onDestroy() {
        // Cleared in every case, including Cancel, so the crop screens stop working on this
        // screen's slots.
        MainActivity.Collage.Special_Collage_On = false;
        super.onDestroy();
    }

    static Bitmap Slot_Bitmap(int Index) {
        return Index == 1 ? bmp_1 : Index == 2 ? bmp_2 : bmp_3;
    }

    /** The slot buttons carry their slot number (1 to 3) as android:tag. */
    public void Pick_Image(View view) {
        // parseInt throws if a button has no numeric tag.
        Collage_Index = Integer.parseInt((String) view.getTag());
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), LOAD_IMAGE_RESULTS);
    }

    public void Crop_Image(View view) {
        Start_Crop_Screen(view, CropActivity.class);
    }

    public void Fit_Image(View view) {
        Start_Crop_Screen(view, CropSeekBarActivity.class);
    }

    void Start_Crop_Screen(View view, Class<?> Crop_Screen) {
        Collage_Index = Integer.parseInt((String) view.getTag());
        if (Slot_Bitmap(Collage_Index) == null)
            Toast.makeText(getApplicationContext(), "Please pick an image first", Toast.LENGTH_SHORT).show();
        else
            startActivity(new Intent(this, Crop_Screen));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves the slot unchanged.
        if (requestCode == LOAD_IMAGE_RESULTS && resultCode == RESULT_OK && data != null) {
            Bitmap Picked = lessResolution(MainActivity.createCopyAndReturnRealPath(this, data.getData()));
            if (Collage_Index == 1) bmp_1 = Picked;
            else if (Collage_Index == 2) bmp_2 = Picked;
            else bmp_3 = Picked;
        }
    }

    /** Decodes at reduced size toward 850x850, as CropActivity.lessResolution does. */
    static Bitmap lessResolution(String Bitmap_Path) {
        BitmapFactory.Options bmp = new BitmapFactory.Options();
        bmp.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Bitmap_Path, bmp);
        // A 3400 x 1700 picture gives min(round(2.0), round(4.0)) = 2, so it decodes at 1700 x
        // 850. The smaller ratio is used, so the short side stays near 850 or above. Anything
        // under about 1275 pixels on its short side rounds to 1 or 0 and decodes at full size.
        bmp.inSampleSize = Math.max(1, Math.min(Math.round(bmp.outHeight / 850f), Math.round(bmp.outWidth / 850f)));
        bmp.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(Bitmap_Path, bmp);
    }

    public void Change_Fill_Color(View view) {
        startActivity(new Intent(this, ColorActivity.class));
    }

    /** Draws each slot's image fitted and centred in its cell; an empty slot leaves background. */
    public void Collage_Done(View view) {
        Bitmap Collage_Bitmap = Bitmap.createBitmap(MainActivity.CBitmap.getWidth(), MainActivity.CBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The background is transparent while Use_Default_Color stays true; otherwise it is
        // MainActivity.Fill_Color.
        Collage_Bitmap.eraseColor(Use_Default_Color ? Color.TRANSPARENT : MainActivity.Fill_Color);
        Canvas canvas = new Canvas(Collage_Bitmap);
        Paint Collage_p = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        for (int i = 1; i <= 3; i++) {
            Bitmap Image = Slot_Bitmap(i);
            if (Image == null) continue;
            // Cells run left to right when Landscape, otherwise top to bottom, and slot i takes
            // the i-th cell.
            int x = Landscape ? (i - 1) * block_width : 0, y = Landscape ? 0 : (i - 1) * block_height;
            // CENTER keeps the picture's proportions: a 40 x 40 picture in a 100 x 150 cell is
            // scaled to 100 x 100 at y 25 to 125. The background stays visible above and below it.
            matrix.setRectToRect(new RectF(0, 0, Image.getWidth(), Image.getHeight()),
                    new RectF(x, y, x + block_width, y + block_height), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(Image, matrix, Collage_p);
        }
        // The collage is a new mutable bitmap, so it can become the drawing target directly.
        MainActivity.Change_CBitmap(Collage_Bitmap);
        MainActivity.CenterTheImage();
        finish();
    }

    public void Collage_Cancel(View view) {
        finish();
    }
}
