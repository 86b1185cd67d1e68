package com.obvotia.transparenteditorfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Collage of images in shapes (menu action_collage3). CropActivity and CropSeekBarActivity crop
 * the image bmp[Collage_Index - 1].
 *
 * Shapes 0 to 2 are two columns of width block_width: the first holds First_Line(Shape) images
 * of height block_height_column1, the second the rest, of height block_height_column2. Shape 3 is
 * that turned sideways: two rows of height block_height, of cells block_width_column1 and
 * block_width_column2 wide.
 */
public class CollageShapesActivity extends AppCompatActivity {
    static Bitmap[] bmp = new Bitmap[6];
    static int Collage_Index = 1;
    static int Shape;
    static int block_width, block_height;
    static int block_width_column1, block_width_column2, block_height_column1, block_height_column2;
    static AlertDialog alertDialog;

    /** Images in each shape: 2 + 1, 2 + 3, 3 + 3, 2 + 1. */
    static final int[] Images = {3, 5, 6, 3};
    static final int LOAD_IMAGE_RESULTS = 1;
    ImageView Collage_ImageView;
    ViewGroup Slots_Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_shapes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Collage_ImageView = (ImageView) findViewById(R.id.CollageShapes_ImageView);
        Slots_Layout = (ViewGroup) findViewById(R.id.Slots_Layout);
        // The crop screens work on this screen's slots.
        MainActivity.Collage.Special_Collage_On = false;

        alertDialog = new AlertDialog.Builder(this).setPositiveButton("OK", null).create();

        if (savedInstanceState == null) {
            Shape = 0;
            Collage_Index = 1;
            bmp = new Bitmap[6];
            bmp[0] = MainActivity.CBitmap.copy(MainActivity.CBitmap.getConfig(), true);
        }
        Set_Shape(Shape);
    }

    /** Also runs when a crop screen or the gallery returns: shows the collage as it stands. */
    @Override
    protected void onResume() {
        super.onResume();
        Collage_ImageView.setImageBitmap(Draw_Collage());
    }

    static int First_Line(int Shape) {
        return Shape == 2 ? 3 : 2;
    }

    /** Sets the block sizes of a shape on the current image's size and shows its slots. */
    void Set_Shape(int New_Shape) {
        Shape = New_Shape;
        int Width = MainActivity.CBitmap.getWidth(), Height = MainActivity.CBitmap.getHeight();
        int First = First_Line(Shape), Second = Images[Shape] - First;
        if (Shape == 3) {
            block_height = Height / 2;
            block_width_column1 = Width / First;
            block_width_column2 = Width / Second;
        } else {
            block_width = Width / 2;
            block_height_column1 = Height / First;
            block_height_column2 = Height / Second;
        }
        for (int i = 0; i < Slots_Layout.getChildCount(); i++)
            Slots_Layout.getChildAt(i).setVisibility(i < Images[Shape] ? View.VISIBLE : View.GONE);
    }

    /** The shape buttons carry their shape (0 to 3) as android:tag. */
    public void Choose_Shape(View view) {
        Set_Shape(Integer.parseInt((String) view.getTag()));
        Collage_ImageView.setImageBitmap(Draw_Collage());
    }

    /** The cell of image i (0-based) in the current shape. */
    static RectF Cell(int i) {
        int First = First_Line(Shape), k = i < First ? i : i - First;
        if (Shape == 3) {
            int w = i < First ? block_width_column1 : block_width_column2, y = i < First ? 0 : block_height;
            return new RectF(k * w, y, (k + 1) * w, y + block_height);
        }
        int h = i < First ? block_height_column1 : block_height_column2, x = i < First ? 0 : block_width;
        return new RectF(x, k * h, x + block_width, (k + 1) * h);
    }

    /** The slot buttons carry their slot number (1 to 6) as android:tag. */
    public void Pick_Image(View view) {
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
        if (bmp[Collage_Index - 1] == null)
            Toast.makeText(getApplicationContext(), "Please pick an image first", Toast.LENGTH_SHORT).show();
        else
            startActivity(new Intent(this, Crop_Screen));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOAD_IMAGE_RESULTS && resultCode == RESULT_OK && data != null)
            bmp[Collage_Index - 1] = CollageActivity.lessResolution(MainActivity.createCopyAndReturnRealPath(this, data.getData()));
    }

    /** Each image of the shape fitted and centred in its cell on a transparent collage. */
    static Bitmap Draw_Collage() {
        Bitmap Collage_Bitmap = Bitmap.createBitmap(MainActivity.CBitmap.getWidth(), MainActivity.CBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Collage_Bitmap);
        Paint Collage_p = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        for (int i = 0; i < Images[Shape]; i++) {
            if (bmp[i] == null) continue;
            matrix.setRectToRect(new RectF(0, 0, bmp[i].getWidth(), bmp[i].getHeight()), Cell(i), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bmp[i], matrix, Collage_p);
        }
        return Collage_Bitmap;
    }

    public void Collage_Done(View view) {
        MainActivity.Change_CBitmap(Draw_Collage());
        MainActivity.CenterTheImage();
        finish();
    }

    public void Collage_Cancel(View view) {
        finish();
    }
}
