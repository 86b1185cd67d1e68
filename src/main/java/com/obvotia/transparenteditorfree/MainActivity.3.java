package com.obvotia.transparenteditorfree;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Most fields are static, so they outlive this instance and are overwritten on each onCreate.
 * onCreate finds the views, wires the tool listeners, gesture detectors and dialogs, and restores
 * saved preferences.
 */
public class MainActivity extends AppCompatActivity {

    static Bitmap CBitmap;
    static Bitmap Working_Bitmap;

    static ImageView MyImageView;
    static ImageView MyImage2_View, MyImage3_View, MyImage4_View;
    static TextView Color_Text;
    static Button Color_Button;
    static Button SavePaletteColor_Button;
    static BitmapDrawable SavePaletteColor_bitmapDrawable;
    static AlertDialog CenterImage_alertDialog;
    static ImageButton Circle_Button, Square_Button, RectangleH_Button, RectangleV_Button, Heart_Button, Dot_Button,
            Star_Button, Triangle_Button, SmileyFace_Button, Diamond_Button, Pentagon_Button, Ellipse_Button,
            WindowShape_Button, VerticalLine_Button, HorizontalLine_Button;
    static LinearLayout ShapesButtonsLayout;
    static LinearLayout Shapes_Layout;
    static int ShapeButtonStroke;
    static int ShapeStroke;
    static Canvas canvas;   // canvas used to draw on bitmap
    static AlertDialog.Builder builder;
    static AlertDialog.Builder rectcopy_builder;
    static AlertDialog mAlert, crop_Alert, rect_copy_Alert;
    static DialogInterface.OnClickListener dialogClickListener;
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    static int Pixel_Start;
    static int Fill_Color = 0; // color for fill operation

    /**
     * One matrix drives MyImageView, MyImage2-4_View and Magnify_ImageView. Fling adds
     * translation; the magnify slider resets it with setScale.
     */
    private static Matrix matrix = new Matrix(); //matrix for size change
    /**
     * 1 means no zoom. Each magnify pinch or slider release overwrites it with the last factor.
     */
    static float Magnify_Saved_scaleFactor=1;
    static Bitmap Transparent_bmp;
    static BitmapDrawable Transparent_bitmapDrawable;
    static BitmapDrawable Transparent_Color_bitmapDrawable;

    static int SavedColor_ID = 0;
    static int SavedColor2_ID = 0;
    static int SavedColor3_ID = 0;
    static int SavedColor4_ID = 0;

    TextView ColorDivider_Text;
    RadioButton Collage_Half_RadioButton;
    ImageView Collage_ImageView;
    LinearLayout Collage_Layout, CursorSettings_Layout;
    LinearLayout CursorSizeButton_Layout;
    Button CursorSizeSeekbar_Button;
    Button CropDone_Button, CropCopy_Button, CropCancel_Button;
    TextView CropDimensions_TextView;
    RelativeLayout Full_Screen_Layout;
    ImageView Full_Screen_ImageView;
    LinearLayout Dimensions_Layout;
    ImageView Dimensions_ImageView;
    ProgressBar Dimensions_Progress_Bar;
    Button ColorPicker_Button;
    int Color_Red2, Color_Red3;
    int GreenSeekbarValue;
    int BlueSeekbarValue;

    LinearLayout FloodFill_BorderColors_Layout;
    ImageButton FloodFill_Done_Button;
    TextView FloodFill_Borders_Text;
    ImageButton FloodFill_Action_Button;
    Button BorderColor_Button;
    Button BorderColor2_Button;
    Button BorderColor3_Button;
    Button BorderColor4_Button;

    Button ChooseBackground_Button;
    CustomButton Finger_Button, Brush_Button, FloodFill_Button, FloodFill2_Button, CopyCursor_Button,
            FlipVertical_Button, FlipHorizontal_Button;
    Button Back_Button;

    Button BrushTestDone_Button;

    TextView BrushMessage_Text;
    TextView BrushTestMessage_Text;
    Button BrushSize_Decrease_Button, BrushSize_Increase_Button;
    Button BrushSensitive_Decrease_Button, BrushSensitive_Increase_Button;
    Button BrushTestSize_Decrease_Button, BrushTestSize_Increase_Button;
    Button BrushTestStroke_Decrease_Button, BrushTestStroke_Increase_Button;
    Button BrushTestSensitivity_Decrease_Button, BrushTestSensitivity_Increase_Button;
    TextView BrushSize_Text, BrushSensitive_Text;
    TextView BrushTestSize_Text, BrushTestStroke_Text, BrushTestSensitivity_Text;
    Button Brush2_Button;
    CountDownTimer Brush_CountDownTimer;
    LinearLayout Cartoon_Layout;
    LinearLayout ColorDetection_Layout;

    Button Center_Button, Center2_Button, Crop_Button, ColorDetectionDone_Button;
    CustomEditText DrawText_EditText;
    Button DrawTextDone_Button;

    SeekBar Blue_seekBar;
    SeekBar Green_seekBar;
    SeekBar CursorSize_seekBar;
    SeekBar ColorRange_seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Portrait is fixed, so rotating the device does not change the layout the image views are
        // laid out in.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Set_Initial_Paints_Settings();

        // This is a general OK dialog; its title and message start empty.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage("");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }});

