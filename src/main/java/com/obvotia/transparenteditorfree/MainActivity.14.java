package com.obvotia.transparenteditorfree;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {

    private static Matrix matrix = new Matrix();

    static class ToolBarClass {
        static int SHAPES  = 1;
        static int FLOODFILL_BORDERCOLORS  = 2;
        static int TOOLS = 0;
    }


    // 0: none, 1: pixel, 2: line, 3: rectangle
    int Precision_Draw_Type = 0;

    public static class RectToolTypes {
        static int None = 0;
        static int Rect_Crop = 2;
        static int Rect_Copy = 3;
        static int Rect_Line = 4;
        static int Rect = 5;

    }
    // Selected tool from Rect or Line toolbar
    int Rect_Tool = RectToolTypes.None;


    // Draw while moving the precision cursor with the arrows
    boolean PrecisionDraw = false;

    int Precision_DrawLine_Right_1 = 0;
    int Precision_DrawLine_Left_1 = 1;
    int Precision_DrawLine_Right_2 = 2;
    int Precision_DrawLine_Left_2 = 3;
    int Precision_DrawLine_Direction = 0;

    int Brush_Stroke;
    int Brush_Precision;
    float scaleX;
    float scaleY;
    float transX;
    float transY;
    boolean Magnify_Done;
    boolean New_Magnify_On;


    PasteClass Paste;
    BrushClass BrushTest;


    static AlertDialog crop_Alert;
    static ImageView MyImageView;
    static ImageView MyImage2_View;
    boolean Image_Touching_Enabled;

    static LinearLayout Shapes_Layout;
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG);



    static Bitmap CBitmap;
    static Bitmap Working_Bitmap;
    static Bitmap Last_Working_Bitmap;


    static Canvas canvas;
    Bitmap Precision_Bitmap;
    Bitmap Precision_Cropped_Bitmap;


    static int Fill_Color = 0;

    Button BrushTestDone_Button;
    TextView BrushTestMessage_Text;
    Button BrushTestSensitivity_Decrease_Button;
    Button BrushTestSensitivity_Increase_Button;
    TextView BrushTestSensitivity_Text;
    Button BrushTestSize_Decrease_Button;
    Button BrushTestSize_Increase_Button;
    TextView BrushTestSize_Text;
    Button BrushTestStroke_Decrease_Button;
    Button BrushTestStroke_Increase_Button;
    TextView BrushTestStroke_Text;
    Button Center_Button;
    Button ColorPicker_Button;
    LinearLayout FloodFill_BorderColors_Layout;
    Button MagnifyDone_Button;
    TextView MagnifyMessage_2_Text;
    ImageView Magnify_ImageView;
    RelativeLayout MasterSettings_Layout;
    LinearLayout MasterToolbar_Layout;
    LinearLayout PrecisionMoving_Layout;
    Button Precision_Done_Button;
    Button Precision_Draw_Button;
    TextView Precision_TextView;
    ProgressBar Progress_Bar;
    Button Settings_Button;


    // 0: brush test cursor, 1: move inside, 2: crop only, 3: paste
    int Precision_Moving_Type;
    boolean Precision_Cropping;
    boolean Precision_Cursor_On;

    int Precision_x_inc;
    int Precision_y_inc;
    boolean Flinging;
    boolean Copy_Image_Saved_On_File;

    int Last_Toolbar_Open;

    /**
     * While brushing, the cursor is erased with a margin of 2 pixels beyond the stroke width.
     * Otherwise the outer cursor is erased and redrawn at its new place.
     */
    public void BrushTest_Arrows_Common() {
        if (BrushTest.Start_Brushing) {
            BrushTest.Erase_Cursor_During_Brushing(Brush_Stroke + 2);
        }
        else {
            BrushTest.Erase_Outer_Cursor();
            BrushTest.Draw_Cursor();
        }

        MyImageView.setImageBitmap(Working_Bitmap);
    }

    /**
     * The Done button stays disabled until the background save of CBitmap finishes.
     * PrecisionCrop_Save_last_Bitmap re-enables it on the UI thread.
     */
    public void PrecisionCrop_Setup(View view) {
        Setup_PrecisionCrop_UI(2);
        Precision_Done_Button.setEnabled(false);
        PrecisionCrop_Save_last_Bitmap();
    }

    public void PrecisionCrop_Save_last_Bitmap() {
        Progress_Bar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Save_Last_Bitmap(CBitmap);
                // View changes must run on the UI thread, not on the saving thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Progress_Bar.setVisibility(View.INVISIBLE);
                        Precision_Done_Button.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Moving_Type 2 is titled as crop. Any other value is titled as move inside.
     */
    public void Setup_PrecisionCrop_UI(int Moving_Type) {
        Precision_Cropping = true;
        Precision_Moving_Type = Moving_Type;
        Done_Brushing_Set();
        String Title_Text;
        if (Precision_Moving_Type == 2) {
            Title_Text = "Precision Crop";
        }
        else {
            Title_Text = "Precision Move Inside";
        }
        Precision_TextView.setText(Title_Text);
        Image_Touching_Enabled = true;

        Set_Tools_Off();

        Precision_Draw_Type = 0;
        UI_Precision_Moving();
        // Offsets reset so each session starts from the unshifted image.
        Precision_x_inc = 0;
        Precision_y_inc = 0;
        MyImage2_View.setVisibility(View.VISIBLE);
    }



    public void Draw_Precision() {
        if (Precision_Draw_Type == 1) {
            Set_Pixel_Color(Working_Bitmap,BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, Fill_Color);
        }
        else if (Precision_Draw_Type == 2) {
            if (Precision_DrawLine_Direction == Precision_DrawLine_Right_1) {
                Draw_Right_Horizontal_Line(Working_Bitmap, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, BrushTest.Inner_Cursor_Radius());
            } else if (Precision_DrawLine_Direction == Precision_DrawLine_Right_2) {
                // Right_2 draws to the right edge: length is width minus x, so x 40 on a 100-wide
                // bitmap gives 60.
                Draw_Right_Horizontal_Line(Working_Bitmap, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, Working_Bitmap.getWidth() - BrushTest.Last_Cursor_BP.x);
            } else if (Precision_DrawLine_Direction == Precision_DrawLine_Left_1) {
                // Left_1 draws a line one inner cursor radius long, ending at the cursor.
                int Left_X = BrushTest.Last_Cursor_BP.x - BrushTest.Inner_Cursor_Radius();
                Draw_Left_Horizontal_Line(Working_Bitmap, Left_X, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y);
            } else if (Precision_DrawLine_Direction == Precision_DrawLine_Left_2) {
                // Left_2 always starts at column 0 and ends at the cursor.
                Draw_Left_Horizontal_Line(Working_Bitmap, 0, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y);
            }
        }
        else if (Precision_Draw_Type == 3) {
            if (Rect_Tool == RectToolTypes.Rect_Crop) {
                Rect_Tool = RectToolTypes.None;
                Done_Brushing_Set();
                MyImageView.setImageBitmap(Working_Bitmap);
                MyImageView.setEnabled(false);
                Progress_Bar.setVisibility(View.VISIBLE);
                // Rect crop hands off to FunctionShell. The image view is disabled and the
                // progress bar shown before it starts, and the tool is reset to None so a later
                // Draw_Precision does not crop again.
                FunctionShell(CreateFunctionWithUI(FunctionShell_Class.RectCrop,FunctionShell_Class.RectCrop_UI));
            }
            else if (Rect_Tool == RectToolTypes.Rect_Copy) {
                Point[] Result = Get_RectDraw_Points();
                Copy_And_Save_Bitmap_Area(Result[0].x, Result[0].y, Result[1].x, Result[1].y);
                // The flag records that a copied area now exists.
                Copy_Image_Saved_On_File = true;
            }
            else if (Rect_Tool == RectToolTypes.Rect_Line){
                Draw_Precision_Line(canvas, p);
            }
            else {
                Draw_Precision_Rectangle(canvas, p);
            }
        }
    }



    public void RectCrop(){
        Point[] Result = Get_RectDraw_Points();
        int L = Result[0].x;
        int R = Result[1].x;
        int T = Result[0].y;
        int B = Result[1].y;
        // Arguments go in L, R, T, B order, not L, T, R, B.
        Bitmap NBitmap = CreateCopyPortion_bmp(L,R,T,B);

        Change_CBitmap_And_Working_Bitmap(NBitmap);

    }

    /**
     * The paste image is erased at its old spot before the position changes, so moving it leaves
     * no trail.
     */
    public void PrecisionPaste_Move(int XA, int YA) {
        Paste.EraseBitmap();
        Paste.Last_Cursor_BP.x  += XA;
        Paste.Last_Cursor_BP.y  += YA;
        int Bounded_X = Paste.Last_Cursor_BP.x;
        int Bounded_Y = Paste.Last_Cursor_BP.y;
        Paste.To_Canvas.drawBitmap(Paste.From_Bitmap, Bounded_X, Bounded_Y, Paste_p);
        Paste.To_ImageView.setImageBitmap(Paste.To_Bitmap);

    }

    public void Precision_UpArrow(View view) {
        if (Precision_Moving_Type == 0) {
            // The cursor moves before Draw_Precision, so pixels and lines are drawn at the new
            // cursor position.
            BrushTest.Last_Cursor_BP.y -= Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == 3) {
            PrecisionPaste_Move(0,-Brush_Precision);
        }
        else {
            // In the image-shift modes (1 and 2) the up arrow raises the y offset, which crops
            // from lower rows and moves the content up. The other arrows follow the same inverted
            // sign.
            Precision_y_inc += Brush_Precision;
            Precision_Move();
        }
    }

    public void Precision_DownArrow(View view) {
        if (Precision_Moving_Type == 0) {
            BrushTest.Last_Cursor_BP.y += Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == 3) {
            PrecisionPaste_Move(0,Brush_Precision);
        }
        else {
            Precision_y_inc -= Brush_Precision;
            Precision_Move();
        }
    }

    public void Precision_LeftArrow(View view) {
        if (Precision_Moving_Type == 0) {
            BrushTest.Last_Cursor_BP.x -= Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == 3) {
            PrecisionPaste_Move(-Brush_Precision,0);
        }
        else {
            Precision_x_inc += Brush_Precision;
            Precision_Move();
        }
    }

    public void Precision_RightArrow(View view) {
        if (Precision_Moving_Type == 0) {
            BrushTest.Last_Cursor_BP.x += Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == 3) {
            PrecisionPaste_Move(Brush_Precision,0);
        }
        else{
            Precision_x_inc -= Brush_Precision;
            Precision_Move();
        }
    }

    public void Precision_Done(View view) {
        PrecisionDone();
    }

    public void Done_Precision_Cursor_Moving() {
        BrushTest_Common_Done();
        PrecisionMoving_Layout.setVisibility(View.GONE);
        MasterToolbar_Layout.setVisibility(View.VISIBLE);

        if (MagnifyArea_Visible())
            Magnify_Area_Setup();

        // The shapes toolbar is restored with its magnify, color, picker and settings members. Any
        // other toolbar falls back to the default sets.
        if (Last_Toolbar_Open == ToolBarClass.SHAPES) {
            UI_MagnifyToolbar_Members_Visible();
            UI_ColorLayout_Members_Visible();
            ColorPicker_Button.setVisibility(View.VISIBLE);
            Settings_Button.setVisibility(View.VISIBLE);
            Display_Last_Toolbar_Open();
        }
        else {
            UI_Invisible_At_Start_Set1();
            UI_Visible_After_Picked_Image_Set1();
        }

        Precision_Cursor_On = false;
    }

    /**
     * Leaving the rect tool also turns precision drawing off and restores the pencil icon.
     */
    public void Rect_Cancel(View view) {
        Rect_Tool = RectToolTypes.None;
        PrecisionDraw = false;
        Precision_Draw_Button.setBackground(ContextCompat.getDrawable(this,R.drawable.pencil));
        Done_Precision_Cursor_Moving();
    }


    /**
     * Type 0 ends cursor mode and keeps PrecisionDraw's state in the routine call. Type 1 commits
     * the shifted preview. Any other type finishes cropping and shows the crop dialog.
     */
    public void PrecisionDone() {
        if (Precision_Moving_Type == 0) {
            if (PrecisionDraw)
                Precision_Draw_Set_False_Routine(true);
            else
                Precision_Draw_Set_False_Routine(false);
            Done_Precision_Cursor_Moving();
            if (Rect_Tool == RectToolTypes.Rect_Copy)
                Rect_Tool = RectToolTypes.None;
        }
        else if (Precision_Moving_Type == 1) {
            // Precision_Bitmap is set by Precision_Move. If no arrow was pressed it may be null,
            // and Change_CBitmap then ignores it.
            Change_CBitmap(Precision_Bitmap);
            Brush_SetUp(true,true);
            Precision_Cropping = false;
        }
        else {
            Cropping_Done();
            crop_Alert.show();
        }
    }


    public void Display_Precision_Info(View view) {
        Toast.makeText(getApplicationContext(), Integer.toString(Brush_Precision) + " pixel(s) at a time.", Toast.LENGTH_SHORT).show();
    }


    /**
     * Null is ignored. Working_Bitmap becomes the same object as CBitmap, and the shared canvas is
     * rebuilt so later drawing goes to the new bitmap.
     */
    public static void Change_CBitmap(Bitmap NM_Bitmap) {
        if (NM_Bitmap != null) {
            CBitmap = NM_Bitmap;
            CBitmap.setHasAlpha(true);
            Working_Bitmap = CBitmap;
            canvas = new Canvas(Working_Bitmap);
            MyImageView.setImageBitmap(Working_Bitmap);
        }
    }



    /**
     * Shifts the whole image by the accumulated arrow offsets. Precision_Bitmap holds the result
     * and Working_Bitmap is left untouched until PrecisionDone commits it.
     */
    public void Precision_Move() {
        MyImage2_View.setVisibility(View.INVISIBLE);
        int Width = Working_Bitmap.getWidth();
        int Height = Working_Bitmap.getHeight();


        // Each offset is clamped to ±(size - 1) so the cropped strip below is always at least 1
        // pixel wide and high, which createBitmap requires. For Width 100 the x offset stays
        // within -99..99.
        if (Precision_x_inc > (Width - 1))
            Precision_x_inc = Width - 1;

        if (Precision_x_inc < -(Width - 1))
            Precision_x_inc = -(Width - 1);

        if (Precision_y_inc > (Height - 1))
            Precision_y_inc = Height - 1;

        if (Precision_y_inc < -(Height - 1))
            Precision_y_inc = -(Height - 1);


        // A positive offset crops from that column or row. A negative one crops from 0.
        int Image_X = Precision_x_inc;
        int Image_Y = Precision_y_inc;

        if (Image_X < 0)
            Image_X = 0;

        if (Image_Y < 0)
            Image_Y = 0;

        // Worked example with Width 100. An offset of 30 takes columns 30..99 (width 70) and draws
        // them at x 0, so the content moves left by 30. An offset of -30 takes columns 0..69 and
        // draws them at x 30, so it moves right.
        int Image_Width = Width - Math.abs(Precision_x_inc);
        int Image_Height = Height - Math.abs(Precision_y_inc);

        Precision_Cropped_Bitmap = Bitmap.createBitmap(Working_Bitmap, Image_X, Image_Y, Image_Width, Image_Height);
        // A new ARGB_8888 bitmap starts fully transparent, so the strip uncovered by the shift
        // stays transparent.
        Precision_Bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);

        // These locals shadow the static p and canvas, so this preview never draws through the
        // shared canvas.
        Paint p = new Paint();
        Canvas canvas = new Canvas(Precision_Bitmap);

        if (Precision_x_inc < 0)
            Image_X = Width - Image_Width;
        else
            Image_X = 0;

        if (Precision_y_inc < 0)
            Image_Y = Height - Image_Height;
        else
            Image_Y = 0;

        canvas.drawBitmap(Precision_Cropped_Bitmap, Image_X, Image_Y, p);
        MyImageView.setImageBitmap(Precision_Bitmap);

    }


    public void UI_BrushTest() {
        UI_Invisible_At_Start_Set1();

        if (BrushTest.Start_Brushing)
            BrushTestMessage_Text.setText("Brush Now");

        UIBrushTest_Common();

    }

    public void UI_CursorSettings() {
        BrushTestMessage_Text.setText("Cursor Settings");
        BrushTestSize_Increase_Button.setVisibility(View.VISIBLE);
        BrushTestSize_Decrease_Button.setVisibility(View.VISIBLE);

        BrushTestStroke_Increase_Button.setVisibility(View.VISIBLE);
        BrushTestStroke_Decrease_Button.setVisibility(View.VISIBLE);

        BrushTestSensitivity_Increase_Button.setVisibility(View.VISIBLE);
        BrushTestSensitivity_Decrease_Button.setVisibility(View.VISIBLE);

    }


    public void UIBrushTest_Common() {
        UIBrushTest_Message_And_Done_Visible();
        BrushTestSize_Text.setVisibility(View.VISIBLE);
        BrushTestStroke_Text.setVisibility(View.VISIBLE);
        BrushTestSensitivity_Text.setVisibility(View.VISIBLE);

    }

    public void UIBrushTest_Message_And_Done_Visible() {
        BrushTestMessage_Text.setVisibility(View.VISIBLE);
        BrushTestDone_Button.setVisibility(View.VISIBLE);
    }




    /**
     * Places the brush-test cursor and prepares the bitmaps it draws on. With Scaling true the
     * cursor keeps its current position.
     */
    public void BrushTest_Initial_Work(boolean Scaling) {
        Get_Scaled_Image_Info();
        int[] Scaled_XY = MyCommonClasses.Recalculate_Width_Height_To_Fit_Inside(MyImageView.getWidth(), MyImageView.getHeight(),Working_Bitmap.getWidth(), Working_Bitmap.getHeight());
        int Scaled_Width = Scaled_XY[0]; int Scaled_Height = Scaled_XY[1];

        // The ratio of bitmap size to fitted size. A value of 1 or less means the bitmap is no
        // larger than its fitted size.
        double Scaled_WDiff = (float) Working_Bitmap.getWidth() / Scaled_Width;
        double Scaled_HDiff = (float) Working_Bitmap.getHeight() / Scaled_Height;

        int Translated_Width = (int) (Working_Bitmap.getWidth() * scaleX);
        int Translated_Height = (int) (Working_Bitmap.getHeight() * scaleY);

        // The cursor starts at the bitmap centre only when the bitmap needs no downscaling and the
        // whole transformed image lies inside the view.
        boolean ImageDoesntFill_MyImageView = Scaled_WDiff <= 1 && Scaled_HDiff <= 1;
        ImageDoesntFill_MyImageView = ImageDoesntFill_MyImageView &&
                transX >= 0 && transY >= 0  && (transX + Translated_Width) < MyImageView.getWidth() && (transY + Translated_Height) < MyImageView.getHeight();


        int Initial_X;
        int Initial_Y;

        if (ImageDoesntFill_MyImageView)
        {
            Initial_X =  Working_Bitmap.getWidth() / 2;
            Initial_Y =  Working_Bitmap.getHeight() / 2;
        }
        else {
            // Otherwise the midpoint of the fitted size is taken, then the matrix translation and
            // scale are undone. Width / 2 uses integer division before the conversion to double.
            Initial_X =  (int) (((((double) (Working_Bitmap.getWidth() / 2)) / Scaled_WDiff) - (double) transX) / scaleX);
            Initial_Y =  (int) (((((double) (Working_Bitmap.getHeight() / 2)) / Scaled_HDiff) - (double) transY) / scaleY);
        }

        // The bounds keep the starting cursor 10 pixels inside every edge of the bitmap.
        int Offset = 10;
        int LowerX = Offset;
        int LowerY = Offset;
        int UpperX = Working_Bitmap.getWidth() - Offset;
        int UpperY = Working_Bitmap.getHeight() - Offset;

        int[] NarrowedResults = Check_Bounds_And_Correct_Them(Initial_X, Initial_Y, LowerX, LowerY, UpperX, UpperY);

        Initial_X = NarrowedResults[0];
        Initial_Y = NarrowedResults[1];


        if (! Scaling) {
            BrushTest.Last_Finger_Position.set(Initial_X, Initial_Y);
            BrushTest.Last_Cursor_BP.set(Initial_X, Initial_Y);

        }

        MyImage2_View.setVisibility(View.VISIBLE);
        MyImage2_View.setImageBitmap(Working_Bitmap);


        BrushTest.To_ImageView = MyImageView;
        // Last_Working_Bitmap is a mutable copy of the image before brushing. To_Bitmap is a
        // second copy, so drawing through To_Canvas never changes Last_Working_Bitmap. A Canvas
        // needs a mutable bitmap.
        Last_Working_Bitmap = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);

        BrushTest.To_ImageView.setImageBitmap(Working_Bitmap);

        BrushTest.To_Bitmap = Last_Working_Bitmap.copy(Last_Working_Bitmap.getConfig(), true);
        BrushTest.To_Canvas = new Canvas(BrushTest.To_Bitmap);

    }

    /**
     * Reads the matrix values: index 0 and 4 are the x and y scales, 2 and 5 the x and y
     * translations. Skew entries are ignored.
     */
    public void Get_Scaled_Image_Info() {
        float[] nums = new float[9];
        matrix.getValues(nums);
        transX = nums[2];
        transY = nums[5];
        scaleX = nums[0];
        scaleY = nums[4];
    }


    /**
     * The image view is hidden while magnify is set up and shown again afterwards.
     */
    public void Swipe_Setup(View view) {
        Remember_Last_Toolbar();
        Flinging = true;
        MagnifyMessage_2_Text.setText("Swipe to Move");
        MyImageView.setImageBitmap(Working_Bitmap);
        MyImageView.setVisibility(View.INVISIBLE);
        MagnifySetup();
        MyImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shapes is checked first. If neither shapes nor border-color fill is visible, TOOLS is
     * assumed.
     */
    public void Remember_Last_Toolbar() {
        if (Shapes_Layout.getVisibility() == View.VISIBLE)
            Last_Toolbar_Open = ToolBarClass.SHAPES;
        else if (FloodFill_BorderColors_Layout.getVisibility() == View.VISIBLE)
            Last_Toolbar_Open = ToolBarClass.FLOODFILL_BORDERCOLORS;
        else
            Last_Toolbar_Open =  ToolBarClass.TOOLS;
    }

    public void Magnify_Setup(View view) {
        Remember_Last_Toolbar();
        Flinging = false;
        MagnifyMessage_2_Text.setText("Pinch or Zoom (at Cursor)");
        MagnifySetup();
    }

    public void MagnifySetup() {
        MagnifySetup_Part1();
        UI_Invisible_At_Start_Set1();
        MagnifyDone_Button.setVisibility(View.VISIBLE);

        Center_Button.setVisibility(View.VISIBLE);
        MagnifyMessage_2_Text.setVisibility(View.VISIBLE);
        Remove_CursorSize_SeekBar_And_Button();
    }

    public void MagnifySetup_Part1() {
        Done_Brushing_Set();
        Magnify_ImageView.setVisibility(View.VISIBLE);
        New_Magnify_On = true;
    }

    /**
     * Drawing is set up as initial drawing only when the shapes toolbar was not the one open.
     */
    public void Magnify_Done(View view) {
        boolean For_Drawing_Initially;
        if (Last_Toolbar_Open == ToolBarClass.SHAPES) {
            UI_MagnifyToolbar_Members_Visible();
            UI_ColorLayout_Members_Visible();
            Display_Last_Toolbar_Open();
            For_Drawing_Initially = false;
        }
        else {
            For_Drawing_Initially = true;
        }
        MagnifyDone(true, For_Drawing_Initially);
    }

    public void Display_Last_Toolbar_Open() {
        if (Last_Toolbar_Open == ToolBarClass.SHAPES) {
            Shapes_Layout.setVisibility(View.VISIBLE);
        }
        else if (Last_Toolbar_Open == ToolBarClass.FLOODFILL_BORDERCOLORS) {
            SetUp_Floodfill_UsingBorderColors();
        }
    }

    public void MagnifyDone(boolean SetUp_Brush_Test, boolean For_Drawing_Initially) {
        MagnifyDone_Part1(SetUp_Brush_Test,For_Drawing_Initially);
        MagnifyDone_Part2();
        UI_CursorSizeSeekBar_AndCancel_Visible();
    }

    public void MagnifyDone_Part1(boolean SetUp_Brush_Test, boolean For_Drawing_Initially) {
        Brush_SetUp(SetUp_Brush_Test, For_Drawing_Initially);
        New_Magnify_On = false;
        Magnify_ImageView.setVisibility(View.INVISIBLE);
    }

    public void MagnifyDone_Part2() {
        MagnifyDone_Button.setVisibility(View.INVISIBLE);
        Center_Button.setVisibility(View.INVISIBLE);
        MagnifyMessage_2_Text.setVisibility(View.INVISIBLE);
    }

    public void BrushTest_Done(View view) {
        BrushTest_Common_Done();
    }

    /**
     * Scaling_In_Progress is cleared on both paths.
     */
    public void BrushTest_Common_Done() {
        if (BrushTest.Start_Brushing) {
            Done_Brushing_Routine();
            Brush_SetUp(true, true);
        }
        else {
            MasterToolbar_Layout.setVisibility(View.VISIBLE);
            MasterSettings_Layout.setVisibility(View.GONE);
        }

        BrushTest.Scaling_In_Progress = false;
    }

}
