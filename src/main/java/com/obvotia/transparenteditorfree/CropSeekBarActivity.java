/*
 * Lets the user pick which part of one collage cell's image to keep by sliding a window shaped
 * like that cell's block. onCreate copies the cell's bitmap from static fields of CollageActivity
 * or CollageShapesActivity, chosen by MainActivity.Collage.Special_Collage_On. It shows the bitmap
 * under a transparent overlay and sizes the window with Recalculate_Width_Height_To_Fit_Inside.
 * Releasing the seek bar moves the window along the one axis where it is shorter than the image
 * and redraws its red outline on the overlay. Crop_Done copies the window's pixels from
 * Working_Bitmap into the same static slot, shows a dialog and finishes.
 */
package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class CropSeekBarActivity extends AppCompatActivity {

    TextView CropValue_TextView;
    SeekBar Crop_seekBar;
    /**
     * Last seek bar progress, read as a percentage of the window's free travel, so 0 is the start
     * and 100 the far end.
     */
    int Crop_Value;
    Bitmap CBitmap, less_Resolution_Bitmap;
    Button CropDone_Button, CropCancel_Button;
    Bitmap Working_Bitmap;
    ImageView MyImageView, Transparent_ImageView;
    Canvas canvas2, Transparent_canvas;
    Bitmap Transparent_bmp;

    /**
     * Crop window size in bitmap pixels; one side always equals the image's matching side, so the
     * window can move on only one axis.
     */
    int crop_window_width, crop_window_height;
    Paint Crop_p = new Paint (Paint.ANTI_ALIAS_FLAG);

    public class CropSeekBarClass {
        boolean On = false;

        Bitmap Bmp;
        int Bar_Half_Width, Bar_Half_Height;
        int LeftBar_X, TopBar_Y, RightBar_X, BottomBar_Y;
    }

    CropSeekBarClass Crop = new CropSeekBarClass ();

    /**
     * Top-left offset of the window; both start at 0 and only the scrolling axis is ever updated,
     * so finishing before any drag crops from the top-left corner.
     */
    int x_pos, y_pos;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_crop_seek_bar);
        Toolbar toolbar = findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);

        CropValue_TextView = findViewById (R.id.Crop_Dimensions_TextView);
        CropDone_Button = findViewById (R.id.CropDone_Button);
        CropCancel_Button = findViewById (R.id.CropCancel_Button);

        MyImageView = findViewById (R.id.ImageView);
        Transparent_ImageView = findViewById (R.id.Image2View);
        Transparent_ImageView.setVisibility (View.VISIBLE);

        Crop_seekBar = findViewById (R.id.Crop_seekBar);
        Crop_seekBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener () {
            @Override
            public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
                Crop_Value = progress;
                String s;
                s = "Position: " + String.valueOf (Crop_Value);
                CropValue_TextView.setText (s);
            } // onProgressChanged

            @Override
            public void onStartTrackingTouch (SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch (SeekBar seekBar) {
                Crop_p.setStrokeWidth (20);
                Crop_p.setStyle (Paint.Style.FILL);
                Crop_p.setColor (Color.TRANSPARENT);
                // With the SRC_OUT transfer mode set in onCreate and a transparent source, every
                // covered pixel becomes transparent, which erases the previous outline before the
                // new one is drawn.
                Transparent_canvas.drawRect (0, 0, Crop.Bmp.getWidth (), Crop.Bmp.getHeight (),
                        Crop_p);

                // The window already spans the full height, so the free travel is horizontal.
                if (crop_window_height >= Crop.Bmp.getHeight ()) {  // scroll horizontal
                    // For example, a 1000-pixel-wide image with a 600-pixel window and progress 50
                    // gives x_pos = 50 * 0.01 * 400 = 200.
                    x_pos = (int) ((double) Crop_Value * 0.01d *
                            ((double) Crop.Bmp.getWidth () - (double) crop_window_width));
                    // setColor sets alpha as well, so the alpha 0 set in onCreate no longer
                    // applies and the outline is drawn fully red.
                    Crop_p.setStyle (Paint.Style.STROKE);
                    Crop_p.setColor (Color.RED);
                    Transparent_canvas.drawRect (x_pos, 0, x_pos + crop_window_width,
                            Crop.Bmp.getHeight (), Crop_p);
                } else {                                            // scroll vertical
                    y_pos = (int) ((double) Crop_Value * 0.01d *
                            ((double) Crop.Bmp.getHeight () - (double) crop_window_height));
                    Crop_p.setStyle (Paint.Style.STROKE);
                    Crop_p.setColor (Color.RED);
                    Transparent_canvas.drawRect (0, y_pos, Crop.Bmp.getWidth (),
                            y_pos + crop_window_height, Crop_p);
                }
            } // onStopTrackingTouch
        });

        // The calling screen decides which static slot supplies the image and later receives the
        // crop.
        if (MainActivity.Collage.Special_Collage_On) { // special collage
            if (CollageActivity.Collage_Index == 1) {
                CBitmap = CollageActivity.bmp_1.copy (CollageActivity.bmp_1.getConfig (), true);
            } else if (CollageActivity.Collage_Index == 2) {
                CBitmap = CollageActivity.bmp_2.copy (CollageActivity.bmp_2.getConfig (), true);
            } else if (CollageActivity.Collage_Index == 3) {
                CBitmap = CollageActivity.bmp_3.copy (CollageActivity.bmp_3.getConfig (), true);
            }
        } else {
            // Collage_Index is 1-based here, hence the -1 into the array.
            CBitmap = CollageShapesActivity.bmp [
                    CollageShapesActivity.Collage_Index - 1].copy (
                            CollageShapesActivity.bmp [CollageShapesActivity.Collage_Index - 1].getConfig (), true);
        }

        // Keeps the copy's alpha channel, so transparent areas survive the crop.
        CBitmap.setHasAlpha (true);
        Working_Bitmap = CBitmap;
        Crop.On = true;

        CropDone_Button.setVisibility (View.VISIBLE);
        CropCancel_Button.setVisibility (View.VISIBLE);

        Bitmap copy = Working_Bitmap.copy (Working_Bitmap.getConfig (), true);
        // Crop.Bmp is the copy that is displayed; Working_Bitmap stays the source that Crop_Done
        // reads pixels from.
        Crop.Bmp = copy.copy (copy.getConfig (), true);

        Crop_p.setColor (Color.RED);

        Crop.Bar_Half_Width = Crop.Bmp.getWidth () / 30;
        Crop.Bar_Half_Height = Crop.Bar_Half_Width;

        Crop.LeftBar_X = Crop.Bmp.getWidth () / 20;
        Crop.RightBar_X = Crop.Bmp.getWidth () - Crop.Bmp.getWidth () / 20;
        Crop.TopBar_Y = Crop.Bmp.getHeight () / 20;
        Crop.BottomBar_Y = Crop.Bmp.getHeight () - Crop.Bmp.getHeight () / 20;
        canvas2 = new Canvas (Crop.Bmp);

        MyImageView.setImageBitmap (Crop.Bmp);

        // Overlay the same size as the image, drawn on by onStopTrackingTouch so the outline never
        // touches the image pixels.
        Transparent_bmp = Bitmap.createBitmap (Crop.Bmp.getWidth (), Crop.Bmp.getHeight (), Bitmap.Config.ARGB_8888);
        Transparent_canvas = new Canvas (Transparent_bmp);
        Transparent_ImageView.setImageBitmap (Transparent_bmp);
        Crop_p.setAlpha (0); // set alpha to transparent
        Crop_p.setXfermode (new PorterDuffXfermode (PorterDuff.Mode.SRC_OUT));
        int block_width, block_height;
        if (MainActivity.Collage.Special_Collage_On) {
            block_width = CollageActivity.block_width;
            block_height = CollageActivity.block_height;
        }
        else {
            // For shape 3 the cells share one height and the width depends on the column; the
            // first two cells use column 1. Other shapes share one width, and shapes 0 and 1 take
            // the height by column the same way.
            if (CollageShapesActivity.Shape == 3) {
                block_height = CollageShapesActivity.block_height;
                if (CollageShapesActivity.Shape == 3) {
                    if (CollageShapesActivity.Collage_Index - 1 < 2)
                        block_width = CollageShapesActivity.block_width_column1;
                    else
                        block_width = CollageShapesActivity.block_width_column2;
                }
                else {
                    block_width = CollageShapesActivity.block_width_column2;
                }
            } else {
                block_width = CollageShapesActivity.block_width;
                if (CollageShapesActivity.Shape == 0) {
                    if (CollageShapesActivity.Collage_Index - 1 < 2)
                        block_height = CollageShapesActivity.block_height_column1;
                    else
                        block_height = CollageShapesActivity.block_height_column2;
                }
                else if (CollageShapesActivity.Shape == 1) {
                    if (CollageShapesActivity.Collage_Index - 1 < 2)
                        block_height = CollageShapesActivity.block_height_column1;
                    else
                        block_height = CollageShapesActivity.block_height_column2;
                }
                else {
                    block_height = CollageShapesActivity.block_height_column2;
                }
            }
        }
        // For example, a 1000x800 image in a 300x200 block gives a 1000x666 window that scrolls
        // vertically.
        int [] width_height = MyCommonClasses.Recalculate_Width_Height_To_Fit_Inside (
                CBitmap.getWidth (), CBitmap.getHeight (),  block_width, block_height);
        crop_window_width = width_height [0];
        crop_window_height = width_height [1];
    } // onCreate

    public void Crop_Done (View view) {
        Bitmap crop_bmp;
        if (MainActivity.Collage.Special_Collage_On) {
            // Same axis test as the seek bar, so the crop uses whichever offset the seek bar moved
            // and spans the other dimension fully.
            if (crop_window_height >= Crop.Bmp.getHeight ()) {
                // The axis is the one the window scrolls on, and the crop spans the full other
                // dimension.
                crop_bmp = CreateCopyPortion_bmp (x_pos, x_pos + crop_window_width,
                        0, Crop.Bmp.getHeight ());
            } else {
                crop_bmp = CreateCopyPortion_bmp (0, Crop.Bmp.getWidth (),
                        y_pos, y_pos + crop_window_height);
            }
            // The slot gets its own copy, so it does not share pixels with crop_bmp.
            if (CollageActivity.Collage_Index == 1)
                CollageActivity.bmp_1 = crop_bmp.copy (crop_bmp.getConfig (), true);
            else if (CollageActivity.Collage_Index == 2)
                CollageActivity.bmp_2 = crop_bmp.copy (crop_bmp.getConfig (), true);
            else if (CollageActivity.Collage_Index == 3)
                CollageActivity.bmp_3 = crop_bmp.copy (crop_bmp.getConfig (), true);
        } else {
            // Both offsets are used; the one on the axis that does not scroll stays 0 while its
            // window size equals the image size.
            crop_bmp = CreateCopyPortion_bmp (x_pos, x_pos + crop_window_width,
                    y_pos, y_pos + crop_window_height);
            CollageShapesActivity.bmp [CollageShapesActivity.Collage_Index - 1] =
                    crop_bmp.copy (crop_bmp.getConfig (), true);
        }
        // The dialog belongs to the calling activity, so it remains on screen after finish closes
        // this one.
        Show_Crop_Msg ();
        finish ();
    }

    public void Show_Crop_Msg () {
        if (MainActivity.Collage.Special_Collage_On) {
            CollageActivity.alertDialog.setTitle ("Crop Info");
            CollageActivity.alertDialog.setMessage ("Finished Crop");
            CollageActivity.alertDialog.show ();
        }
        else {
            CollageShapesActivity.alertDialog.setTitle ("Crop Info");
            CollageShapesActivity.alertDialog.setMessage ("Finished Crop");
            CollageShapesActivity.alertDialog.show ();
        }
    }

    public void Crop_Cancel (View view) {
        finish ();
    }

    // Create a new bitmap from a rectangle portion of the working bitmap.
    public Bitmap CreateCopyPortion_bmp (int x_start, int x_end, int y_start, int y_end) {
        // End coordinates are exclusive, so the size is a plain difference.
        int width = x_end - x_start;
        int height = y_end - y_start;

        // Create a new bitmap
        Bitmap newBitmap = Bitmap.createBitmap (width, height, Bitmap.Config.ARGB_8888);

        // Use getPixel() for each pixel from the base bitmap, and use setPixel() for each
        Copy_Bitmap_Area (Working_Bitmap, newBitmap, x_start, y_start, width, height);
        return newBitmap;
    }

    // copy pixels from src to dst: (x_start, y_start) with width, height into (0,0) with (width, height)
    public void Copy_Bitmap_Area (Bitmap src, Bitmap dst,
                                  int x_start, int y_start, int width, int height) {
        // Pixels are copied one at a time, and source coordinates outside the image are skipped;
        // those destination pixels keep the fully transparent value that createBitmap starts with.
        for (int y1 = 0; y1 < height; y1++) {
            for (int x1 = 0; x1 < width; x1++) {
                int x2 = x1 + x_start;
                int y2 = y1 + y_start;
                if (Not_Out_Of_Bounds (x2, y2, src.getWidth (), src.getHeight ()))
                    dst.setPixel (x1, y1, src.getPixel (x2, y2));
            }
        }
    }

    /**
     * Upper bounds are exclusive, matching valid pixel indices 0 to size minus 1.
     */
    public static boolean Not_Out_Of_Bounds (int x, int y, int width, int height) {
        return x >= 0 && x < width && y >= 0 && y < height;
    }

}
