package com.obvotia.transparenteditorfree;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {
    //The bitmap that is edited and shown
    static Bitmap Working_Bitmap;
    static Bitmap CBitmap;
    static int Pixel_Start;

    LinearLayout The_Layout;
    LinearLayout layout1;
    static LinearLayout Shapes_Layout;

    boolean MagnifyEdit_KeepOldColor = false;
    TextView MagnifyEdit_TextView;
    LinearLayout MagnifyEdit_Layout;
    Bitmap MagnifyEdit_bmp;
    /**
     * MagnifyEdit_x1/MagnifyEdit_y1 give the top-left corner where MagnifyEdit_bmp is drawn back
     * onto the working bitmap.
     */
    int MagnifyEdit_y1;
    int MagnifyEdit_x1;

    RelativeLayout Full_Screen_Layout;
    LinearLayout mock_layout;
    LinearLayout Collage_Layout;
    LinearLayout Cartoon_Layout;
    RelativeLayout Images_Layout;
    LinearLayout Dimensions_Layout;
    ProgressBar Dimensions_Progress_Bar;
    EditText dimensionsWidth_EditText;
    EditText dimensionsHeight_EditText;
    ImageView Dimensions_ImageView;
    static ImageView MyImageView;
    ImageView MagnifyArea_ImageView;
    ImageView MagnifyArea_ImageView2;

    View MagnifyArea_Space1;
    View MagnifyArea_Space2;
    View MagnifyArea_Space5;
    View MagnifyArea_Space6;

    static BitmapDrawable Transparent_Color_bitmapDrawable;
    static BitmapDrawable Transparent_bitmapDrawable;

    static Button Color_Button;
    static BitmapDrawable SavePaletteColor_bitmapDrawable;
    static Button SavePaletteColor_Button;

    static CollageClass Collage = new CollageClass();

    static MenuItem fillcolor_MenuItem;
    MenuItem fullscreen_MenuItem;
    static Canvas canvas;
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    Button Precision_Draw_Button;

    /**
     * Fill_Color starts at 0, which is Color.TRANSPARENT. This matches the flag below starting as
     * true.
     */
    static int Fill_Color = 0;
    static boolean Fill_Color_TransparentFlag = true;

    static int ShapeButton_Radius = 50;
    /**
     * ShapeButtonStroke is kept between 1 and ShapeButton_Radius / 2 by the increase and decrease
     * methods.
     */
    static int ShapeButtonStroke;

    int Collage_Type;

    int Collage_Top;

    int Collage_Bottom;

    int Collage_Right;

    int Collage_Left;

    boolean PrecisionDraw = false;
    int Precision_Draw_Type = 0;

    //Magnifier position, 1 to 4
    int MagnifyArea_Region = 1;

    PasteClass Paste;

    int Brush_Size;
    int Brush_Stroke;
    BrushClass BrushTest;

    boolean Collage_On;

    public void TabLeft(View view) {
        // At brush size 1 the cursor moves one pixel. Otherwise it jumps by the cursor diameter,
        // twice the inner radius. No bound is applied, so the cursor can leave the bitmap.
        if (Brush_Size == 1) {
            BrushTest.Last_Cursor_BP.x = (BrushTest.Last_Cursor_BP.x - 1);
        } else {
            BrushTest.Last_Cursor_BP.x =  (BrushTest.Last_Cursor_BP.x - BrushTest.Inner_Cursor_Radius() * 2);
        }
        BrushTest.Erase_The_Whole_Canvas();
    }



    public void TabRight(View view) {
        if (Brush_Size == 1) {
            BrushTest.Last_Cursor_BP.x = (BrushTest.Last_Cursor_BP.x + 1);
        } else {
            BrushTest.Last_Cursor_BP.x =  (BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius() * 2);
        }
        BrushTest.Erase_The_Whole_Canvas();
    }

    public void TabUp(View view) {
        if (Brush_Size == 1) {
            BrushTest.Last_Cursor_BP.y = (BrushTest.Last_Cursor_BP.y - 1);
        } else {
            BrushTest.Last_Cursor_BP.y =  (BrushTest.Last_Cursor_BP.y - BrushTest.Inner_Cursor_Radius() * 2);
        }
        BrushTest.Erase_The_Whole_Canvas();
    }

    public void TabDown(View view) {
        Tab_Down();
    }

    public void Tab_Down() {
        if (Brush_Size == 1) {
            BrushTest.Last_Cursor_BP.y = (BrushTest.Last_Cursor_BP.y + 1);
        } else {
            BrushTest.Last_Cursor_BP.y =  (BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius() * 2);
        }
        BrushTest.Erase_The_Whole_Canvas();
    }

    public void TabCommon() {
        if (BrushTest.Start_Brushing) {
            // While brushing, only the cursor is erased, with a width two more than the brush
            // stroke. Otherwise the outer cursor is erased and the cursor redrawn before the view
            // is refreshed.
            BrushTest.Erase_Cursor_During_Brushing(Brush_Stroke + 2);
        } else {
            BrushTest.Erase_Outer_Cursor();
            BrushTest.Draw_Cursor();
        }
        MyImageView.setImageBitmap(Working_Bitmap);
    }

    public boolean Is_PickedColor_Transparent() {
        // The cursor must lie inside Working_Bitmap, or getPixel throws IllegalArgumentException.
        int x1 = BrushTest.Last_Cursor_BP.x;
        int y1 = BrushTest.Last_Cursor_BP.y;
        return Pixel_Transparent_Flag(Working_Bitmap.getPixel(x1, y1));
    }

    public void Set_FillColor_With_ColorPicker(View view) {
        FillColor_Changed_Routine(GetPickedColor(), Is_PickedColor_Transparent(), "Custom");
    }

    public static void FillColor_Changed_Routine(int i, boolean Is_Transparent, String Name) {
        if (Is_Transparent) {
            Fill_Color = Color.TRANSPARENT;
            Fill_Color_TransparentFlag = true;
        } else {
            Fill_Color = i;
            Fill_Color_TransparentFlag = false;
        }

        String str = "Fill Color: ";
        fillcolor_MenuItem.setTitle(str.concat(Name));

        p.setColor(Fill_Color);
        CollageActivity.Use_Default_Color = false;

        if (Is_Transparent) {
            // SRC_OUT keeps the source only where the destination is empty, and a source with zero
            // alpha then leaves zero alpha everywhere it draws, so drawing with p clears pixels. A
            // transparent color with the default paint mode would leave them unchanged.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            Color_Button.setBackground(Transparent_bitmapDrawable);
            SavePaletteColor_Button.setBackground(SavePaletteColor_bitmapDrawable);
            // The collage fill button is updated only while a special collage is on.
            if (Collage.Special_Collage_On) {
                CollageActivity.Collage_FillColor_Button.setBackground(Transparent_Color_bitmapDrawable);
            }
        } else {
            // Back to the default source-over mode, otherwise an opaque fill would still only show
            // on empty pixels.
            p.setXfermode(null);
            Color_Button.setBackgroundColor(Fill_Color);
            SavePaletteColor_Button.setBackgroundColor(Fill_Color);
            if (Collage.Special_Collage_On) {
                CollageActivity.Collage_FillColor_Button.setBackgroundColor(Fill_Color);
            }
        }
        // Shape button backgrounds are rebuilt only while their layout is visible.
        if(Shapes_Layout.getVisibility() == View.VISIBLE) {

            Create_All_Shapes_Buttons_Backgrounds();

        }
    }

    public boolean MagnifyArea_Visible() {
        return (MagnifyArea_ImageView.getVisibility() == View.VISIBLE ||  MagnifyArea_ImageView2.getVisibility() == View.VISIBLE);
    }

    public void MagnifyArea_Setup(View view) {
        Magnify_Area_Setup();
    }

    public void Magnify_Area_Setup() {
        // Showing the magnifier always restarts it at region 1 in the square view.
        if (MagnifyArea_Visible()) {
            MagnifyArea_ImageView.setVisibility(View.GONE);
            MagnifyArea_ImageView2.setVisibility(View.GONE);
        } else {
            MagnifyArea_ImageView.setVisibility(View.VISIBLE);
            MagnifyArea_Region = 1;
            MagnifyArea_Space1.setVisibility(View.VISIBLE);
            MagnifyArea_Space2.setVisibility(View.GONE);
            int Magnify_Amount = 20;
            int Width;
            int Height;
            Width = Magnify_Amount;
            Height = Width;
            Show_MagnifyArea_Image(MagnifyArea_ImageView, Width, Height);
        }
    }

    public void MagnifyArea_Move(View view) {
        // Each press cycles the region 1 -> 2 -> 3 -> 4 -> 1. Regions 1 and 2 use the square view,
        // placed by Space1/Space2. Regions 3 and 4 use the wide view, placed by Space5/Space6.
        if (MagnifyArea_Region == 1) {
            MagnifyArea_Region = 2;
            MagnifyArea_Space1.setVisibility(View.GONE);
            MagnifyArea_Space2.setVisibility(View.VISIBLE);
        } else  if (MagnifyArea_Region == 2) {
            MagnifyArea_Region = 3;
            MagnifyArea_ImageView.setVisibility(View.GONE);
            MagnifyArea_ImageView2.setVisibility(View.VISIBLE);


                MagnifyArea_Space5.setVisibility(View.VISIBLE);
                MagnifyArea_Space6.setVisibility(View.GONE);


            int Magnify_Amount = 20;
            int Width;
            int Height;
            Width = Magnify_Amount * 2;
            Height = Magnify_Amount;
            // The wide view is refilled only on entering region 3. Moving to region 4 keeps the
            // same image.
            Show_MagnifyArea_Image(MagnifyArea_ImageView2, Width, Height);
        } else  if (MagnifyArea_Region == 3) {
            MagnifyArea_Region = 4;

                MagnifyArea_Space5.setVisibility(View.GONE);
                MagnifyArea_Space6.setVisibility(View.VISIBLE);

        } else  if (MagnifyArea_Region == 4) {
            MagnifyArea_Region = 1;
            MagnifyArea_ImageView.setVisibility(View.VISIBLE);
            MagnifyArea_ImageView2.setVisibility(View.GONE);
            MagnifyArea_Space1.setVisibility(View.VISIBLE);
            MagnifyArea_Space2.setVisibility(View.GONE);
        }
    }

    /**
     * The square view shows an area Magnify_Amount on each side of the cursor. The wide view uses
     * twice that horizontally. With 20, that is 40x40 against 80x40.
     */
    public void ShowMagnifyArea_Image(int Magnify_Amount) {
        int Width;
        int Height;
        if (MagnifyArea_ImageView.getVisibility() == View.VISIBLE) {
            Width = Magnify_Amount;
            Height = Width;
            Show_MagnifyArea_Image(MagnifyArea_ImageView, Width, Height);
        } else {
            Width = Magnify_Amount * 2;
            Height = Magnify_Amount;
            Show_MagnifyArea_Image(MagnifyArea_ImageView2, Width, Height);
        }
    }

    public void Show_MagnifyArea_Image(ImageView ImageView_To_Use, int Width, int Height) {
        // The copied area spans 2*Width by 2*Height around the cursor. The cursor therefore sits
        // at (Width, Height) inside the copy.
        int x1 = BrushTest.Last_Cursor_BP.x - Width;
        int x2 = BrushTest.Last_Cursor_BP.x  + Width;
        int y1 = BrushTest.Last_Cursor_BP.y - Height;
        int y2 = BrushTest.Last_Cursor_BP.y + Height;

        Bitmap src = CreateCopyPortion_bmp(x1, x2, y1, y2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(BrushTest.Cursor_Color);


        Canvas c3 = new Canvas(src); // apply the canvas to the bitmap
        // mark the cursor position in the middle of the copied portion
        c3.drawRect(Width - 2, Height - 2, Width + 2, Height + 2, paint);
        ImageView_To_Use.setImageBitmap(src);
    }

    public void Increase_ShapeButton_Stroke(View view) {
        Increase_ShapeButtons_Stroke(1);
        Reset_ShapeStroke_And_Redo_Buttons();
    }

    public void Decrease_ShapeButton_Stroke(View view) {
        Decrease_ShapeButtons_Stroke(1);
        Reset_ShapeStroke_And_Redo_Buttons();
    }

    public void TurnOffFullScreen(View view) {
        TurnOffFullScreen();
    }

    public void TurnOffFullScreen() {
        fullscreen_MenuItem.setIcon(R.drawable.full_screen_icon);
        Full_Screen_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
    }

    public void TurnOffMagnifyEdit(View view) {
        TurnOffMagnifyEdit();
    }

    public void CancelMagnifyEdit(View view) {
        UI_TurnOffMagnifyEdit();
    }

    public void UI_TurnOffMagnifyEdit() {
        MagnifyEdit_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        mock_layout.setVisibility(View.VISIBLE);
    }

    public void TurnOffMagnifyEdit() {
        UI_TurnOffMagnifyEdit();
        // clear the edited area, then draw the edited portion back onto the working bitmap
        canvas.drawBitmap(MagnifyEdit_bmp, MagnifyEdit_x1, MagnifyEdit_y1, Paste_p2);
        // The second draw uses the default paint, so the edited pixels are composited over the
        // area the first draw prepared.
        canvas.drawBitmap(MagnifyEdit_bmp, MagnifyEdit_x1, MagnifyEdit_y1, null);
        MyImageView.setImageBitmap(Working_Bitmap);
    }

    public void MagnifyEdit_Switch(View view) {
        if (MagnifyEdit_KeepOldColor) {
            MagnifyEdit_KeepOldColor = false;
            MagnifyEdit_TextView.setText("Draw New");
        } else {
            MagnifyEdit_KeepOldColor = true;
            MagnifyEdit_TextView.setText("Draw Orig");
        }
    }

    public void Increase_ShapeButtons_Stroke(int Amount) {
        // The stroke is capped at half the button radius. With radius 50 that is 25.
        int Max_Stroke = ShapeButton_Radius / 2;
        ShapeButtonStroke += Amount;
        if (ShapeButtonStroke > Max_Stroke) {
            ShapeButtonStroke = Max_Stroke;
        }
    }

    public void Decrease_ShapeButtons_Stroke(int Amount) {
        ShapeButtonStroke -= Amount;
        // The stroke never drops below 1.
        if (ShapeButtonStroke < 1) {
            ShapeButtonStroke = 1;
        }
    }

    public void Cartoon_Setup(View v) {
        UI_Invisible_At_Start_Set1();
        Cartoon_Layout.setVisibility(View.VISIBLE);
    }

    public void Cartoon_Cancel(View v) {
        UI_Invisible_At_Start_Set1();
        UI_Visible_After_Picked_Image_Set1();
    }

    int RedSeekbarValue;
    int GreenSeekbarValue;
    int BlueSeekbarValue;

    public void CartoonRoutine(String Cartoon_Tag) {
        boolean Cartoon_Routine;
        // The "cartoon_done" tag picks the flat replacement of Cartoon_Color. Any other tag picks
        // the rounding of CartoonFun_Color.
        if (Cartoon_Tag.equals("cartoon_done")) {
            Cartoon_Routine = false;
        } else {
            Cartoon_Routine = true;
        }
        Cartoonize_The_Bitmap(Working_Bitmap, Cartoon_Routine);
    }
    public void Cartoon_Routine(View v) {
        // The clicked view must carry a tag, or getTag() returns null and toString() throws.
        FunctionShell(CreateFunction(FunctionShell_Class.CartoonRoutine, v.getTag().toString()));
    }

    public void Cartoonize_The_Bitmap(Bitmap bm, boolean Cartoon_Routine) {
        // The bitmap is left untouched unless at least one seekbar is above 1. Otherwise both
        // modes would change nothing except forcing alpha to 255.
        boolean Exit = false;
        // nothing to do unless at least one seekbar is above 1
        if (!((RedSeekbarValue > 1) || (BlueSeekbarValue > 1) || (GreenSeekbarValue > 1))) {
            Exit = true;
        }
        if (!Exit) {
            int w = bm.getWidth();
            int h = bm.getHeight();
            int Show_Speed = 0;
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    int Pixel = bm.getPixel(x, y);
                    // Change the color
                    if (Cartoon_Routine) {
                        Set_Pixel_Color(bm, x, y, CartoonFun_Color(Pixel, RedSeekbarValue, BlueSeekbarValue, GreenSeekbarValue));
                    } else {
                        Set_Pixel_Color(bm, x, y, Cartoon_Color(Pixel, RedSeekbarValue, BlueSeekbarValue, GreenSeekbarValue));
                    }
                    // The counter is advanced once per pixel, so progress is shown while the loop
                    // runs.
                    Show_Speed = Show_Image_At_Interval(Show_Speed);
                }
            }
        }
    }

    public int Cartoon_Color(int Pixel, int Red_Seek, int Blue_Seek, int Green_Seek) {
        int Red_Color = Color.red(Pixel);
        int Blue_Color = Color.blue(Pixel);
        int Green_Color = Color.green(Pixel);
        if (Red_Seek > 1) {
            // A seekbar above 1 replaces the channel outright. At 0 or 1 the pixel's own channel
            // is kept. Alpha is forced to 255 here too.
            Red_Color = Red_Seek;
        }
        if (Green_Seek > 1) {
            Green_Color = Green_Seek;
        }
        if (Blue_Seek > 1) {
            Blue_Color = Blue_Seek;
        }
        int NewColor = Color.rgb(Red_Color, Green_Color, Blue_Color);
        return NewColor;
    }

    public int CartoonFun_Color(int Pixel, int Red_Seek, int Blue_Seek, int Green_Seek) {
        int Red_Color = Color.red(Pixel);
        int Blue_Color = Color.blue(Pixel);
        int Green_Color = Color.green(Pixel);

        // A zero seekbar is replaced by 1 so the divisions below never divide by zero and leave
        // the channel unchanged.
        if (Red_Seek == 0) {
            Red_Seek = 1;
        }
        if (Blue_Seek == 0) {
            Blue_Seek = 1;
        }
        if (Green_Seek == 0) {
            Green_Seek = 1;
        }
        // round each channel down to a multiple of its seekbar value
        int a =  Red_Color / Red_Seek;
        int Red_Color2 = a * Red_Seek;
        int b =  Blue_Color / Blue_Seek;
        int Blue_Color2 = b * Blue_Seek;
        int c =  Green_Color / Green_Seek;
        int Green_Color2 = c * Green_Seek;

        return Color.rgb(Red_Color2, Green_Color2, Blue_Color2);

    }

    public void Darken_Bitmap(View v) {
        LightenOrDarken_Bitmap(false);
    }

    public void Lighten_Bitmap(View v) {
        LightenOrDarken_Bitmap(true);
    }

    public void LightenOrDarken_Bitmap(boolean Choice) {
        FunctionShell(CreateFunction(FunctionShell_Class.LightenOrDarkenBitMap, Choice));
    }


    private Bitmap LightenOrDarkenBitMap(Bitmap src, boolean Lighten_Choice) {
        // create a canvas where we can draw on
        Bitmap bmOut = src;
        Canvas c = new Canvas(bmOut);
        Paint paint = new Paint(Color.RED);
        if (Lighten_Choice) {
            // map each color to amount to increase
            LightingColorFilter lightingColorFilter =
                    new LightingColorFilter(0xFFFFFFFF, 0x222222);
            paint.setColorFilter(lightingColorFilter);
        } else {
            // map each color to amount to decrease
            LightingColorFilter lightingColorFilter =
                    new LightingColorFilter(0xFF7F7F7F, 0x000000);
            paint.setColorFilter(lightingColorFilter);
        }
        c.drawBitmap(src, new Matrix(), paint);
        return bmOut;
    }

    public Bitmap Resize_Bitmap_Routine(Bitmap Change_This_Bitmap, int W, int H) {
        // This also replaces ChooseBackground_Bitmap and its canvas with a fresh W x H transparent
        // pair on every call.
        ChooseBackground_Bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        ChooseBackground_Bitmap.setHasAlpha(true);
        ChooseBackground_Canvas = new Canvas(ChooseBackground_Bitmap);
        // Scale to width W while keeping the aspect ratio. For example, 400x200 with W=100 gives
        // 100x50.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(Change_This_Bitmap,
                W, (int) (Change_This_Bitmap.getHeight() * (((double) W) / Change_This_Bitmap.getWidth())), false);
        // If the height still exceeds H, scale again to height H. With H=30, 100x50 becomes 60x30,
        // so the result fits inside W x H. A truncated side of 0 makes createScaledBitmap throw.
        if (H < resizedBitmap.getHeight()) {
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap,
                    (int) (resizedBitmap.getWidth() * (((double) H) / resizedBitmap.getHeight())), H, false);
        }
        return resizedBitmap;
    }

    Bitmap ChooseBackground_Bitmap;
    Canvas ChooseBackground_Canvas;

    public void Cancel_Dimensions(View v) {
        Close_Dimensions();
    }

    public void Preview_Dimensions(View v) {
        // Integer.valueOf throws NumberFormatException on empty or non-numeric text.
        // Close_Dimensions leaves both fields empty.
        int W = Integer.valueOf(dimensionsWidth_EditText.getText().toString());
        int H = Integer.valueOf(dimensionsHeight_EditText.getText().toString());
        Bitmap Preview_dm = ChangeDimensions(Working_Bitmap, W, H, 0, 0);
        Canvas c = new Canvas(Preview_dm);
        // Paste_p is shared and static, so this color stays set for every later use of Paste_p.
        Paste_p.setColor(Color.GREEN);
        c.drawRect(0 ,0 ,Preview_dm.getWidth(), Preview_dm.getHeight(), Paste_p);

        Dimensions_ImageView.setImageBitmap(Preview_dm);
    }

    public void Change_Dimensions(View v) {
        Dimensions_Progress_Bar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // The work is posted instead of run inline so the progress bar can be drawn first. The
        // whole resize still runs on the main thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                // The current CBitmap is saved before Change_CBitmap replaces it in
                // DimensionsChange_Done.
                Save_Last_Bitmap(CBitmap);
                int W = Integer.valueOf(dimensionsWidth_EditText.getText().toString());
                int H = Integer.valueOf(dimensionsHeight_EditText.getText().toString());
                Bitmap New_Bitmap = ChangeDimensions(Working_Bitmap, W, H, 0, 0);
                Dimensions_Layout.setVisibility(View.GONE);
                DimensionsChange_Done(New_Bitmap);
                Close_Dimensions();
                Dimensions_Progress_Bar.setVisibility(View.GONE);
            }
        }, 1);
    }

    public void DimensionsChange_Done(Bitmap Dimension_Change_Bitmap) {
        Change_CBitmap(Dimension_Change_Bitmap);
        Brush_SetUp(true, true);
        CenterTheImage_SetMagnify();
    }

    /**
     * The old bitmap is drawn unscaled at (w2, h2) onto a transparent W x H bitmap. A larger size
     * pads with transparency and a smaller one crops. For example, 300x200 into 200x250 at (0,0)
     * drops 100 columns on the right and adds 50 transparent rows below.
     */
    public Bitmap ChangeDimensions(Bitmap Old_Bitmap, int W, int H, int w2, int h2) {
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas D_test_canvas = new Canvas(b);
        D_test_canvas.drawColor(Color.TRANSPARENT);
        D_test_canvas.drawBitmap(Old_Bitmap, w2, h2, Paste_p);
        return b;
    }

    public void Close_Dimensions() {
        Dimensions_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
        dimensionsWidth_EditText.setText("");
        dimensionsHeight_EditText.setText("");
    }



    public void Collage_Paste() {
        // Collage_On is set before Paste so that the paste runs as a collage paste.
        Collage_On = true;
        Paste();
    }

    public void Collage_Top(View v) {
        Collage_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
        // Collage_Type takes the value held in the Collage_Top field, not a fixed constant. The
        // same holds for the other three sides.
        Collage_Type = Collage_Top;
        Collage_Paste();
    }

    public void Collage_Bottom(View v) {
        Collage_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
        Collage_Type = Collage_Bottom;
        Collage_Paste();
    }
    public void Collage_Right(View v) {
        Collage_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
        Collage_Type = Collage_Right;
        Collage_Paste();
    }

    public void Collage_Left(View v) {
        Collage_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
        Collage_Type = Collage_Left;
        Collage_Paste();
    }

    public void Collage_Cancel(View v) {
        Collage_Layout.setVisibility(View.GONE);
        The_Layout.setVisibility(View.VISIBLE);
        Images_Layout.setVisibility(View.VISIBLE);
    }


    public void InvertColor_Opposite(View v) {
        Just_One_Color(Pixel_Start, Working_Bitmap);
    }

    public void Just_One_Color(int Color_Just_Kept, Bitmap Just_One_Color_Bitmap) {
        int w = Just_One_Color_Bitmap.getWidth();
        int h = Just_One_Color_Bitmap.getHeight();
        int Show_Speed = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int Pixel = Just_One_Color_Bitmap.getPixel(x, y);
                // Every pixel that does not match the kept color becomes Fill_Color, which is
                // transparent when the transparent fill is chosen. Only changed pixels advance the
                // display counter.
                if (!Color_Matches(Pixel, Color_Just_Kept)) {
                    Set_Pixel_Color(Just_One_Color_Bitmap, x, y, Fill_Color);
                    Show_Speed = Show_Image_At_Interval(Show_Speed);
                }
            }
        }
    }

    public void Precision_Draw(View view) {
        if (PrecisionDraw) {
            Precision_Draw_Set_False_Routine(true);
        } else {
            Precision_Draw_Set_True_Routine();
        }
    }

    public void Precision_Draw_Set_False_Routine(boolean Draw) {
        PrecisionDraw = false;
        Precision_Draw_Button.setBackground(ContextCompat.getDrawable(
                this, R.drawable.pencil));

        // The precision drawing is committed only for type 3 and only when Draw is true. Otherwise
        // the mode is just switched off.
        if (Precision_Draw_Type == 3) {
            if (Draw) {
                Draw_Precision();
            }
        }
    }

}