        CenterImage_alertDialog = new AlertDialog.Builder(this).create();
        CenterImage_alertDialog.setTitle("");
        CenterImage_alertDialog.setMessage("");
        CenterImage_alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CenterTheImage_SetMagnify();
                        CenterTheImage_SetMagnify();
                        dialog.dismiss();
                    }});
        // Touching outside does not close it. The back key still can, and then the double centring
        // call is skipped.
        CenterImage_alertDialog.setCanceledOnTouchOutside(false);

        XML_Layout =findViewById(R.id.XML_layout);
        The_Layout =  findViewById(R.id.layout);
        Full_Screen_Layout = findViewById(R.id.FullScreen_Layout);
        Full_Screen_ImageView = findViewById(R.id.FullScreen_ImageView);

        MagnifyEdit_Layout = findViewById(R.id.MagnifyEdit_Layout);
        MagnifyEdit_Done_Button = findViewById(R.id.MagnifyEdit_Done_Button);
        MagnifyEdit_Switch_Button = findViewById(R.id.MagnifyEdit_Switch_Button);
        MagnifyEdit_Plus_Button = findViewById(R.id.MagnifyEdit_Plus_Button);
        MagnifyEdit_Minus_Button = findViewById(R.id.MagnifyEdit_Minus_Button);
        MagnifyEdit_Title_TextView = findViewById(R.id.MagnifyEdit_Title_TextView);
        MagnifyEdit_FingerCursorSize_TextView = findViewById(R.id.MagnifyEdit_FingerCursorSize_TextView);
        MagnifyEdit_TextView = findViewById(R.id.MagnifyEdit_TextView);
        MagnifyEdit_ImageView = findViewById(R.id.MagnifyEdit_ImageView);
        // Touches are mapped into MagnifyEdit_bmp coordinates. MagnifyEdit_x1/y1 offset them into
        // Working_Bitmap; for example x1 = 40 and a mapped x of 5 read Working_Bitmap column 45.
        MagnifyEdit_ImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int TouchX = (int) event.getX();
                int TouchY = (int) event.getY();
                Point touched_Point = Get_BitmapPoint(TouchX, TouchY, MagnifyEdit_ImageView, MagnifyEdit_bmp, true);

                int Copy_Color;

                // With KeepOldColor the single-pixel colour comes from Working_Bitmap, so editing
                // restores the image's own pixels. Outside its bounds the colour falls back to
                // white; otherwise Fill_Color is painted.
                if (MagnifyEdit_KeepOldColor) {

                    if (Not_Out_Of_Bounds(MagnifyEdit_x1 + touched_Point.x, MagnifyEdit_y1 + touched_Point.y, Working_Bitmap.getWidth(), Working_Bitmap.getHeight()))
                        Copy_Color = Working_Bitmap.getPixel(MagnifyEdit_x1 + touched_Point.x, MagnifyEdit_y1 + touched_Point.y);
                    else
                        Copy_Color = Color.WHITE;
                } else Copy_Color = Fill_Color;

                if (MagnifyEdit_Just_Edit_Portion) {
                    // When the radius value is below 20, only the touched pixel is set and no
                    // circle or square is drawn.
                    if (MagnifyEdit_Radius_X >= 20) {
                        if (MagnifyEdit_KeepOldColor) {
                            // Only the top-left corner of the copied square is tested against
                            // Working_Bitmap. A touch within one radius of its left or top edge
                            // copies nothing back.
                            if (Not_Out_Of_Bounds(MagnifyEdit_x1 + touched_Point.x - MagnifyEdit_FingerCursor_Radius, MagnifyEdit_y1 + touched_Point.y - MagnifyEdit_FingerCursor_Radius, Working_Bitmap.getWidth(), Working_Bitmap.getHeight())) {
                                Bitmap bmp = CreateCopyPortion_bmp(MagnifyEdit_x1 + touched_Point.x - MagnifyEdit_FingerCursor_Radius, MagnifyEdit_x1 + touched_Point.x + MagnifyEdit_FingerCursor_Radius, MagnifyEdit_y1 + touched_Point.y - MagnifyEdit_FingerCursor_Radius, MagnifyEdit_y1 + touched_Point.y + MagnifyEdit_FingerCursor_Radius);
                                // The same corner is tested again in MagnifyEdit_bmp coordinates,
                                // because the copy is drawn there at the touched point minus the
                                // radius.
                                if (Not_Out_Of_Bounds(touched_Point.x - MagnifyEdit_FingerCursor_Radius, touched_Point.y - MagnifyEdit_FingerCursor_Radius, MagnifyEdit_bmp.getWidth(), MagnifyEdit_bmp.getHeight()))
                                    MagnifyEdit_Canvas.drawBitmap( bmp, touched_Point.x - MagnifyEdit_FingerCursor_Radius, touched_Point.y - MagnifyEdit_FingerCursor_Radius, null);
                            }
                        } else Set_Circle_Color(MagnifyEdit_bmp, MagnifyEdit_Canvas, touched_Point.x, touched_Point.y, MagnifyEdit_FingerCursor_Radius, Copy_Color);
                    } else {
                        Set_Pixel_Color(MagnifyEdit_bmp, touched_Point.x, touched_Point.y, Copy_Color);
                    }
                } else {
                    // In this mode the touched point is used as it stands, with no x1/y1 offset
                    // and no bounds test before copying.
                    if (MagnifyEdit_KeepOldColor) {
                        Bitmap bmp = CreateCopyPortion_bmp(touched_Point.x - MagnifyEdit_FingerCursor_Radius, touched_Point.x + MagnifyEdit_FingerCursor_Radius, touched_Point.y - MagnifyEdit_FingerCursor_Radius, touched_Point.y + MagnifyEdit_FingerCursor_Radius);
                        MagnifyEdit_Canvas.drawBitmap(bmp, touched_Point.x - MagnifyEdit_FingerCursor_Radius, touched_Point.y - MagnifyEdit_FingerCursor_Radius, null);
                    } else Set_Circle_Color(MagnifyEdit_bmp, MagnifyEdit_Canvas, touched_Point.x, touched_Point.y, MagnifyEdit_FingerCursor_Radius, Copy_Color);
                }
                // The bitmap is set on the view again so the pixels changed above are shown.
                MagnifyEdit_ImageView.setImageBitmap(MagnifyEdit_bmp);
                // Consuming the event keeps the MOVE events coming, so dragging keeps editing.
                return true;
            }
        });

        Dimensions_Layout = findViewById(R.id.Dimensions_Layout);
        dimensionsWidth_TextView = findViewById(R.id.width_Text);
        dimensionsHeight_TextView = findViewById(R.id.height_Text);
        dimensionsWidth_EditText = findViewById(R.id.changeWidth_editText);
        dimensionsHeight_EditText = findViewById(R.id.changeHeight_editText);
        Dimensions_ImageView = findViewById(R.id.Dimensions_ImageView);
        Dimensions_Progress_Bar = findViewById(R.id.Dimensions_ProgressBar);
        Collage_Layout =  findViewById(R.id.Collage_Layout);
        Collage_ImageView =  findViewById(R.id.Collage_ImageView);
        Collage_Half_RadioButton =  findViewById(R.id.collage_half_radioButton);
        Color_Text = findViewById(R.id.Color_Text);
        ColorDivider_Text = findViewById(R.id.ColorDivider_Text);

        // The resource must be at least 100x100, or createBitmap throws IllegalArgumentException.
        // Only its top-left 100x100 is kept.
        Transparent_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pinkplaid);

        Transparent_bmp = Bitmap.createBitmap(Transparent_bmp, 0, 0, 100, 100);
        Transparent_bitmapDrawable = new BitmapDrawable(getResources(), Transparent_bmp);
        Bitmap Transparent_Color_bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); //must be mutable
        // This local canvas and p shadow the static fields of the same names, which stay untouched
        // here. The rectangle Draw button uses the static ones.
        Canvas canvas = new Canvas(Transparent_Color_bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        MyCommonClasses.Draw_Transparent_Background(Transparent_Color_bmp.getWidth(), Transparent_Color_bmp.getHeight(), p, canvas);
        Transparent_Color_bitmapDrawable = new BitmapDrawable(getResources(), Transparent_Color_bmp);

        Color_Button =  findViewById(R.id.Color_Button);
        // The checkered Transparent_bmp is used as the colour button background.
        Color_Button.setBackground(Transparent_bitmapDrawable);
        Palette_Button =  findViewById(R.id.Palette_Button);

        Brush_Button =  findViewById(R.id.Brush_Button);
        Pencil_Button =  findViewById(R.id.Pencil_Button);
        Finger_Button =  findViewById(R.id.Finger_Button);
        SwitchPixelsColors_Button =  findViewById(R.id.SwitchPixelsColors_Button);
        FloodFill_Button =  findViewById(R.id.FloodFill_Button);
        FloodFill2_Button = findViewById(R.id.FloodFill2_Button);
        Paint_Button =  findViewById(R.id.Paint_Button);
        Shapes_Button =  findViewById(R.id.Shapes_Button);
        CopyCursor_Button =  findViewById(R.id.CopyCursor_Button);
        PasteCursor_Button =  findViewById(R.id.PasteCursor_Button);
        InsertText_Button =  findViewById(R.id.InsertText_Button);
        Rotate90_Button =  findViewById(R.id.Rotate90_Button);
        FlipVertical_Button =  findViewById(R.id.FlipVertical_Button);
        FlipHorizontal_Button =  findViewById(R.id.FlipHorizontal_Button);
        PasteCursorTile_Button =  findViewById(R.id.PasteCursorTile_Button);
        InvertColorsOpposite_Button =  findViewById(R.id.InvertColorsOpposite_Button);
        InvertColors_Button =  findViewById(R.id.InvertColors_Button);
        PrecisionCrop_Button =  findViewById(R.id.PrecisionCrop_Button);
        Line_Button =  findViewById(R.id.Line_Button);
        Rectangle_Button =  findViewById(R.id.Rectangle_Button);
        RectangleCopy_Button =  findViewById(R.id.RectangleCopy_Button);
        RectangleCrop_Button =  findViewById(R.id.RectangleCrop_Button);
        MagnifyArea_Button =  findViewById(R.id.MagnifyArea_Button);


        Brush_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Brush_OnOff(v);
            }
        });

        Pencil_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pencil_OnOff(v);
            }
        });

        Finger_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Finger_Draw(v);
            }
        });

        SwitchPixelsColors_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switch_Pixels_Colors(v);
            }
        });
        FloodFill_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloodFill_Normal(v);
            }
        });
        FloodFill2_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetupUI_FloodFill_UsingBorderColors(v);
            }
        });

        Line_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Line, Rectangle, Copy and Crop buttons run this same sequence and differ
                // only in the label and Rect_Tool. Keep them in step. Nothing happens unless
                // BrushTest.On is set.
                if (!BrushTest.On) return;
                Precision_Cursor_On = true;
                Precision_Moving_Type = 0;
                Precision_TextView.setText("Draw Line");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                // Each rectangle tool starts at one pixel per arrow step.
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect_Line;
                Precision_Draw_Type = 3;
                UI_Precision_Moving();
                Precision_Draw_Set_True_Routine();
                Set_Precision_DrawRect_Style(false);
            }
        });

        Rectangle_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BrushTest.On) return;
                Precision_Cursor_On = true;
                Precision_Moving_Type = 0;
                Precision_TextView.setText("Draw Rectangle");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect;
                Precision_Draw_Type = 3;
                UI_Precision_Moving();
                Precision_Draw_Set_True_Routine();
                Set_Precision_DrawRect_Style(false);
            }
        });

        Paint_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Turn_Paint_On(v);
            }
        });

        Shapes_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shapes_Setup(v);
            }
        });

        RectangleCopy_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BrushTest.On) return;
                Precision_Cursor_On = true;
                Precision_Moving_Type = 0;
                Precision_TextView.setText("Copy");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect_Copy;
                Precision_Draw_Type = 3;
                UI_Precision_Moving();
                Precision_Draw_Set_True_Routine();
                Set_Precision_DrawRect_Style(false);
            }
        });

        CopyCursor_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Copy_Cursor_Area(v);
            }
        });

        PasteCursor_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paste_Cursor_Area(v);
            }
        });

        InsertText_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetUp_DrawText(v);
            }
        });
        Rotate90_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rotate90(v);
            }
        });
        FlipVertical_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flip_Vertical(v);
            }
        });
        FlipHorizontal_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flip_Horizontal(v);
            }
        });

        PasteCursorTile_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paste_Cursor_Area_Tile(v);
            }
        });

        InvertColorsOpposite_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Progress_Bar.setVisibility(View.VISIBLE);
                // The no-argument Handler posts to this thread's looper. The 1 ms delay lets the
                // progress bar draw before the long pixel pass blocks the main thread.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                // The bitmap is saved before the recolouring so the change can be
                                // undone.
                                Save_Last_Bitmap(CBitmap);
                                Just_One_Color(Pixel_Start, Working_Bitmap);
                                Progress_Bar.setVisibility(View.GONE);
                            } }, 1);
            }
        });
        InvertColors_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cartoon_Setup(v);
            }
        });
        PrecisionCrop_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrecisionCrop_Setup(v);
            }
        });
        RectangleCrop_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BrushTest.On) return;
                Precision_Cursor_On = true;
                Precision_Moving_Type = 0;
                Precision_TextView.setText("Crop");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect_Crop;
                Precision_Draw_Type = 3;
                UI_Precision_Moving();
                Precision_Draw_Set_True_Routine();
                Set_Precision_DrawRect_Style(false);
            }
        });

        MagnifyArea_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MagnifyArea_Setup(v);
            }
        });

        Settings_Button =  findViewById(R.id.Settings_Button);
        ColorPicker_Button =  findViewById(R.id.ColorPicker_Button);
        Horizontal_Effect_Button =  findViewById(R.id.Horizontal_Effect_Button);
        Vertical_Effect_Button =  findViewById(R.id.Vertical_Effect_Button);
        Half_Effect_Button =  findViewById(R.id.Half_Effect_Button);
        TransparencyCheck_Button =  findViewById(R.id.TransparencyCheck_Button);

        Back_Button =  findViewById(R.id.Back_Button);

        FloodFill_BorderColors_Layout = findViewById(R.id.FloodFill_BorderColors_Layout);
        FloodFill_Done_Button = findViewById(R.id.FloodFill_Done_Button);
        FloodFill_Borders_Text = findViewById(R.id.FloodFill_Borders_TextView);
        FloodFill_Action_Button = findViewById(R.id.FloodFill_Action_Button);
        BorderColor_Button = findViewById(R.id.BorderColor_Button);
        BorderColor2_Button = findViewById(R.id.BorderColor2_Button);
        BorderColor3_Button = findViewById(R.id.BorderColor3_Button);
        BorderColor4_Button = findViewById(R.id.BorderColor4_Button);


        TransparencyRange_Text =  findViewById(R.id.TransparencyRange_Text);
        ColorDetectionDone_Button =  findViewById(R.id.ColorDetectionDone_Button);
        TransparencyReset_Button =  findViewById(R.id.TransparencyReset_Button);
        Progress_Bar =  findViewById(R.id.ProgressBar);
        BrushMessage_Text = findViewById(R.id.BrushMessage_Text);
        BrushSize_Increase_Button = findViewById(R.id.BrushSize_Increase_Button);
        BrushSize_Decrease_Button = findViewById(R.id.BrushSize_Decrease_Button);
        BrushSensitive_Increase_Button = findViewById(R.id.BrushSensitive_Increase_Button);
        BrushSensitive_Decrease_Button = findViewById(R.id.BrushSensitive_Decrease_Button);
        BrushTestSize_Increase_Button = findViewById(R.id.BrushTestSize_Increase_Button);
        BrushTestSize_Decrease_Button = findViewById(R.id.BrushTestSize_Decrease_Button);
        BrushTestStroke_Increase_Button = findViewById(R.id.BrushTestStroke_Increase_Button);
        BrushTestStroke_Decrease_Button = findViewById(R.id.BrushTestStroke_Decrease_Button);
        BrushTestSensitivity_Increase_Button = findViewById(R.id.BrushTestSensitivity_Increase_Button);
        BrushTestSensitivity_Decrease_Button = findViewById(R.id.BrushTestSensitivity_Decrease_Button);

        Precision_UpArrow_Button = findViewById(R.id.Precision_UpArrow_Button);
        Precision_DownArrow_Button = findViewById(R.id.Precision_DownArrow_Button);
        Precision_LeftArrow_Button = findViewById(R.id.Precision_LeftArrow_Button);
        Precision_RightArrow_Button = findViewById(R.id.Precision_RightArrow_Button);
        Precision_Draw_Button = findViewById(R.id.Precision_Draw_Button);
        Rect_Cancel_Button = findViewById(R.id.Rect_Cancel_Button);



        Precision_DrawLine_Button = findViewById(R.id.Precision_DrawLine_Button);
        Precision_DrawFloodfill_Button = findViewById(R.id.Precision_DrawFloodfill_Button);
        Precision_DrawRect_Style_Button = findViewById(R.id.Precision_DrawRect_Style_Button);
        Precision_DrawRect_StyleValue_Button = findViewById(R.id.Precision_DrawRect_StyleValue_Button);
        Swipe_Button = findViewById(R.id.Swipe_Button);

        Precision_Done_Button =  findViewById(R.id.PrecisionDone_Button);

        Precision_TextView =  findViewById(R.id.Precision_TextView);

        BrushSize_Text =  findViewById(R.id.BrushSize_Text);
        BrushSensitive_Text =  findViewById(R.id.BrushSensitive_Text);
        BrushTestSize_Text = findViewById(R.id.BrushTestSize_Text);
        BrushTestStroke_Text = findViewById(R.id.BrushTestStroke_Text);
        BrushTestSensitivity_Text = findViewById(R.id.BrushTestSensitivity_Text);

        Brush2_Button = findViewById(R.id.Brush2_Button);
        CropDone_Button = findViewById(R.id.CropDone_Button);
        CropCopy_Button = findViewById(R.id.CropCopy_Button);
        CropCancel_Button = findViewById(R.id.CropCancel_Button);
        CropDimensions_TextView = findViewById(R.id.CropDimensions_TextView);

        MyImage2_View =  findViewById(R.id.Image2View);
        MyImage3_View =  findViewById(R.id.Image3View);
        MyImage4_View =  findViewById(R.id.Image4View);

        Preview_ImageView =  findViewById(R.id.Preview_ImageView);
        Preview2_ImageView =  findViewById(R.id.Preview2_ImageView);
        Magnify_ImageView =  findViewById(R.id.Magnify_ImageView);
        MagnifyArea_ImageView =  findViewById(R.id.MagnifyArea_ImageView);
        // Each view gets its own copy so its background bitmap is independent of Transparent_bmp.
        Bitmap Transparent_bmp2 = Transparent_bmp.copy(Transparent_bmp.getConfig(), true);
        BitmapDrawable TrBitmapDrawable2 = new BitmapDrawable(getResources(), Transparent_bmp2);
        MagnifyArea_ImageView.setBackground(TrBitmapDrawable2);
        MagnifyArea_Space1 =  findViewById(R.id.MagnifyArea_Space1);
        MagnifyArea_Space2 =  findViewById(R.id.MagnifyArea_Space2);
        MagnifyArea_Space3 =  findViewById(R.id.MagnifyArea_Space3);
        MagnifyArea_Space4 =  findViewById(R.id.MagnifyArea_Space4);
        MagnifyArea_Space2.setVisibility(View.GONE);
        MagnifyArea_Space4.setVisibility(View.GONE);
        MagnifyArea_ImageView2 = findViewById(R.id.MagnifyArea_ImageView2);
        Bitmap Transparent_bmp3 = Transparent_bmp.copy(Transparent_bmp.getConfig(), true);
        BitmapDrawable TrBitmapDrawable3 = new BitmapDrawable(getResources(), Transparent_bmp3);
        MagnifyArea_ImageView2.setBackground(TrBitmapDrawable3);
        MagnifyArea_Space5 =  findViewById(R.id.MagnifyArea_Space5);
        MagnifyArea_Space6 =  findViewById(R.id.MagnifyArea_Space6);
        MagnifyArea_Space7 =  findViewById(R.id.MagnifyArea_Space7);
        MagnifyArea_Space8 =  findViewById(R.id.MagnifyArea_Space8);
        MagnifyArea_Space6.setVisibility(View.GONE);
        MagnifyArea_Space8.setVisibility(View.GONE);

        PreviewMessage_Text =  findViewById(R.id.PreviewMessage_Text);
        PasteMessage_Text =  findViewById(R.id.PasteMessage_Text);
        BrushTestMessage_Text = findViewById(R.id.BrushTestMessage_Text);
        BrushTestDone_Button = findViewById(R.id.BrushTestDone_Button);
        Paste_Layout =  findViewById(R.id.Paste_Layout);
        PasteDone_Button =  findViewById(R.id.PasteDone_Button);
        PasteIncrease_Button =  findViewById(R.id.PasteIncrease_Button);
        PasteDecrease_Button =  findViewById(R.id.PasteDecrease_Button);
        PastePixels_TextView =  findViewById(R.id.PastePixels_TextView);
        MagnifyMessage_Text =  findViewById(R.id.MagnifyMessage_Text);
        Center2_Button =  findViewById(R.id.Center2_Button);
        Undo_Button =  findViewById(R.id.Undo_Button);
        Crop_Button =  findViewById(R.id.Crop_Button);
        InstantCrop_Button =  findViewById(R.id.InstantCrop_Button);
        Paste_Button =  findViewById(R.id.Paste_Button);
        ChooseBackground_Button =  findViewById(R.id.ChooseBackground_Button);
        Save_Button =  findViewById( R.id.Save_Button);
        Magnify_Button =  findViewById(R.id.Magnify_Button);
        MagnifyDone_Button =  findViewById(R.id.MagnifyDone_Button);
        Center_Button =  findViewById(R.id.Center_Button);
        MagnifyMessage_2_Text =  findViewById(R.id.MagnifyMessage_2_Text);
        Images_Layout =  findViewById(R.id.Images_Layout);
        TopToolBar_Layout = findViewById(R.id.TopToolBar_Layout);
        Circle_Button =  findViewById(R.id.Circle_Button);
        Square_Button =  findViewById(R.id.Square_Button);
        RectangleH_Button =  findViewById(R.id.RectangleH_Button);
        RectangleV_Button =  findViewById(R.id.RectangleV_Button);
        Triangle_Button =  findViewById(R.id.Triangle_Button);
        Dot_Button =  findViewById(R.id.Dot_Button);
        Star_Button =  findViewById(R.id.Star_Button);
        Heart_Button =  findViewById(R.id.Heart_Button);
        Line2_Button =  findViewById(R.id.Line2_Button);
        Line_Thickness_Button =  findViewById(R.id.Line_Thickness_Button);
        SmileyFace_Button =  findViewById(R.id.SmileyFace_Button);
        Diamond_Button =  findViewById(R.id.Diamond_Button);
        Pentagon_Button =  findViewById(R.id.Pentagon_Button);
        Ellipse_Button =  findViewById(R.id.Ellipse_Button);
        WindowShape_Button =  findViewById(R.id.WindowShape_Button);
        VerticalLine_Button =  findViewById(R.id.VerticalLine_Button);
        HorizontalLine_Button =  findViewById(R.id.HorizontalLine_Button);
        ShapesDone_Button =  findViewById(R.id.ShapesDone_Button);
        Shapes_Layout =  findViewById(R.id.Shapes_Layout);
        ShapesButtonsLayout = findViewById(R.id.ShapesButtons_Layout);
        Cartoon_Layout =  findViewById(R.id.Cartoon_Layout);
        DrawText_EditText =  findViewById(R.id.editText);

        // The listener is set through the CustomEditText class, not the DrawText_EditText
        // instance.
        CustomEditText.setOnEditTextImeBackListener(new EditTextImeBackListener() {
            @Override
            public void onImeBack(CustomEditText ctrl, String text) {
                On_ImeBack();
            }
        });

        // Only the key-down of Enter is consumed. The key-up and all other keys pass through to
        // the field.
        DrawText_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    // Perform action on Enter key press
                    On_Key();
                    return true;
                }
                return false;
            }
        });

        // Focusing the text field ends any brushing in progress.
        DrawText_EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Done_Brushing_Set();
                }
            }
        });

        DrawTextDone_Button =  findViewById(R.id.DrawTextDone_Button);

        SaveColor_Text =  findViewById(R.id.SaveColor_Text);
        SavePickColor_Button =  findViewById(R.id.SavePickColor_Button);
        SavePaletteColor_Button = findViewById(R.id.SavePaletteColor_Button);
        // Transparent_bmp2 is shared by this drawable, the MagnifyArea_ImageView background and
        // the radio_group background. Drawing into it changes all three.
        SavePaletteColor_bitmapDrawable = new BitmapDrawable(getResources(), Transparent_bmp2);
        SavePaletteColor_Button.setBackground(SavePaletteColor_bitmapDrawable);

        SaveColorNo_Button =  findViewById(R.id.SaveColorNo_Button);

        TraceBorder_TextView =  findViewById(R.id.TraceBorder_TextView);
        TraceBorder_Done_Button =  findViewById(R.id.TraceBorderDone_Button);
        Main_Toolbar_Layout =  findViewById(R.id.Main_Toolbar_Layout);
        MasterToolbar_Layout =  findViewById(R.id.MasterToolbar_Layout);
        MasterSettings_Layout =  findViewById(R.id.MasterSettings_Layout);
        Settings_Layout =  findViewById(R.id.Settings_Layout);
        CursorSettings_Layout =  findViewById(R.id.CursorSettings_Layout);
        ColorDetection_Layout =  findViewById(R.id.ColorDetection_Layout);
        PrecisionMoving_Layout = findViewById(R.id.PrecisionMoving_Layout);

        radio_group = findViewById(R.id.radioGroup);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to choices 1 to 4. Any other id leaves the previous choice.
                if (checkedId==R.id.radioButton)
                    Color_RadioButton_Choice=1;
                else if (checkedId==R.id.radioButton2)
                    Color_RadioButton_Choice=2;
                else if (checkedId==R.id.radioButton3)
                    Color_RadioButton_Choice=3;
                else if (checkedId==R.id.radioButton4)
                    Color_RadioButton_Choice=4;

            }
        });
        BitmapDrawable tr_radio = new BitmapDrawable(getResources(), Transparent_bmp2);
        radio_group.setBackground(tr_radio);
        Radio_Button = findViewById(R.id.radioButton);
        Radio_Button2 = findViewById(R.id.radioButton2);
        Radio_Button3 = findViewById(R.id.radioButton3);
        Radio_Button4 = findViewById(R.id.radioButton4);

        Magnify_GestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2,
                                   float velocityX, float velocityY) {
                // The diffs are reset first so an exception below leaves a zero pan. If event1 is
                // null, the catch swallows it and result stays false.
                boolean result = false;
                Swipe_diffY = 0.0f;
                Swipe_diffX = 0.0f;
                try {
                    Swipe_diffY = event2.getY() - event1.getY();
                    Swipe_diffX = event2.getX() - event1.getX();
                    // Only the dominant axis is tested: it must move over 10 px at over 50 px/s.
                    // Both diffs are still applied. Example: dx 30, dy 5, vx 200 pans by (30, 5).
                    if (Math.abs(Swipe_diffX) > Math.abs(Swipe_diffY)) {
                        if ((Math.abs(Swipe_diffX) > 10.0f) && (Math.abs(velocityX) > 50.0f)) {
                            result = true;
                        }
                    }
                    else {if ((Math.abs(Swipe_diffY) > 10.0f) && (Math.abs(velocityY) > 50.0f)) {result = true;}}
                } catch (Exception exception) {}
                if(result){
                    // The pan uses the drag distance, not the velocity. All five image views share
                    // this one matrix so their layers stay aligned.
                    matrix.postTranslate(Swipe_diffX,Swipe_diffY);
                    MyImageView.setImageMatrix(matrix);
                    MyImage2_View.setImageMatrix(matrix);
                    MyImage3_View.setImageMatrix(matrix);
                    MyImage4_View.setImageMatrix(matrix);
                    Magnify_ImageView.setImageMatrix(matrix);
                }
                return result;
            }
        });
        this.Magnify_ScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Do_Magnify_onScale(detector.getScaleFactor());
                // Returning false tells ScaleGestureDetector the event was not consumed, so the
                // next getScaleFactor() stays relative to the last accepted event and grows across
                // the whole pinch. onScaleEnd then stores the result.
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                Magnify_OnScale = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                Magnify_OnScale = false;
                Magnify_Saved_scaleFactor = (float) Magnify_scaleFactor;
            }
        });

        Magnify_ImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Flinging selects which detector receives the event: pan when true, pinch-zoom
                // when false, never both.
                if (!Flinging)
                    Magnify_ScaleDetector.onTouchEvent(event);
                if (Flinging)
                    Magnify_GestureDetector.onTouchEvent(event);
                return true;
            }
        });

        this.mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleFactor = detector.getScaleFactor();
                scaleFactor = Correct_Scale_Factor(scaleFactor, Saved_scaleFactor);
                if (BrushTest.On) {
                    // The toast is shown once per pinch; onScaleBegin clears
                    // Displayed_First_Message.
                    if (BrushTest.Start_Brushing) {if (!Displayed_First_Message) {Displayed_First_Message = true; Toast.makeText(getApplicationContext(), "Can not change cursor size while brushing", Toast.LENGTH_SHORT).show();}}

                    else{
                        // The factor is capped before conversion, and the cast truncates. With a
                        // multiplier of 15, for example, 1.5 gives 22.
                        scaleFactor = Keep_Below_Max(scaleFactor, BrushTest.Max_Brush_Size());
                        Set_Brush_Size((int) (scaleFactor * BrushTest.ScaleFactor_Multiplier));
                    }
                }
                // Returns false for the same reason as the magnify detector: the factor builds up
                // over the pinch instead of resetting on every move. Correct_Scale_Factor then
                // combines it with Saved_scaleFactor.
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                OnScale = true;
                Displayed_First_Message = false;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                OnScale = false;
                Saved_scaleFactor = (float) scaleFactor;
            }
        });

        MyImageView =  findViewById(R.id.ImageView);
        MyImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //below is for preview
                Magnify_Event_X = event.getX();
                Magnify_Event_Y = event.getY();
                //below is where the drawing happens
                if (Image_Touching_Enabled) {
                    // Pinch sizing is fed only when an image is picked and no fill, paint, paste
                    // or crop mode is on.
                    if (Picked_Image && !FloodFill_On && !Paint_On && !Paste.On && !Crop.On) {
                        BrushTest.Skip_Timer = false;
                        mScaleDetector.onTouchEvent(event);
                    }
                    // Drawing touches are dropped while BrushTest reports a scale in progress.
                    if (!BrushTest.Scaling_In_Progress) {
                        int TouchX = (int) event.getX();
                        int TouchY = (int) event.getY();
                        // The switch compares raw getAction() values. CANCEL and secondary-pointer
                        // actions match no case and are ignored.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Action_Down_Routine(TouchX, TouchY);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                Action_Move_Routine(TouchX, TouchY);
                                break;
                            case MotionEvent.ACTION_UP:
                                Action_Up_Routine(TouchX, TouchY);
                                break;

                        }
                    }
                    if (MagnifyArea_ImageView.getVisibility() == View.VISIBLE) {
                        ShowMagnifyArea_Image(20);
                    }
                }
                // The event is always consumed, so the view keeps receiving the gesture.
                return true;
            }
        });

        ColorRange_seekBar =  findViewById(R.id.ColorRange_seekBar);
        ColorRange_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Color_Range = progress;
                String text, Trans_String;
                Trans_String = String.valueOf(Color_Range);
                text = "Color Detection: " + Trans_String;
                TransparencyRange_Text.setText(text);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }
        });

        Red_seekBar =  findViewById(R.id.Red_seekBar);
        Red_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                RedSeekbarValue = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }
        });

        Blue_seekBar =  findViewById(R.id.Blue_seekBar);
        Blue_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BlueSeekbarValue = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }
        });

        Green_seekBar =  findViewById(R.id.Green_seekBar);
        Green_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GreenSeekbarValue = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }
        });

        CursorSizeButton_Layout =  findViewById(R.id.CursorSizeButton_Layout);
        CursorSizeSeekbar_Button =  findViewById(R.id.CursorSizeSeekbar_Button);
        CursorSize_seekBar =  findViewById(R.id.CursorSize_seekBar);
        CursorSize_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In precision crop or draw type 1, the bar sets Brush_Precision, the pixels moved
                // per step, with a minimum of 1. Otherwise it sets the brush size and clears the
                // brush preview canvas.
                if (Precision_Cropping || (Precision_Cursor_On && Precision_Draw_Type == 1)) {
                    if (progress < 1) progress = 1;
                    Brush_Precision = progress;
                } else{
                    Set_Brush_Size(progress);
                    BrushTest.Erase_The_Whole_Canvas();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is set again on each touch so it follows the current
                // BrushTest.Max_Brush_Size().
                CursorSize_seekBar.setMax(BrushTest.Max_Brush_Size());
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The shape stroke is recomputed only when the slider is released.
                ShapeStroke = ShapeStroke(ShapeButtonStroke);

                    if (Precision_Cropping || (Precision_Cursor_On && (Precision_Draw_Type == 1))) {
                    String text = Integer.toString(Brush_Precision) + " pixel(s) at a time.";
                    Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        PasteSize_seekBar =  findViewById(R.id.PasteSize_seekBar);
        PasteSize_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Paste size is kept between 10% and 400%.
                if (progress<10) progress=10;
                Set_PasteSize_ByPercent(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Every new drag resets the range to 0..400 and the position to 100. setProgress
                // fires onProgressChanged, so the paste snaps back to 100% first.
                PasteSize_seekBar.setMax(400);
                PasteSize_seekBar.setProgress(100);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }
        });

        Magnify_seekBar =  findViewById(R.id.Magnify_seekBar);
        Magnify_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes are ignored until the bar is first touched, so setProgress calls made
                // before then do not rescale the image.
                if (!Magnify_SeekBar_Ready) return;
                // The float cast makes this a real division: progress 250 gives 2.5x, progress 50
                // gives 0.5x.
                Magnify_scaleFactor = (float) progress/100;
                // setScale replaces the whole matrix, dropping any fling translation. The image is
                // then re-centred before the views are updated.
                matrix.setScale(Magnify_scaleFactor,Magnify_scaleFactor);
                Custom_Center_The_Matrix_Image();
                MyImageView.setImageMatrix(matrix);
                MyImage2_View.setImageMatrix(matrix);
                MyImage3_View.setImageMatrix(matrix);
                MyImage4_View.setImageMatrix(matrix);
                Magnify_ImageView.setImageMatrix(matrix);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Magnify_SeekBar_Ready = true;
                Flinging = false;
                MagnifySetup_Part1();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved so a later pinch on Magnify_ImageView continues from the slider's zoom.
                Magnify_Saved_scaleFactor = Magnify_scaleFactor;
                MagnifyDone_Part1(true, false);
                if (TraceBorder_On) UI_TraceBorder();
                if(Paint_On) Turn_Off_Paint_Without_Brush_Setup();
            }
        });

        //dialog box for the bitmap and copy to clipboard here
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Paste_CursorArea();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked, nothing happens
                        break;
                }
            }
        };

        builder = new AlertDialog.Builder(this);
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
        builder.setIcon(R.drawable.transparent_icon);
        builder.setTitle("Paste the graphic now ?");
        builder.setMessage("Graphic has been saved to Clipboard") ;
        builder.setPositiveButton(android.R.string.ok, dialogClickListener);
        builder.setNegativeButton(android.R.string.cancel, dialogClickListener);
        mAlert = builder.create();
        // Touching outside cannot dismiss it, so the choice comes from a button or the back key.
        mAlert.setCanceledOnTouchOutside(false);
        // The copy and save start as soon as the dialog is shown, before either button is pressed.
        // The Cancel listener does nothing more, so the clipboard copy is kept either way; OK only
        // adds the paste.
        mAlert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Copy_And_Save_Bitmap_Area_Routine(false);
            }
        });


        //builder to ask if you want to crop again
        builder = new AlertDialog.Builder(this);
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
        builder.setIcon(R.drawable.transparent_icon);
        builder.setTitle("Crop again ?");
        builder.setMessage("");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Setup_PrecisionCrop_UI(2);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing No ends precision cropping.
                Precision_Cropping=false;
            }
        });
        crop_Alert = builder.create();
        crop_Alert.setCanceledOnTouchOutside(false);

        //builder for copy area (rectangle) copy draw
        rectcopy_builder = new AlertDialog.Builder(this);
        rectcopy_builder.setIconAttribute(android.R.attr.alertDialogIcon);
        rectcopy_builder.setIcon(R.drawable.transparent_icon);
        rectcopy_builder.setTitle("Would you like to copy or draw ?");
        rectcopy_builder.setMessage("Touch:\n* 'Copy' : copy area to Clipboard, or\n* 'Draw' : draw rectangle");
        rectcopy_builder.setPositiveButton("Draw", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The static canvas and p are passed here, not the locals made earlier in
                // onCreate.
                Draw_Precision_Rectangle(MainActivity.canvas, MainActivity.p);

            }
        });
        rectcopy_builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        rectcopy_builder.setNegativeButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // endpoints[0] and endpoints[1] are the two corner points of the precision
                // rectangle.
                Point[] endpoints = Get_RectDraw_Points();
                Copy_And_Save_Bitmap_Area(endpoints[0].x, endpoints[0].y, endpoints[1].x, endpoints[1].y);
                Copy_Image_Saved_On_File = true;

            }
        });
        rect_copy_Alert = rectcopy_builder.create();
        rect_copy_Alert.setCanceledOnTouchOutside(false);

        UI_Invisible_At_Start();

        // onTick does nothing, so the 1 ms interval only matters for when onFinish sets
        // Brush_Timer_Finished after Brush_Timer_StartTime ms.
        Brush_CountDownTimer = new CountDownTimer(Brush_Timer_StartTime,1) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Brush_Timer_Finished = true;
            }
        }.start();

        Color_Red2 = ResourcesCompat.getColor(this.getResources(), R.color.red2, null);
        Color_Red3 = ResourcesCompat.getColor(this.getResources(), R.color.red3, null);

        BrushTest.Set_Up_Timer();
        Set_Up_Ad();


        //recent image saved during working with MyImage
        SharedPreferences Recent = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // This is read before the cleanup thread starts, so the most recent saved image is the one
        // excluded from deletion.
        RecentBitmap_ID = Recent.getString(RecentBitmapSaved_FieldName, "");

        //and the saved colors
        SavedColor_ID = Recent.getInt(Color_FieldName, 0);
        SavedColor2_ID = Recent.getInt(Color2_FieldName, 0);
        SavedColor3_ID = Recent.getInt(Color3_FieldName, 0);
        SavedColor4_ID = Recent.getInt(Color4_FieldName, 0);

        // File deletion runs off the main thread. Trash_Files_Deleted turns true only after
        // Delete_All_Files_Except returns.
        Thread Trash_thread = new Thread(new Runnable() {
            public void run() {
                Trash_Files_Deleted = false;
                Delete_All_Files_Except(RecentBitmap_ID);
                Trash_Files_Deleted = true;
            }
        });
        Trash_thread.start();


        //request storage read permission in newer android versions
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);

                // 1 is the request code delivered with the user's answer.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
            }
        }



    }



}
