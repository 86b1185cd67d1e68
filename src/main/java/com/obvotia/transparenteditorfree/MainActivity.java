package com.obvotia.transparenteditorfree;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main editing screen. Many fields are static, so every instance of this activity shares them, and
 * they keep their values for as long as the process lives.
 * Most fields are static, so they outlive this instance and are overwritten on each onCreate.
 * onCreate finds the views, wires the tool listeners, gesture detectors and dialogs, and restores
 * saved preferences.
 * The main editor screen. The action bar menu switches between editing modes, and one scale matrix
 * is shared across the stacked image layers and the magnifier.
 * Editor screen that routes touch events to the active tool (brush, effects, trace-border fill,
 * paste, crop) and swaps the bitmaps these tools draw into. Several bitmaps, canvases and views
 * are static, so they outlive and are shared by every instance of this activity.
 * The methods below switch whole groups of views
 * between VISIBLE, INVISIBLE and GONE. INVISIBLE keeps a view's layout space, and GONE gives it
 * up, so swapping one for the other moves neighbouring views.
 */
public class MainActivity extends AppCompatActivity {


    public static class CustomEditText extends AppCompatEditText {
        /**
         * This listener is static, so all CustomEditText instances share one. Setting it from any
         * instance replaces it for all of them.
         */
        private static EditTextImeBackListener mOnImeBack;

        public CustomEditText(Context context) {
            super(context);
        }

        public CustomEditText(Context context, AttributeSet set) {
            super(context, set);
        }

        public CustomEditText(Context context, AttributeSet set, int defStyleAttr) {
            super(context, set, defStyleAttr);
        }

        //Tells the listener when the back key is released while the keyboard is shown
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Only the back key's release triggers the listener. Each press then reports once, not
            // on both down and up.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // The static field is read once into a local. The null check and the call then use
                // the same reference even if the field is reassigned in between.
                EditTextImeBackListener mOnImeBack = CustomEditText.mOnImeBack;
                if (mOnImeBack != null) {
                    // The listener receives the current text at the moment back is released.
                    mOnImeBack.onImeBack(this, getText().toString());
                }
            }
            // The event then goes through normal dispatch, whether or not a listener ran.
            return super.dispatchKeyEvent(event);
        }

        /**
         * Passing null clears the listener. Later back releases then notify nothing.
         */
        public static void setOnEditTextImeBackListener(EditTextImeBackListener mOnImeBack) {
            CustomEditText.mOnImeBack = mOnImeBack;
        }
    }

    /**
     * Rect_Tool is compared against these values. Its starting value is None (0).
     */
    public static class RectToolTypes {
        static int None = 0;
        static int Rect_Crop = 2;
        static int Rect_Copy = 3;
        static int Rect_Line = 4;
        static int Rect = 5;
    }

    /**
     * Side length of the square shape bitmaps: 50 * 2 = 100 pixels.
     */
    final static int shapesBmp_Width = 50 * 2;
    final static int shapesBmp_Height = 50 * 2;
    static BitmapDrawable SavePaletteColor_bitmapDrawable;
    static BitmapDrawable Transparent_Color_bitmapDrawable;
    static BitmapDrawable Transparent_bitmapDrawable;
    static Bitmap Transparent_bmp;
    static boolean Transparent_Start;

    /**
     * One minute in milliseconds: 60 * 1000 = 60000.
     */
    private static final long ONCE_PER_Minute = 60000L;
    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * These are static, so the working bitmaps and the canvas outlive any single activity
     * instance.
     */
    static Bitmap Working_Bitmap, Last_Working_Bitmap;
    static Bitmap CBitmap;
    Bitmap L_CBitmap;

    static AlertDialog mAlert, rect_copy_Alert, crop_Alert, CenterImage_alertDialog;

    static CollageClass Collage = new CollageClass();
    static CollageClass CollageShapes = new CollageClass();

    private static int LOAD_IMAGE_RESULTS = 1;
    private static int SAVE_IMAGE_RESULTS = 2;

    int RedSeekbarValue;
    int GreenSeekbarValue;
    int BlueSeekbarValue;

    RadioGroup radio_group;
    RadioButton Radio_Button, Radio_Button2, Radio_Button3, Radio_Button4, Collage_Half_RadioButton;

    static int max_red = 270;
    static int max_blue = 270;
    static int max_green = 270;
    static int max_alpha = 270;

    private ScaleGestureDetector mScaleDetector;
    private ScaleGestureDetector Magnify_ScaleDetector;
    GestureDetector Magnify_GestureDetector;

    float scaleFactor;
    float scaleX;
    float scaleY;
    float transX;
    float transY;

    static boolean Picked_Color = false;

    static String Last_Working_Bitmap_ID = "Last_Working_Bitmap";

    static boolean Fill_Color_TransparentFlag = true;

    float Magnify_scaleFactor;

    static int Solid_Shapes = 0;
    static int Outline_Shapes = 1;
    /**
     * Fill style starts as Solid_Shapes (0). Outline_Shapes is 1.
     */
    static int Shapes_Fill_Style = 0;
    static int ShapeButtonStroke;
    static int ShapeStroke;
    static LinearLayout ShapesButtonsLayout, Shapes_Layout;

    static int ShapeButton_Radius = 50;
    /**
     * Computed once when the class loads: radius 50 gives a 100 x 100 bitmap. Changing
     * ShapeButton_Radius later does not update these sizes.
     */
    static int ShapeButton_bmpWidth = ShapeButton_Radius * 2;
    static int ShapeButton_bmpHeight = ShapeButton_Radius * 2;

    Paint Cursor_Paint;
    Paint Brushing_Paint;

    TextView PastePixels_TextView, BrushSensitive_Text, BrushSize_Text, BrushTestSensitivity_Text,
            BrushTestSize_Text, BrushTestStroke_Text, BrushMessage_Text, BrushTestMessage_Text,
            PasteMessage_Text, CropDimensions_TextView, Precision_TextView, ColorDivider_Text,
            PreviewMessage_Text, TransparencyRange_Text, SaveColor_Text, MagnifyEdit_Title_TextView,
            MagnifyEdit_TextView, MagnifyEdit_FingerCursorSize_TextView, MagnifyMessage_Text, MagnifyMessage_2_Text, TraceBorder_TextView,
            FloodFill_Borders_Text, dimensionsWidth_TextView, dimensionsHeight_TextView;
    EditText dimensionsWidth_EditText, dimensionsHeight_EditText;
    SeekBar Red_seekBar, Green_seekBar, Blue_seekBar, PasteSize_seekBar, ColorRange_seekBar, CursorSize_seekBar, Magnify_seekBar;
    Button TraceBorder_Done_Button, Center_Button, Center2_Button, Save_Button, Undo_Button, Paste_Button, ColorPicker_Button, TransparencyCheck_Button, Palette_Button,
            ChooseBackground_Button, PasteIncrease_Button,
            PasteDecrease_Button, Vertical_Effect_Button, Horizontal_Effect_Button, InstantCrop_Button,
            Rect_Cancel_Button, Crop_Button, PasteDone_Button,
            CropDone_Button, CropCancel_Button, CropCopy_Button, Line2_Button, Line_Thickness_Button,
            Precision_Done_Button, Precision_RightArrow_Button, Precision_LeftArrow_Button, Precision_UpArrow_Button,
            Precision_DownArrow_Button, Precision_Draw_Button, Precision_DrawLine_Button, Precision_DrawFloodfill_Button,
            Precision_DrawRect_Style_Button, Precision_DrawRect_StyleValue_Button,
            BorderColor_Button, BorderColor2_Button, BorderColor3_Button, BorderColor4_Button,
            SaveColorNo_Button, SavePickColor_Button, ColorDetectionDone_Button, Half_Effect_Button, TransparencyReset_Button,
            CursorSizeSeekbar_Button, Brush2_Button, MagnifyDone_Button, Magnify_Button, MagnifyEdit_Plus_Button,
            MagnifyEdit_Minus_Button, MagnifyEdit_Done_Button, MagnifyEdit_Switch_Button, ShapesDone_Button, Swipe_Button,
            BrushTestStroke_Increase_Button, BrushTestStroke_Decrease_Button, BrushTestSensitivity_Increase_Button,
            BrushTestSensitivity_Decrease_Button, BrushTestSize_Increase_Button, BrushTestSize_Decrease_Button,
            BrushTestDone_Button, BrushSensitive_Increase_Button, BrushSensitive_Decrease_Button, BrushSize_Increase_Button,
            BrushSize_Decrease_Button, DrawTextDone_Button, Back_Button, Settings_Button;
    ImageButton FloodFill_Done_Button, FloodFill_Action_Button;

    CustomEditText DrawText_EditText;
    static Button Color_Button;
    static TextView Color_Text;
    CustomButton Brush_Button, FloodFill_Button, FloodFill2_Button, RectangleCopy_Button, RectangleCrop_Button, Rectangle_Button,
            Line_Button, InsertText_Button, PrecisionCrop_Button, Finger_Button, PasteCursor_Button, CopyCursor_Button, PasteCursorTile_Button,
            InvertColors_Button, Rotate90_Button, InvertColorsOpposite_Button, FlipHorizontal_Button,
            FlipVertical_Button, MagnifyArea_Button, SwitchPixelsColors_Button, Paint_Button, Pencil_Button, Shapes_Button;

    static MenuItem fillcolor_MenuItem;
    MenuItem fullscreen_MenuItem;
    static AlertDialog.Builder builder, rectcopy_builder;
    AlertDialog alertDialog;
    static ImageButton HorizontalLine_Button, VerticalLine_Button, RectangleH_Button, RectangleV_Button, Triangle_Button, Star_Button,
            Diamond_Button, SmileyFace_Button, Circle_Button, Ellipse_Button,
            Heart_Button, Square_Button, Pentagon_Button, WindowShape_Button, Dot_Button;

    int Color_Red2 = 0;
    int Color_Red3;
    int TColor;

    LinearLayout TopToolBar_Layout, MasterToolbar_Layout, Cartoon_Layout, The_Layout, Paste_Layout,
            Collage_Layout, Settings_Layout, PrecisionMoving_Layout,
            Dimensions_Layout, CursorSizeButton_Layout, CursorSettings_Layout,
            Main_Toolbar_Layout, FloodFill_BorderColors_Layout, ColorDetection_Layout, MagnifyEdit_Layout, mock_layout;
    RelativeLayout Images_Layout, MasterSettings_Layout;
    int Counter_for_layout = 0;
    int Counter_for_ad = 0;
    int Max_Count_for_layout = 25;
    int Max_Count_for_ad = 2;
    boolean Ok_To_Load_Banner_Ad = true;
    private AdView mAdView, mAdView3, mAdView4, mAdView5;
    private AdView banner_AdView;
    RelativeLayout XML_Layout;
    RelativeLayout Full_Screen_Layout;
    ImageView Full_Screen_ImageView;
    boolean Ad_Visible = false;

    String fname_OnActivity;
    Bitmap Bmp_OnActivity;

    String raw_original_filePath;
    int raw_original_imageHeight;
    int raw_original_imageWidth;

    private static Matrix matrix = new Matrix();
    float ScaleBegin_X;
    float ScaleBegin_Y;
    float Magnify_Event_X;
    float Magnify_Event_Y;
    int Magnify_Start_X;
    int Magnify_Start_Y;
    int MagnifyEdit_x1;
    int MagnifyEdit_y1;
    int MagnifyEdit_x2;
    int MagnifyEdit_y2;
    /**
     * 1.f means no magnification.
     */
    static float Magnify_Saved_scaleFactor = 1.f;

    View MagnifyArea_Space1;
    View MagnifyArea_Space2;
    View MagnifyArea_Space3;
    View MagnifyArea_Space4;
    View MagnifyArea_Space5;
    View MagnifyArea_Space6;
    View MagnifyArea_Space7;
    View MagnifyArea_Space8;

    int MagnifyEdit_Radius_X = 10;
    int MagnifyEdit_Radius_Y = 10;
    int MagnifyEdit_FingerCursor_Radius = 1;
    boolean MagnifyEdit_KeepOldColor = false;
    boolean MagnifyEdit_Just_Edit_Portion = true;

    boolean CursorSizeSeekbar_On = true;

    LinearLayout layout1;

    static Button SavePaletteColor_Button;

    static DialogInterface.OnClickListener dialogClickListener;
    static int PickImageFromList_imageID;
    ImageView Preview_ImageView, Preview2_ImageView, Collage_ImageView, Magnify_ImageView, Dimensions_ImageView,
            MagnifyArea_ImageView, MagnifyArea_ImageView2, MagnifyEdit_ImageView;
    static ImageView MyImageView, MyImage2_View, MyImage3_View, MyImage4_View;
    ProgressBar Progress_Bar, Dimensions_Progress_Bar;

    Deque<String> bitmapID_q;
    Bitmap ChooseBackground_Bitmap, Background_Portion, Preview_Bitmap, Preview2_Bitmap, Magnified_Bitmap,
            Precision_Bitmap, Precision_Cropped_Bitmap;
    Canvas ChooseBackground_Canvas, ChooseBackground2_Canvas, MagnifyEdit_Canvas, canvas2;

    Bitmap MagnifyEdit_bmp;

    Point ActionDown_BP;
    Point BP;

    TimerTask BrushTest_Task;
    CountDownTimer Brush_CountDownTimer, Ad_CountDownTimer;
    int Brush_LastX;
    int Brush_LastY;
    int Brush_MovedX;
    int Brush_MovedY;
    int Last_Pencil_X;
    int Last_Pencil_Y;
    int Line_Start_X;
    int Line_Start_Y;
    int Precision_DrawRect_X1;
    int Precision_DrawRect_Y1;
    String Shape_Tag;

    int Precision_Draw_Type = PrecisionDrawTypes.None;
    /**
     * No rectangle tool is active at start.
     */
    int Rect_Tool = RectToolTypes.None;
    boolean PrecisionDraw = false;
    boolean Precision_DrawRect_StyleFill = false;
    /**
     * Starts at 1, with fill style off.
     */
    int Precision_DrawRect_StyleValue = 1;
    boolean Collage_HalfSize = false;
    boolean DimensionsFinished = false;
    int MagnifyArea_Region = 1;

    static class ToolBarClass
    {
        static int TOOLS = 0;
        static int SHAPES = 1;
        static int FLOODFILL_BORDERCOLORS = 2;
    }

    final int MagnifyArea_Radius = 20;
    int Color_RadioButton_Choice = 1;
    boolean Menu_Enabled = true;
    int Magnify_SeekBar_Default = 127;
    boolean Magnify_SeekBar_Ready = false;
    Paint Crop_p = new Paint(Paint.ANTI_ALIAS_FLAG);
    final String Original_Bitmap_ID = "Original_Bitmap";
    String Paste_From_Bitmap_ID = "PasteFrom_Bitmap";
    String Copy_Bitmap_ID = "Copy_Bitmap";
    String Crop_Bitmap_ID = "Crop_Bitmap";
    int Original_Bitmap_Width = 0;
    int Original_Bitmap_Height = 0;
    boolean Picked_Image = false;
    boolean Picked_Background = false;
    final int ColorRange_Default = 30;
    int Color_Range = 30;
    boolean Brush_On = false;
    boolean Paint_On = false;
    boolean Horizontal_Effect_On = false;
    boolean Vertical_Effect_On = false;
    boolean Half_Effect_On = false;
    boolean TransparencyCheck_On = false;
    boolean Floodfill_TransparencyCheck_On = false;
    boolean FloodFill_On = false;
    int Recursive_Count = 0;
    int transparent = 0xFF000000;
    volatile boolean FloodFill_Done = true; // written by the fill's worker thread
    int Max_Bitmap_Size_For_Que = 500000;
    boolean Brush_Done = true;
    int Half_Effect_Counter = 0;
    int Max_Brush_Stroke = 30;
    int Brush_Size = 0;
    int Brush_Stroke = 10;
    boolean Magnify_Point_Selected = false;
    boolean Magnify_Done = true;
    boolean New_Magnify_On = false;
    PasteClass Paste = new PasteClass();
    CropClass Crop = new CropClass();
    boolean ChooseBackground_On = false;
    boolean Collage_On = false;
    int Collage_Right = 0;
    int Collage_Bottom = 1;
    int Collage_Top = 2;
    int Collage_Left = 3;
    int Collage_Type = 0;
    int Bitmap_Counter = 0;
    int Default_Timer_Value = 1;
    /**
     * Period of the ad/layout toggle, in milliseconds.
     */
    final long Timer_StartTime = 1000L;
    final long Timer_Interval = 1L;
    boolean Trash_Files_Deleted = false;
    boolean Image_Resized = false;
    final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    final long Brush_Timer_StartTime = 100L;
    final long Brush_Timer_Interval = 1L;
    boolean Brush_Timer_Finished = false;
    BrushClass BrushTest = new BrushClass();

    String RecentBitmapSaved_FieldName = "RecentBitmap";
    String RecentBitmap_ID = "";
    String Color_FieldName = "SavedColor";


    String Color2_FieldName = "SavedColor2";
    String Color3_FieldName = "SavedColor3";
    String Color4_FieldName = "SavedColor4";

    float Saved_scaleFactor = 1.0F;
    float Max_scaleFactor = 10.0F;
    boolean OnScale = false;
    boolean Magnify_OnScale = false;
    boolean Cursor_Visible = true;
    int Last_Cursor_X = 0;
    int Last_Cursor_Y = 0;
    boolean Image_Touching_Enabled = true;
    boolean Displayed_First_Message = false;
    int Outer_Cursor_Radius = 0;
    int Brush_Precision = 1;
    int Precision_Moving_Type = PrecisionTypes.Precision_Cursor_Moving;
    boolean Precision_Cropping = false;
    boolean Precision_Cursor_On = false;
    int Precision_x_inc = 0;
    int Precision_y_inc = 0;
    boolean Precision_Trim = false;
    float Swipe_diffY = 0.0F;
    float Swipe_diffX = 0.0F;
    boolean Flinging = false;
    int Brush = 1;
    int Pencil = 2;
    int Drawing_Tool = 1;
    int Brush_Multiplier = 10;
    int Pencil_Multiplier = 2;
    int Pencil_Size = 0;

    int Interval_To_Show_Image = 5000;
    boolean Copy_Image_Saved_On_File = false;
    boolean TraceBorderFillRight_On = false;
    boolean TraceBorderFillLeft_On = false;
    boolean TraceBorder_On = false;
    int Last_Toolbar_Open = ToolBarClass.TOOLS;
    RotateFlipTypes_Class RotateFLipTypes = new RotateFlipTypes_Class();

    public void Cursor_PrecisionDraw_Routine(Canvas cursor_canvas)
    {
        // Draws only while precision drawing is on and Precision_Draw_Type is Rect. Cursor_Paint must
        // be non-null by then.
        if (PrecisionDraw)
        {
            if (Precision_Draw_Type == PrecisionDrawTypes.Rect)
            {
                if (Rect_Tool == RectToolTypes.Rect_Line)
                {
                    // Fill_Color 0 takes the transparent branches instead of painting with
                    // Fill_Color.
                    if (Fill_Color == 0)
                    {
                        int RectSize = PrecisionRect_StrokeWidth_Value();

                        int RectSize_Half = PrecisionRect_StrokeWidth_Value() / 2;

                        // Two passes with white and red swapped.
                        Draw_Precision_Line_In_Quarters(1, Color.WHITE, Color.RED, cursor_canvas, Cursor_Paint);
                        Draw_Precision_Line_In_Quarters(2, Color.RED, Color.WHITE, cursor_canvas, Cursor_Paint);
                    } else
                    {
                        Cursor_Paint.setColor(Fill_Color);

                        Draw_Precision_Line(cursor_canvas, Cursor_Paint);
                    }
                } else
                {
                    if (Fill_Color == 0)
                    {

                        // The filled style covers the whole span from the anchor corner to the
                        // current cursor point.
                        if (Precision_DrawRect_StyleFill)
                        {
                            MyCommonClasses.Draw_TransparentBackground(Precision_DrawRect_X1, Precision_DrawRect_Y1, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y,
                                    Cursor_Paint, cursor_canvas);
                        } else
                        {

                            // A hollow rectangle is drawn as four bands, each one stroke wide and
                            // centred on an edge. Example: corners (10,10) and (50,40), stroke 6,
                            // half 3: the north band spans (7,7) to (53,13). An odd stroke of 5
                            // gives a half of 2, so the bands come out 4 wide.
                            int RectSize = PrecisionRect_StrokeWidth_Value();

                            int RectSize_Half = PrecisionRect_StrokeWidth_Value() / 2;

                            //NORTH
                            MyCommonClasses.Draw_TransparentBackground(Precision_DrawRect_X1 - RectSize_Half, Precision_DrawRect_Y1 - RectSize_Half,
                                    BrushTest.Last_Cursor_BP.x + RectSize_Half, Precision_DrawRect_Y1 + RectSize_Half, Cursor_Paint, cursor_canvas);

                            //SOUTH
                            MyCommonClasses.Draw_TransparentBackground(Precision_DrawRect_X1 - RectSize_Half, BrushTest.Last_Cursor_BP.y - RectSize_Half,
                                    BrushTest.Last_Cursor_BP.x + RectSize_Half, BrushTest.Last_Cursor_BP.y + RectSize_Half, Cursor_Paint, cursor_canvas);


                            //WEST
                            MyCommonClasses.Draw_TransparentBackground(Precision_DrawRect_X1 - RectSize_Half, Precision_DrawRect_Y1 - RectSize_Half,
                                    Precision_DrawRect_X1 + RectSize_Half, BrushTest.Last_Cursor_BP.y + RectSize_Half, Cursor_Paint, cursor_canvas);


                            //EAST
                            MyCommonClasses.Draw_TransparentBackground(BrushTest.Last_Cursor_BP.x - RectSize_Half, Precision_DrawRect_Y1 - RectSize_Half,
                                    BrushTest.Last_Cursor_BP.x + RectSize_Half, BrushTest.Last_Cursor_BP.y + RectSize_Half, Cursor_Paint, cursor_canvas);
                        }
                    } else
                    {
                        Cursor_Paint.setColor(Fill_Color);

                        Draw_Precision_Rectangle(cursor_canvas, Cursor_Paint);
                    }
                }
            }
        }
    }


    /*
* IF TEXT IS EMPTY, RESET THE GUI
* */
    public void NoText()
    {
        // Runs on a worker thread only to post the reset back to the UI thread. The reset
        // therefore runs after the current key handling returns, unlike On_ImeBack, which resets
        // inline.
        Thread thread1 = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Brush_SetUp(true, false);
                        findViewById(R.id.XML_layout).requestFocus();
                    }
                });
            }
        });
        thread1.start();
    }

    public void On_ImeBack()
    {

        Brush_SetUp(true, false);

        //MOVE FOCUS TO MAIN LAYOUT
        findViewById(R.id.XML_layout).requestFocus();


    }

    public void On_Key()
    {

        // Non-empty text is drawn and focus leaves the edit box. Empty text only resets the brush
        // and focus.
        if (DrawText_EditText.length() > 0)
        {

            DrawText_Routine(false);

            //MOVE FOCUS TO MAIN LAYOUT
            findViewById(R.id.XML_layout).requestFocus();

        } else
        {

            NoText();

        }


    }

    public void Set_Up_Ad()
    {
        // Offline, no banner is loaded and the toggle timer is never started, so the layout stays
        // visible.
        if (AppStatus.getInstance(this).isOnline())
        {


            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


            mAdView5 = (AdView) findViewById(R.id.adView5);
            AdRequest adRequest5 = new AdRequest.Builder().build();
            mAdView5.loadAd(adRequest5);


            mAdView4 = (AdView) findViewById(R.id.adView4);
            AdRequest adRequest4 = new AdRequest.Builder().build();
            mAdView4.loadAd(adRequest4);


            // The failure toast is attached to the first banner only. Failures of the other two
            // banners show nothing.
            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    Toast.makeText(getApplicationContext(), "Ad Failed to load", Toast.LENGTH_SHORT).show();

                }


            });

            Set_Up_Ad_Timer();


        }
    }

    int Max_Pencil_Size = 10;
    boolean Drawing_Line = false;

    boolean Thick_Line = true;

    public void Set_Up_Ad_Timer()
    {
        layout1 = (LinearLayout) findViewById(R.id.layout);
        mock_layout = (LinearLayout) findViewById(R.id.Mock_layout);
        // Requires mAdView, mAdView4 and mAdView5 to be assigned already, which Set_Up_Ad does
        // before calling this. All three start hidden, so the first phase always shows the layout.
        mAdView.setVisibility(AdView.GONE);
        mAdView4.setVisibility(AdView.GONE);
        mAdView5.setVisibility(AdView.GONE);

        Ad_Visible = false;


        // RESTARTS ITSELF ON EVERY FINISH TO TOGGLE BETWEEN ADS AND LAYOUT, until onDestroy cancels it
        Ad_CountDownTimer = new CountDownTimer(Timer_StartTime, Timer_Interval)
        {
            public void onTick(long millisUntilFinished)
            {
                // not used
            }

            public void onFinish()
            {
                // Both counters advance only after an image has been picked, so no ads replace the
                // layout before then.
                if (Picked_Image)
                {
                    if (Ok_To_Load_Banner_Ad)
                    {
                        Ok_To_Load_Banner_Ad = false;


                    }
                    if (Ad_Visible)
                    {
                        Counter_for_ad++;

                        if (Counter_for_ad == Max_Count_for_ad)
                        {
                            Counter_for_ad = 0;

                            mAdView.setVisibility(AdView.GONE);
                            mAdView4.setVisibility(AdView.GONE);
                            mAdView5.setVisibility(AdView.GONE);

                            Ad_Visible = false;
                            // The layout returns only when none of the Dimensions, Collage or
                            // MagnifyEdit panels is showing, so ending an ad cycle never covers an
                            // open panel. All three fields must be assigned before the first tick,
                            // since they are dereferenced here.
                            if (Dimensions_Layout.getVisibility() != LinearLayout.VISIBLE
                                    && Collage_Layout.getVisibility() != LinearLayout.VISIBLE
                                    && MagnifyEdit_Layout.getVisibility() != LinearLayout.VISIBLE)
                            {
                                layout1.setVisibility(LinearLayout.VISIBLE);
                                mock_layout.setVisibility(LinearLayout.VISIBLE);
                            }


                        }

                    } else
                    {
                        // One increment per one-second tick, so the counter measures seconds of
                        // layout time.
                        Counter_for_layout++;

                        // Uses == on a counter that resets to 0, so it must start below
                        // Max_Count_for_layout or the switch never happens.
                        if (Counter_for_layout == Max_Count_for_layout)
                        {

                            Counter_for_layout = 0;

                            mAdView.setVisibility(AdView.VISIBLE);
                            mAdView4.setVisibility(AdView.VISIBLE);
                            mAdView5.setVisibility(AdView.VISIBLE);

                            Ad_Visible = true;
                            layout1.setVisibility(LinearLayout.GONE);
                            mock_layout.setVisibility(LinearLayout.GONE);


                        }
                    }
                }


                // Restarting from onFinish makes this a one-second loop that runs for the
                // activity's lifetime. With Max_Count_for_layout 25 and Max_Count_for_ad 2, the
                // editor shows for about 25 s, then the ads for about 2 s.
                start();
            }
        }.start();
    }

    @Override
    public void onDestroy()
    {
        AppStatus.getInstance(this).isOnline();
        // The ad rotation and the cursor timer would go on with the destroyed screen.
        if (Ad_CountDownTimer != null) Ad_CountDownTimer.cancel();
        BrushTest.Cursor_Blinking_Timer.cancel();
        super.onDestroy();
    }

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
        // Set_Up_Ad_Timer finds these too, but only when online; UI_TurnOffMagnifyEdit needs them always.
        layout1 = The_Layout; mock_layout = findViewById(R.id.Mock_layout);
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
                Precision_Moving_Type = PrecisionTypes.Precision_Cursor_Moving;
                Precision_TextView.setText("Draw Line");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                // Each rectangle tool starts at one pixel per arrow step.
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect_Line;
                Precision_Draw_Type = PrecisionDrawTypes.Rect;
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
                Precision_Moving_Type = PrecisionTypes.Precision_Cursor_Moving;
                Precision_TextView.setText("Draw Rectangle");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect;
                Precision_Draw_Type = PrecisionDrawTypes.Rect;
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
                Precision_Moving_Type = PrecisionTypes.Precision_Cursor_Moving;
                Precision_TextView.setText("Copy");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect_Copy;
                Precision_Draw_Type = PrecisionDrawTypes.Rect;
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
                Precision_Moving_Type = PrecisionTypes.Precision_Cursor_Moving;
                Precision_TextView.setText("Crop");
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Brush_Precision = 1;
                Rect_Tool = RectToolTypes.Rect_Crop;
                Precision_Draw_Type = PrecisionDrawTypes.Rect;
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
                Magnify_Saved_scaleFactor = Magnify_scaleFactor;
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
                BrushTest.Scaling_In_Progress = true;
                Displayed_First_Message = false;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                BrushTest.Scaling_In_Progress = false;
                Saved_scaleFactor = scaleFactor;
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
                // In precision crop or draw type Pixel, the bar sets Brush_Precision, the pixels moved
                // per step, with a minimum of 1. Otherwise it sets the brush size and clears the
                // brush preview canvas.
                if (Precision_Cropping || (Precision_Cursor_On && Precision_Draw_Type == PrecisionDrawTypes.Pixel)) {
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

                    if (Precision_Cropping || (Precision_Cursor_On && (Precision_Draw_Type == PrecisionDrawTypes.Pixel))) {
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
                Setup_PrecisionCrop_UI(PrecisionTypes.Precision_Crop);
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

                // The request code is delivered with the user's answer.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        }



    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        fillcolor_MenuItem=menu.findItem(R.id.action_fill_color);

        fullscreen_MenuItem=menu.findItem(R.id.action_full_screen);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Reset for every menu item but the pixel steps, which go on with the precision drawing.
        // The precision draw items set it back to Pixel or Precision_Line further down, and every
        // other item leaves it at None.
        if (id!=R.id.action_precision_pixel_increase && id!=R.id.action_precision_pixel_decrease)
            Precision_Draw_Type=PrecisionDrawTypes.None;


        // While Dimensions or Collage is open, every menu item is refused, full screen included.
        // This runs before any other state is touched.
        if(Dimensions_Layout.getVisibility()==View.VISIBLE)
        {
            Toast.makeText(getApplicationContext(),"Please exit Dimensions and try again" , Toast.LENGTH_LONG).show();
            return true;

        }



        if(Collage_Layout.getVisibility()==View.VISIBLE)
        {
            Toast.makeText(getApplicationContext(),"Please exit Collage and try again" , Toast.LENGTH_LONG).show();
            return true;

        }



        // Magnify is closed before any item is handled, even when the item is then refused for
        // lack of a picked image.
        if(New_Magnify_On)//set it off
        {
            MagnifyDone(false,true);//done magnify
        }
        // These items keep the brush session open. Every other item, including unknown ids, ends
        // brushing first.
        if( (id!=R.id.action_fill_color) && (id!=R.id.action_precision_draw) &&
                (id!=R.id.action_precision_drawline) &&
                (id!=R.id.action_precision_pixel_increase) && (id!=R.id.action_precision_pixel_decrease) &&
                (id!=R.id.action_traceborder_fill_left) && (id!=R.id.action_traceborder_fill_right) && (id!=R.id.action_full_screen)&&
                (id!=R.id.action_change_dimensions)&& (id!=R.id.action_collage)&& (id!=R.id.action_resize)&&
                (id!=R.id.action_collage2)&& (id!=R.id.action_collage3)
                &&(id!=R.id.action_magnify_edit) && (id!=R.id.action_magnify_edit_40X40) && (id!=R.id.action_magnify_edit_80X80) && (id!=R.id.action_magnify_edit_160X160)
                )
        {//done brushing
            Done_Brushing_Set();

        }



        if (id==R.id.action_pickimage){
            // Picking or creating an image only proceeds once Trash_Files_Deleted is true.
            // Otherwise the item is consumed silently.
            if(Trash_Files_Deleted==true)
            {
                Paste.On=false;
                ChooseImage_Routine();

            }

            return true;
        }



        if(id==R.id.action_open_recent)
        {


            if(BrushTest.On==true)
                Toast.makeText(getApplicationContext(),"Please exit brushing and try again" , Toast.LENGTH_LONG).show();
            else
            {

                Bitmap bmp= getBitmap(RecentBitmap_ID);
                if(bmp!=null)
                {
                    Choose_Original_Bitmap(bmp);
                    set_raw_original_data(bmp.getWidth(),bmp.getHeight(),"");

                    Fit_Images_To_ImageView();

                }
                else
                    Toast.makeText(getApplicationContext(),"Could not open last draft image. It may not exist" , Toast.LENGTH_LONG).show();

            }


            // Runs whether or not the draft opened, once an image has been picked.
            if(Picked_Image) Brush_SetUp(false,true);



            return true;

        }


        if(id==R.id.action_newimage)
        {
            if(Trash_Files_Deleted==true)
            {
                Paste.On=false;


                // A fixed 300x300 ARGB_8888 canvas, so it has an alpha channel.
                Bitmap bmp=Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);

                Canvas c = new Canvas(bmp);
                c.drawColor(Color.TRANSPARENT);



                set_raw_original_data(bmp.getWidth(),bmp.getHeight(),"");

                Choose_Start_Image(bmp);

            }



            return true;
        }


        // Everything below needs a picked image. Without one the user gets a toast and the item
        // falls through to super.
        if(Picked_Image==true){



            if (id==R.id.action_fill_color){
                Open_Color_Activity();
                return true;
            }




            if (id==R.id.action_full_screen){

                if(Full_Screen_Layout.getVisibility()==View.VISIBLE)
                {
                    TurnOffFullScreen();

                }

                else
                {//turn on full screen

                        fullscreen_MenuItem.setIcon(R.drawable.full_screen_exit_icon);
                        Full_Screen_ImageView.setImageBitmap(Working_Bitmap);
                        Full_Screen_Layout.setVisibility(View.VISIBLE);

                        The_Layout.setVisibility(View.GONE);
                        Images_Layout.setVisibility(View.GONE);


                }
                return true;
            }



            if (id==R.id.action_change_dimensions){
                // This test always passes, because the check near the top already returns while
                // Dimensions is visible.
                if(Dimensions_Layout.getVisibility()!=View.VISIBLE)
                {
                    Dimensions_Layout.setVisibility(View.VISIBLE);

                    The_Layout.setVisibility(View.GONE);
                    Images_Layout.setVisibility(View.GONE);


                    dimensionsWidth_TextView.setText("Width: ");
                    dimensionsHeight_TextView.setText("Height: ");

                    //set dimensions
                    dimensionsWidth_EditText.setText(Integer.toString(Working_Bitmap.getWidth()));
                    dimensionsHeight_EditText.setText(Integer.toString(Working_Bitmap.getHeight()));


                    Dimensions_ImageView.setImageBitmap(Working_Bitmap);
                }

                return true;
            }




            if (id==R.id.action_collage){

                Collage_Layout.setVisibility(View.VISIBLE);

                The_Layout.setVisibility(View.GONE);
                Images_Layout.setVisibility(View.GONE);
                Collage_ImageView.setImageBitmap(Working_Bitmap);
                return true;
            }

            if (id==R.id.action_resize){
                // The current bitmap is saved before the other activity starts.
                Save_Last_Bitmap(CBitmap);
                startActivity(new Intent(MainActivity.this, ResizeActivity.class));
                return true;
            }

            if(id==R.id.action_collage2) {

                Save_Last_Bitmap(CBitmap);

                startActivity(new Intent(MainActivity.this, CollageActivity.class));

                return true;
            }
            if(id==R.id.action_collage3) {

                Save_Last_Bitmap(CBitmap);

                startActivity(new Intent(MainActivity.this, CollageShapesActivity.class));


                return true;
            }




            if (id==R.id.action_magnify_edit){
                if(MagnifyEdit_Layout.getVisibility()==View.VISIBLE)
                    TurnOffMagnifyEdit();
                else
                {


                    // The radius is half the titled edge: 10, 20, 40 and 80 give 20, 40, 80 and
                    // 160. The cursor starts at 1, 1, 2 and 3.
                    MagnifyEdit_Radius_X=10;
                    MagnifyEdit_Radius_Y=10;
                    MagnifyEdit_FingerCursor_Radius=1;

                    MagnifyEdit_FingerCursorSize_TextView.setText("Size: ".concat(Integer.toString(MagnifyEdit_FingerCursor_Radius)));

                    MagnifyEdit_Just_Edit_Portion=true;

                    // With Keep_Old false the plus and minus buttons are hidden, so this mode
                    // stays at cursor size 1.
                    MagnifyEdit("Draw With Finger (20x20)",false);
                }

                return true;
            }


            if (id==R.id.action_magnify_edit_40X40){
                if(MagnifyEdit_Layout.getVisibility()==View.VISIBLE)
                    TurnOffMagnifyEdit();
                else
                {

                    MagnifyEdit_Radius_X=20;
                    MagnifyEdit_Radius_Y=20;
                    MagnifyEdit_FingerCursor_Radius=1;
                    MagnifyEdit_FingerCursorSize_TextView.setText("Size: ".concat(Integer.toString(MagnifyEdit_FingerCursor_Radius)));

                    MagnifyEdit_Just_Edit_Portion=true;

                    MagnifyEdit("Draw With Finger (40x40)",true);
                }

                return true;
            }

            if (id==R.id.action_magnify_edit_80X80){
                if(MagnifyEdit_Layout.getVisibility()==View.VISIBLE)
                    TurnOffMagnifyEdit();
                else
                {

                    MagnifyEdit_Radius_X=40;
                    MagnifyEdit_Radius_Y=40;
                    MagnifyEdit_FingerCursor_Radius=2;
                    MagnifyEdit_FingerCursorSize_TextView.setText("Size: ".concat(Integer.toString(MagnifyEdit_FingerCursor_Radius)));

                    MagnifyEdit_Just_Edit_Portion=true;

                    MagnifyEdit("Draw With Finger (80x80)",true);
                }

                return true;
            }

            if (id==R.id.action_magnify_edit_160X160){
                if(MagnifyEdit_Layout.getVisibility()==View.VISIBLE)
                    TurnOffMagnifyEdit();
                else
                {

                    MagnifyEdit_Radius_X=80;
                    MagnifyEdit_Radius_Y=80;
                    MagnifyEdit_FingerCursor_Radius=3;
                    MagnifyEdit_FingerCursorSize_TextView.setText("Size: ".concat(Integer.toString(MagnifyEdit_FingerCursor_Radius)));

                    MagnifyEdit_Just_Edit_Portion=true;



                    MagnifyEdit("Draw With Finger (160x160)",true);
                }

                return true;
            }



            if (id==R.id.action_precision_draw) {
                // Precision draw only starts inside a brush session. Otherwise the item is
                // consumed and nothing happens.
                if(BrushTest.On==true)
                {
                    Precision_Cursor_On=true;
                    Precision_Moving_Type=PrecisionTypes.Precision_Cursor_Moving;
                    Precision_TextView.setText("Precision Draw");
                    Image_Touching_Enabled=true;

                    Set_Tools_Off();
                    Brush_Precision=1;
                    Precision_Draw_Type=PrecisionDrawTypes.Pixel;

                    UI_Precision_Moving();




                    // The magnify area is only set up when it is not already showing, so an open
                    // one keeps its state.
                    if(!MagnifyArea_Visible())
                        Magnify_Area_Setup();


                }
                return true;
            }

            if (id==R.id.action_precision_drawline) {
                if(BrushTest.On==true)
                {
                    Precision_Cursor_On=true;
                    Precision_Moving_Type=PrecisionTypes.Precision_Cursor_Moving;

                    Precision_TextView.setText("Pr.Draw.H.Line");
                    // The direction starts at Right_1, and the button label R1 must match it.
                    Precision_DrawLine_Direction=Precision_DrawLine_Right_1;
                    Precision_DrawLine_Button.setText("R1");

                    Image_Touching_Enabled=true;

                    Set_Tools_Off();
                    Brush_Precision=1;
                    Precision_Draw_Type=PrecisionDrawTypes.Precision_Line;

                    UI_Precision_Moving();


                    if(!MagnifyArea_Visible())
                        Magnify_Area_Setup();


                }
                return true;
            }



            if (id==R.id.action_precision_image_move) {

                Setup_PrecisionCrop_UI(PrecisionTypes.Precision_Move);

                // Done stays disabled until the user has moved the image.
                Precision_Done_Button.setEnabled(false);//start with done disabled


                PrecisionCrop_Save_last_Bitmap();
                return true;
            }





            if (id==R.id.action_precision_pixel_increase) {

                IncreasePrecision();
                // The toast shows the value after clamping.
                Toast.makeText(getApplicationContext(),Integer.toString(Brush_Precision)+" Pixel(s) at a time", Toast.LENGTH_SHORT).show();
                return true;
            }

            if (id==R.id.action_precision_pixel_decrease) {

                DecreasePrecision();

                Toast.makeText(getApplicationContext(),Integer.toString(Brush_Precision)+" Pixel(s) at a time", Toast.LENGTH_SHORT).show();
                return true;
            }

            if (id==R.id.action_revert_to_original) {
                if(BrushTest.On==true)
                {
                    Toast.makeText(getApplicationContext(),"Can not revert while brushing. Please exit brushing and try again" , Toast.LENGTH_LONG).show();

                }
                else
                {
                    // Reverting is refused while brushing, but Brush_SetUp below runs in both
                    // cases.
                    Set_Bitmap_And_Reset_Que("Original_Bitmap");

                    CenterTheImage_SetMagnify();
                }


                Brush_SetUp(false,true);
                return true;
            }




            if (id==R.id.action_traceborder_fill_left) {
                // An active paint session is closed before the tools are switched off.
                if(Paint_On==true)
                    Brush_SetUp(true,true);

                Set_Tools_Off();
                TraceBorder_On=true;
                // Fill-left and fill-right are mutually exclusive, so exactly one is true while
                // tracing.
                TraceBorderFillRight_On=false;
                TraceBorderFillLeft_On=true;

                // The bitmap is saved before the trace UI takes over.
                Save_Last_Bitmap(CBitmap);

                UI_Invisible_At_Start_Set1();
                UI_Visible_After_Picked_Image_Set1();
                UI_TraceBorder();

                return true;
            }

            if (id==R.id.action_traceborder_fill_right) {
                if(Paint_On==true)
                    Brush_SetUp(true,true);

                Set_Tools_Off();
                TraceBorder_On=true;
                TraceBorderFillRight_On=true;
                TraceBorderFillLeft_On=false;

                Save_Last_Bitmap(CBitmap);

                UI_Invisible_At_Start_Set1();
                UI_Visible_After_Picked_Image_Set1();
                UI_TraceBorder();


                return true;
            }




        }else{
            Toast.makeText(getApplicationContext(),"Please pick an image first" , Toast.LENGTH_LONG).show();

        }



        return super.onOptionsItemSelected(item);
    }

    public void MagnifyEdit(String Title,boolean Keep_Old)
    {


        // The bitmap is saved before the edit copy is made, so it still holds the state from
        // before editing.
        Save_Last_Bitmap(CBitmap);




        // Always reset to false, whatever Keep_Old says. Keep_Old only decides whether the size
        // controls are shown.
        MagnifyEdit_KeepOldColor=false;

        MagnifyEdit_Title_TextView.setText(Title);
        MagnifyEdit_TextView.setText("Draw New");

        if(MagnifyEdit_Just_Edit_Portion==true)
        {//just the portion touch

            // The area is centred on the last cursor position and reaches the radius each way, so
            // radius 10 goes from x-10 to x+10 (titled 20x20). Near an edge x1 or y1 can be
            // negative, or x2 or y2 past the bitmap, and nothing is clamped here.
            MagnifyEdit_x1=BrushTest.Last_Cursor_BP.x-MagnifyEdit_Radius_X;
            MagnifyEdit_x2=BrushTest.Last_Cursor_BP.x+MagnifyEdit_Radius_X;

            MagnifyEdit_y1=BrushTest.Last_Cursor_BP.y-MagnifyEdit_Radius_Y;
            MagnifyEdit_y2=BrushTest.Last_Cursor_BP.y+MagnifyEdit_Radius_Y;


            MagnifyEdit_bmp=CreateCopyPortion_bmp(MagnifyEdit_x1,MagnifyEdit_x2,MagnifyEdit_y1,MagnifyEdit_y2);
        }

        else
        {//edit whole image

            MagnifyEdit_x1=0;
            // Bounds are inclusive: the last pixel is width-1.
            MagnifyEdit_x2=Working_Bitmap.getWidth()-1;

            MagnifyEdit_y1=0;
            MagnifyEdit_y2=Working_Bitmap.getHeight()-1;

            // The copy is mutable because a Canvas can only draw into a mutable bitmap.
            MagnifyEdit_bmp=Working_Bitmap.copy(Working_Bitmap.getConfig(),true);
        }





        // p is static and shared, so this style stays in effect for every later use of it.
        p.setStyle(Paint.Style.FILL);
        p.setStrokeCap(Paint.Cap.ROUND);


        MagnifyEdit_Canvas=new Canvas(MagnifyEdit_bmp);




        MagnifyEdit_ImageView.setImageBitmap(MagnifyEdit_bmp);


        MagnifyEdit_Layout.setVisibility(View.VISIBLE);

        if(Keep_Old==true)
        {
            MagnifyEdit_FingerCursorSize_TextView.setVisibility(View.VISIBLE);
            MagnifyEdit_Plus_Button.setVisibility(View.VISIBLE);
            MagnifyEdit_Minus_Button.setVisibility(View.VISIBLE);
        }
        else
        {
            MagnifyEdit_FingerCursorSize_TextView.setVisibility(View.INVISIBLE);
            MagnifyEdit_Plus_Button.setVisibility(View.INVISIBLE);
            MagnifyEdit_Minus_Button.setVisibility(View.INVISIBLE);
        }
        The_Layout.setVisibility(View.GONE);
        Images_Layout.setVisibility(View.GONE);



    }


    public void MagnifyEdit_Increase_Cursor_Size(View view)
    {
        int Max_Size;
        // Portion editing caps the finger cursor at 10. Whole-image editing uses the brush maximum
        // instead.
        if(MagnifyEdit_Just_Edit_Portion==true)
            Max_Size=10;
        else
            Max_Size=BrushTest.Max_Brush_Size();


        MagnifyEdit_FingerCursor_Radius=MagnifyEdit_FingerCursor_Radius+1;

        // The clamp comes after the increment, so pressing at the cap leaves it unchanged.
        if(MagnifyEdit_FingerCursor_Radius>Max_Size)
            MagnifyEdit_FingerCursor_Radius=Max_Size;

        MagnifyEdit_FingerCursorSize_TextView.setText("Size: ".concat(Integer.toString(MagnifyEdit_FingerCursor_Radius)));
    }

    public void MagnifyEdit_Decrease_Cursor_Size(View view)
    {
        MagnifyEdit_FingerCursor_Radius=MagnifyEdit_FingerCursor_Radius-1;

        if(MagnifyEdit_FingerCursor_Radius<1)
            MagnifyEdit_FingerCursor_Radius=1;



        MagnifyEdit_FingerCursorSize_TextView.setText("Size: ".concat(Integer.toString(MagnifyEdit_FingerCursor_Radius)));
    }

    public Point[] Get_RectDraw_Points()
    {

        Point [] RectDrawPoints;
        int Rect_x1;
        int Rect_x2;
        int Rect_y1;
        int Rect_y2;

        RectDrawPoints=new Point[2];//0=top-left, 1=bottom-right

        RectDrawPoints[0]=new Point();
        RectDrawPoints[1]=new Point();

        // The anchor and cursor are sorted per axis into top-left and bottom-right. For example,
        // anchor (50,10) and cursor (20,40) give (20,10) and (50,40). Equal values take the else
        // branch with the same result.
        if(Precision_DrawRect_X1<BrushTest.Last_Cursor_BP.x)
        {
            Rect_x1=Precision_DrawRect_X1;
            Rect_x2=BrushTest.Last_Cursor_BP.x;
        }
        else
        {
            Rect_x1=BrushTest.Last_Cursor_BP.x;
            Rect_x2=Precision_DrawRect_X1;
        }

        if(Precision_DrawRect_Y1<BrushTest.Last_Cursor_BP.y)
        {
            Rect_y1=Precision_DrawRect_Y1;
            Rect_y2=BrushTest.Last_Cursor_BP.y;
        }
        else
        {
            Rect_y1=BrushTest.Last_Cursor_BP.y;
            Rect_y2=Precision_DrawRect_Y1;
        }

        RectDrawPoints[0].x=Rect_x1;
        RectDrawPoints[0].y=Rect_y1;

        RectDrawPoints[1].x=Rect_x2;
        RectDrawPoints[1].y=Rect_y2;


        return RectDrawPoints;
    }

    public void Increase_Precision(View view)
    {
        IncreasePrecision();
        PastePixels_TextView.setText(Integer.toString(Brush_Precision).concat(" pixel(s)"));

    }

    public void Decrease_Precision(View view)
    {
        DecreasePrecision();
        PastePixels_TextView.setText(Integer.toString(Brush_Precision).concat(" pixel(s)"));

    }

    /**
     * The precision stays within 1..20 pixels per step.
     */
    public void IncreasePrecision()
    {
        Brush_Precision++;
        if(Brush_Precision>20)
            Brush_Precision=20;

    }

    public void DecreasePrecision()
    {
        Brush_Precision--;
        if(Brush_Precision<1)
            Brush_Precision=1;

    }


    /**
     * A finished crop goes through the same path as a dimensions change.
     */
    public void Cropping_Done()
    {

        DimensionsChange_Done(Precision_Cropped_Bitmap);
    }

    public void Remove_CursorSize_SeekBar(View view)
    {
        Remove_CursorSize_SeekBar_And_Button();
    }

    /**
     * GONE frees the layout space, unlike the toggle's INVISIBLE. CursorSizeSeekbar_On is left as
     * it was.
     */
    public void Remove_CursorSize_SeekBar_And_Button()
    {

        CursorSizeButton_Layout.setVisibility(View.GONE);
        CursorSize_seekBar.setVisibility(View.GONE);

    }



    public void CursorSize_SeekBar_OnOff(View view)
    {

        // The button shows cancel while the bar is visible and the resize icon while it is hidden.
        // Keep the flag, icon and visibility changing together.
        if(CursorSizeSeekbar_On==true)
        {
            CursorSizeSeekbar_On=false;


            Drawable drawable = ContextCompat.getDrawable(this,R.drawable.resize_cursor);

            CursorSizeSeekbar_Button.setBackground(drawable);

            CursorSize_seekBar.setVisibility(View.INVISIBLE);

        }
        else
        {
            CursorSizeSeekbar_On=true;


            Drawable drawable = ContextCompat.getDrawable(this,R.drawable.cancel);

            CursorSizeSeekbar_Button.setBackground(drawable);

            CursorSize_seekBar.setVisibility(View.VISIBLE);



        }

    }


    public void Do_Magnify_onScale(float newScaleFactor)
    {
        Magnify_scaleFactor=newScaleFactor;
        Magnify_scaleFactor= Correct_Scale_Factor(Magnify_scaleFactor,Magnify_Saved_scaleFactor);


        // setScale replaces the whole matrix and drops any translation, so centering must run
        // after it and before the matrix is applied.
        matrix.setScale(Magnify_scaleFactor, Magnify_scaleFactor);

        Custom_Center_The_Matrix_Image();




        // The same shared matrix goes to all four image layers and the magnifier, so they stay
        // pixel-aligned. A view left out here would drift from the others.
        MyImageView.setImageMatrix(matrix);
        MyImage2_View.setImageMatrix(matrix);
        MyImage3_View.setImageMatrix(matrix);
        MyImage4_View.setImageMatrix(matrix);

        Magnify_ImageView.setImageMatrix(matrix);



    }

    /**
     * Both unequal branches work out to factor + saved - 1; only an exact match returns factor as
     * is. With saved 2, a pinch factor of 1.5 gives 2.5 and 3 gives 4, but 2 stays 2. With saved 1
     * the factor passes through unchanged. The result is then clamped to 0.1..Max_scaleFactor, and
     * if Max_scaleFactor is below 0.1 the result is always 0.1.
     */
    public float Correct_Scale_Factor(float factor,float saved)
    {

        float diff;



        if(factor>saved)
        {//fix it
            diff=1-saved;
            factor=factor - diff;
        }
        else if(factor<saved)
        {//fix it
            diff=saved - 1;
            factor=factor + diff;
        }

        return (Math.max(0.1f, Math.min(factor, Max_scaleFactor)));

    }
	/**
	 * These flags are static and shared. While copying is true, the paste actions do not run.
	 */
	static boolean Copying_And_Saving_Bitmap_Area = false, Pasting_Bitmap_Area = false;


	public void Center_The_Matrix_Image(){
		
		 float imageWidth;
		 float imageHeight;
		 int containerWidth;
		 int containerHeight;
		 
		 containerWidth = Images_Layout.getWidth();
		 
		 containerHeight = Images_Layout.getHeight();
		 float values[] = new float[9];
		 matrix.getValues(values);
		 // Indices 0 and 4 are the x and y scale entries. They equal the zoom only while the
		 // matrix holds no rotation or skew.
		 float currentScaleX = values[0];
		 float currentScaleY = values[4];
		 
		 imageWidth = MyImageView.getDrawable().getIntrinsicWidth();
		 imageHeight = MyImageView.getDrawable().getIntrinsicHeight();
		 
		 float scaledImageWidth = imageWidth * currentScaleX;
		 float scaledImageHeight = imageHeight * currentScaleY;
		 
		 // Worked example: a container 1080 wide and a 500-wide image at scale 2 (1000 wide) give
		 // translateX = 40. The result is negative when the image is larger than the container.
		 float translateX = (containerWidth - scaledImageWidth) / 2;
		 float translateY = (containerHeight - scaledImageHeight) / 2;
		 
		 // The cast truncates toward zero, so -20.7 becomes -20.
		 translateX = (int) translateX;
		 translateY = (int) translateY;
		 
		 // postTranslate adds to the translation already in the matrix. The image ends up centered
		 // only if that translation was zero before.
		 matrix.postTranslate(translateX, translateY);
		
	}
		
	public void Custom_Center_The_Matrix_Image(){
	
		float imageWidth;
		float imageHeight;
		int containerWidth;
		int containerHeight;
		
		containerWidth = Images_Layout.getWidth();
		
		containerHeight = Images_Layout.getHeight();
		float values[] = new float[9];
		matrix.getValues(values);
		float currentScaleX = values[0];
		float currentScaleY = values[4];
		
		imageWidth = MyImageView.getDrawable().getIntrinsicWidth();
		imageHeight = MyImageView.getDrawable().getIntrinsicHeight();
		
		float scaledImageWidth = imageWidth * currentScaleX;
		float scaledImageHeight = imageHeight * currentScaleY;
		
			
		// This is the cursor position minus half of To_Bitmap's size. Scaled by the current zoom,
		// it is subtracted below so that this point lands at the container's centered origin. For
		// example, cursor x 600 and width 200 give 500; at scale 2 the image shifts left by 1000.
		int XAbsolute = BrushTest.Last_Cursor_BP.x - (BrushTest.To_Bitmap.getWidth() / 2);
		int YAbsolute = BrushTest.Last_Cursor_BP.y - (BrushTest.To_Bitmap.getHeight() / 2);
		
		float translateX = (containerWidth - scaledImageWidth) / 2;
		float translateY = (containerHeight - scaledImageHeight) / 2;
		
		translateX = (int) translateX;
		translateY = (int) translateY;
		
		translateX = translateX - (int)(currentScaleX*XAbsolute);
		translateY = translateY - (int)(currentScaleY*YAbsolute);

		matrix.postTranslate(translateX, translateY);
		
	}	

	public void SetUp_Settings(View view)
	{
		Set_Up_Settings();
	}
	
	public void Set_Up_Settings()
	{
        if (Paint_On) {Brush_SetUp(true, true);}
		MasterToolbar_Layout.setVisibility(View.GONE);
		MasterSettings_Layout.setVisibility(View.VISIBLE);
		Settings_Layout.setVisibility(View.VISIBLE);
		CursorSettings_Layout.setVisibility(View.GONE);
		// The maximum is reset each time settings open, so the bar follows BrushTest's current
		// limit.
		CursorSize_seekBar.setMax(BrushTest.Max_Brush_Size());
	}
	
	public void Settings_Cancel(View view)
	{
		MasterToolbar_Layout.setVisibility(View.VISIBLE);
		Settings_Layout.setVisibility(View.GONE);
	
	}
	public void Display_File_Info (View view)
	{
		 String message = ""; 
		 
		 // raw_original_filePath must be set first. String.concat(null) throws
		 // NullPointerException.
		 message = message.concat(raw_original_filePath);
		 message = message.concat("\n\nwidth: ");
		 message = message.concat(Integer.toString(raw_original_imageWidth));
		 message = message.concat("\nheight: ");
		 message = message.concat(Integer.toString(raw_original_imageHeight));
		 message = message.concat("\n\nThe final image you save will have a different name, and may have a different size, and dimensions.");
		 
        alertDialog.setTitle("File Info");
        alertDialog.setMessage(message);
        alertDialog.show();
			
	}
	
	public void Cursor_Settings_Setup(View view)
	{
        if (BrushTest.On) {
            // Clicks are ignored unless the brush is on and not in the middle of a stroke.
            if (!BrushTest.Start_Brushing) {
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Settings_Layout.setVisibility(View.GONE);
                ColorDetection_Layout.setVisibility(View.GONE);
                CursorSettings_Layout.setVisibility(View.VISIBLE);
                UI_CursorSettings();
                UIBrushTest_Common();
            }
        }
		
	}

	
	public void Color_Detection_Setup(View view)
	{
		
		Settings_Layout.setVisibility(View.GONE);
		ColorDetection_Layout.setVisibility(View.VISIBLE);
		TransparencyRange_Text.setVisibility(View.VISIBLE);
		ColorRange_seekBar.setVisibility(View.VISIBLE);
		ColorDetectionDone_Button.setVisibility(View.VISIBLE);
		TransparencyReset_Button.setVisibility(View.VISIBLE);
		// Touching the image stays off while this panel is open. ColorDetection_Done turns it back
		// on.
		Image_Touching_Enabled = false;

		
	}
	
	public void ColorDetection_Done(View view)
	{
        MasterToolbar_Layout.setVisibility(View.VISIBLE);
		MasterSettings_Layout.setVisibility(View.GONE);
		TransparencyRange_Text.setVisibility(View.GONE);
		ColorRange_seekBar.setVisibility(View.GONE);
		ColorDetectionDone_Button.setVisibility(View.GONE);
		TransparencyReset_Button.setVisibility(View.GONE);
        if(FloodFill_On){UI_Toolbar_Invisible(); 
				 		 UI_FloodFill_Toolbar_Visible();
        				}
        Image_Touching_Enabled = true;
	}
	
	public void Rotate90(View view)
	{
		
		Rotate_Flip(RotateFLipTypes.ROTATE_90_DEGREES);
		
	}
	
	public void Flip_Horizontal(View view)
	{
		
		Rotate_Flip(RotateFLipTypes.FLIP_HORIZONTAL);

		
	}

	public void Flip_Vertical(View view)
	{
		
		Rotate_Flip(RotateFLipTypes.FLIP_VERTICAL);
		
	}
	
	public void SetUp_DrawText(View view)
	{
        if (BrushTest.On) {
            Image_Touching_Enabled = true;
            Set_Tools_Off();
            UI_DrawText();
            Color_Text.setEnabled(false);
        }
		
		
	}

	
	public void Copy_Cursor_Area (View view)
	{
		
		
				Copy_And_Save_Bitmap_Area_Routine(true);
				
			
		
	}
	
	public void Copy_And_Save_Bitmap_Area_Routine(boolean CreateCopyPortion)
	{
			Copy_And_Save_Bitmap_Area(CreateCopyPortion);
			// The flag is set whatever CreateCopyPortion was.
			Copy_Image_Saved_On_File = true;
	}


	public void Paste_Cursor_Area (View view)
	{

		
		Paste_CursorArea();
			
		

		
		
	}	
	
	public void PasteCursorArea()
	{

		// The copied bitmap is resized to a square of side twice the inner radius and centered on
		// the last cursor point. For example, radius 50 at cursor (300,200) draws 100x100 at
		// (250,150).
		Bitmap b = Resize_Bitmap_Routine(getBitmap(Copy_Bitmap_ID), BrushTest.Inner_Cursor_Radius() * 2, BrushTest.Inner_Cursor_Radius() * 2);
		
		int Xabsolute;
		int Yabsolute ;
		
		Xabsolute = BrushTest.Last_Cursor_BP.x;
		Yabsolute = BrushTest.Last_Cursor_BP.y;
		
	
		Xabsolute = Xabsolute - (b.getWidth() / 2);
		Yabsolute = Yabsolute - (b.getHeight() / 2);
		canvas.drawBitmap(b, Xabsolute, Yabsolute, Paste_p);
		// This clears the flag that Paste_CursorArea set before handing the work to FunctionShell.
		Pasting_Bitmap_Area = false;
		
	}
	
	
	public void PasteCursorArea_UI()
	{
	
		MyImageView.setEnabled(true);
		Progress_Bar.setVisibility(View.GONE);
		
		
	}
	
	
	public void Paste_CursorArea()
	{
		if (Copy_Image_Saved_On_File) 
		{
					// While a copy is being saved, a paste request is dropped without a message.
					// The tile paste shows "Please wait..." instead.
					if (!(Copying_And_Saving_Bitmap_Area))
					{
						Pasting_Bitmap_Area = true;
						// The view stays disabled until PasteCursorArea_UI re-enables it.
						MyImageView.setEnabled(false);
						Progress_Bar.setVisibility(View.VISIBLE);

						FunctionShell(CreateFunctionWithUI(FunctionShell_Class.PasteCursorArea, FunctionShell_Class.PasteCursorArea_UI));
						
					} 
		 }
			else
			{
				Toast.makeText(getApplicationContext(), "Nothing copied yet. Please copy an area first.", Toast.LENGTH_SHORT).show();
			}
	
	}
	
	
	public void PasteCursorAreaTile()
	{
		Bitmap b = Resize_Bitmap_Routine(getBitmap(Copy_Bitmap_ID), BrushTest.Inner_Cursor_Radius() * 2, BrushTest.Inner_Cursor_Radius() * 2);
		int rows, columns;
		int C_Bitmap_w = canvas.getWidth();
		int C_Bitmap_h = canvas.getHeight();
		// enough tiles to cover the whole canvas
		columns = (C_Bitmap_w / b.getWidth()) + 1;
		rows = (C_Bitmap_h / b.getHeight()) + 1; 
		int X,Y;
		for (int i = 0; i < columns; i++)
		{
			for (int j = 0; j < rows; j++)
			{
			     X = b.getWidth() * i;
			     Y = b.getHeight() * j;
			     // The whole grid starts one pixel up and left of the canvas origin.
			     canvas.drawBitmap(b, X-1, Y-1, Paste_p);
			}
		}
		
	}

	
	public void Paste_Cursor_Area_Tile(View view)
	{

	if (Copy_Image_Saved_On_File) 
	{
		if (!(Copying_And_Saving_Bitmap_Area))
		{

			FunctionShell(CreateFunction(FunctionShell_Class.PasteCursorAreaTile));
			
		} else {Toast.makeText(getApplicationContext(), "Please wait...", Toast.LENGTH_SHORT).show();}
	} else {Toast.makeText(getApplicationContext(), "Nothing copied yet. Please copy an area first.", Toast.LENGTH_SHORT).show();}
		
		
	}

    /**
     * Copies the content behind a picked Uri into the app's data directory and returns that file's
     * absolute path. Returns null when there is no ContentResolver, when the stream can't be
     * opened, or on any IOException.
     */
    public static String createCopyAndReturnRealPath( Context context, Uri uri ) {
        final ContentResolver contentResolver = context.getContentResolver();
        if ( contentResolver == null )
            return null;

        // Create file path inside app's data dir
        String filePath = context.getApplicationInfo().dataDir + File.separator
                + System.currentTimeMillis();
        File file = new File( filePath );
        try ( InputStream inputStream = contentResolver.openInputStream( uri ) ) {
            if ( inputStream == null )
                return null;
            try ( OutputStream outputStream = new FileOutputStream( file ) ) {
                byte[] buf = new byte[ 1024 ];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while((len=inputStream.read(buf)) > 0)
                    outputStream.write(buf,0,len);
            }
        } catch ( IOException ignore ) {
            return null;
        }
        return file.getAbsolutePath();
    }

	@Override protected void
	onActivityResult (final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
        try {
            // The load result is handled only for RESULT_OK with non-null data. Modes are tried in
            // this order: Paste, ChooseBackground, Collage, then a new start image. If several
            // flags are set, the first one wins.
            if ((requestCode == LOAD_IMAGE_RESULTS) && (resultCode == RESULT_OK) && (data != null)) {


                Uri uri = data.getData();
                String filePath = createCopyAndReturnRealPath(this, uri);
                Image_Touching_Enabled = true;
                if (Paste.On) {
                    Paste.From_Bitmap = BitmapFactory.decodeFile(filePath);
                    int imageWidth = Working_Bitmap.getWidth();
                    int imageHeight = Working_Bitmap.getHeight();
                    Make_Paste_Bitmap_Fit_In_Original(imageWidth, imageHeight);
                    Paste_Setup(filePath, imageWidth, imageHeight, 1, 1);
                } else if (ChooseBackground_On) {
                    ChooseBackground_Bitmap = BitmapFactory.decodeFile(filePath);
                    Done_Brushing_Set();
                    if (ChooseBackground_Bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Couldn't upload image because it's null", Toast.LENGTH_LONG).show();
                    } else {
                        // BitmapFactory returns an immutable bitmap by default, so a mutable copy
                        // is taken.
                        ChooseBackground_Bitmap = ChooseBackground_Bitmap.copy(ChooseBackground_Bitmap.getConfig(), true);
                        Make_Background_Size_Enough_To_Fit_Original_Bitmap();
                        Paste.On = true;
                        // The current image becomes the paste source, so it is placed on top of
                        // the chosen background.
                        Paste.From_Bitmap = CBitmap.copy(CBitmap.getConfig(), true);
                        Save_Paste_From_Bitmap_And_Settings();
                        ChooseBackground_Initial_Work();
                        Fit_Images_To_ImageView();
                    }
                } else if (Collage_On) {
                    Collage_OnActivityResult_Routine(filePath);
                } else {
                    Choose_Start_Image(lessResolution(filePath, true));

                    MasterToolbar_Layout.setVisibility(View.VISIBLE);
                }
            }
            else if ((requestCode == SAVE_IMAGE_RESULTS) && (resultCode == RESULT_OK)) {
                if (data != null) {
                    Uri uri = data.getData();
                    try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
                         FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {
                        // For PNG the quality value 100 has no effect, since the format is
                        // lossless.
                        Bmp_OnActivity.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();

                        Toast.makeText(MainActivity.this, "saved " + fname_OnActivity, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "something went wrong" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            } else {

                if (Picked_Image) {
                    if (Paste.On || ChooseBackground_On || Collage_On) {
                        PasteSize_seekBar.setVisibility(View.GONE);
                        UI_CursorSizeSeekBar_AndCancel_Visible();
                    }
                    Collage_On = false;

                    if (Paste.On) {
                        Paste.On = false;
                    }

                    if (ChooseBackground_On) {
                        ChooseBackground_On = false;
                    } else {
                        Brush_SetUp(true, true);
                    }
                }
            }
        } catch (Exception e){
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
	}

    public void Collage_OnActivityResult_Routine(String filePath)
    {
        Collage_On = false;
        Paste.On = true;
        Paste.From_Bitmap = BitmapFactory.decodeFile(filePath);
        // Halving uses integer division without filtering. For example, 1001x601 becomes 500x300.
        if (Collage_HalfSize){ Paste.From_Bitmap = Bitmap.createScaledBitmap(Paste.From_Bitmap,(Paste.From_Bitmap.getWidth()/2),(Paste.From_Bitmap.getHeight()/2),false);}

        // These sizes are taken before ChangeDimensions grows Working_Bitmap, so Paste_Setup gets
        // the pre-collage size.
        int imageWidth = Working_Bitmap.getWidth();
        int imageHeight = Working_Bitmap.getHeight();
        Make_Paste_Bitmap_Fit_In_Original(imageWidth, imageHeight);

        // Right and Bottom grow the image and pass zeros as the last pair. Top and Left pass the
        // paste height or width there and paste at (0,0). For example, 800x600 plus a 400-wide
        // paste on the Right gives 1200x600, with the paste offset at x=800.
        if (Collage_Type == Collage_Right)
        {
            Working_Bitmap = ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth() + Paste.From_Bitmap.getWidth(),Working_Bitmap.getHeight(),0,0);
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, imageWidth, 0);
        }
        else if (Collage_Type == Collage_Bottom)
        {
            Working_Bitmap =  ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth(),Working_Bitmap.getHeight() + Paste.From_Bitmap.getHeight(),0,0);
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, 0, imageHeight);
        }
        else if (Collage_Type == Collage_Top)
        {
            Working_Bitmap = ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth(),Working_Bitmap.getHeight() + Paste.From_Bitmap.getHeight(),0,Paste.From_Bitmap.getHeight());
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, 0, 0);
        }
        else if (Collage_Type == Collage_Left)
        {
            Working_Bitmap = ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth() + Paste.From_Bitmap.getWidth(),Working_Bitmap.getHeight(),Paste.From_Bitmap.getWidth(),0);
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, 0, 0);
        }

    }



	/**
	 * The paste bitmap is saved under Copy_Bitmap_ID and the flag is set before the UI changes. A
	 * later Paste_CursorArea relies on both.
	 */
	public void Paste_Setup(String filePath, int imageWidth, int imageHeight, int PasteInsert_OriginalImage_X_OffSet, int PasteInsert_OriginalImage_Y_OffSet)
	{
		Save_Paste_From_Bitmap_And_Settings();
		Save_Bitmap_To_Internal_Storage(Paste.From_Bitmap,Copy_Bitmap_ID);
		Copy_Image_Saved_On_File = true;
		Paste_Initial_Work(PasteInsert_OriginalImage_X_OffSet,PasteInsert_OriginalImage_Y_OffSet);	
		
		UI_Invisible_At_Start_Set1();
        Set_Tools_Off();
		
		Paste_Layout.setVisibility(View.VISIBLE);
		
		PasteMessage_Text.setText("Choose where to Paste at");//change text on the message text
		PasteMessage_Text.setVisibility(View.VISIBLE);
		PasteDone_Button.setVisibility(View.VISIBLE);
		PasteIncrease_Button.setVisibility(View.VISIBLE);
		PasteDecrease_Button.setVisibility(View.VISIBLE);
		

		
	}
	
	public void Choose_Start_Image(Bitmap Bitmap)
	{
		Choose_Original_Bitmap(Bitmap);  
		Fit_Images_To_ImageView();
		Brush_SetUp(false, true);
		
	}
	

	
	public void UI_TraceBorder()
	{
	    TextView Text = (TextView) findViewById(R.id.TraceBorder_TextView);
	    Button TraceBorder_Done_Button = (Button) findViewById(R.id.TraceBorderDone_Button);
		Text.setVisibility(View.VISIBLE);
		TraceBorder_Done_Button.setVisibility(View.VISIBLE);
		UI_Toolbar_Invisible();
	}
	
	public void TraceBorder_Done(View view)
	{
		TraceBorder_On = false;
		TraceBorderFillRight_On = false;
		TraceBorderFillLeft_On = false;

	    TextView Text = (TextView) findViewById(R.id.TraceBorder_TextView);
	    Button TraceBorder_Done_Button = (Button) findViewById(R.id.TraceBorderDone_Button);
		Text.setVisibility(View.GONE);
		TraceBorder_Done_Button.setVisibility(View.GONE);
		UI_Invisible_At_Start_Set1();
		UI_Visible_After_Picked_Image_Set1();
	}
	
	/**
	 * CBitmap and Working_Bitmap end up as the same new bitmap. The canvas must be rebuilt,
	 * because the old one still draws into the replaced bitmap.
	 */
	public void RotateFlip(int RotatePosition)
	{
		
		if (RotatePosition == RotateFLipTypes.ROTATE_90_DEGREES)
		{
			CBitmap = Rotate_90_Degrees_Routine(CBitmap);
		}
		else if (RotatePosition == RotateFLipTypes.FLIP_HORIZONTAL)
		{
			CBitmap = Flip_Horizontal_Routine(CBitmap);
		}
		else if (RotatePosition == RotateFLipTypes.FLIP_VERTICAL)
		{
			CBitmap = Flip_Vertical_Routine(CBitmap);
		}

		Working_Bitmap = CBitmap;
		canvas = new Canvas(Working_Bitmap);
	
		
	}
	
	public void RotateFlip_UI()
	{

		MyImageView.setImageBitmap(Working_Bitmap);		
		CenterTheImage();
		Progress_Bar.setVisibility(View.GONE);
		Brush_SetUp(true, true);
		
	}
	
	public void Rotate_Flip(int RotatePosition)
	{
		// The view is refreshed and fitted before the transform is queued. RotateFlip_UI
		// re-centers the image and hides the progress bar afterwards.
		MyImageView.setImageBitmap(Working_Bitmap);		
		Fit_Images_To_ImageView();
		Progress_Bar.setVisibility(View.VISIBLE);
		FunctionShell(CreateFunctionWithUI(FunctionShell_Class.RotateFlip, FunctionShell_Class.RotateFlip_UI, RotatePosition));
		
	}
	
	public Bitmap Flip_Horizontal_Routine(Bitmap bitmap)
	{
	
		Matrix m = new Matrix();
		// Scaling by -1 about the center mirrors the image in place, keeping its size.
		m.postScale(-1 ,1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		Bitmap flip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		
		return flip;
		
	}
	public Bitmap Flip_Vertical_Routine(Bitmap bitmap)
	{
	
		Matrix m = new Matrix();
		m.postScale(1, -1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		Bitmap flip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

		return flip;
	
	}

	/**
	 * A 90 degree turn swaps the dimensions. For example, 800x600 becomes 600x800.
	 */
	public Bitmap Rotate_90_Degrees_Routine(Bitmap bitmap)
	{
										
		Matrix m = new Matrix();
		m.postRotate(90);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		return bitmap;
		
	}
	

	
	public Bitmap Create_Copy_Portion_bmp()
	{
		
		// The square spans the cursor plus and minus the inner radius, the same side that
		// PasteCursorArea resizes to. For example, r=50 at (300,200) gives left 250, right 350, up
		// 150, down 250, so 100x100.
		return CreateCopyPortion_bmp(BrushTest.Last_Cursor_BP.x - BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius(),BrushTest.Last_Cursor_BP.y - BrushTest.Inner_Cursor_Radius(),  BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius());
		
	}
	
	public Bitmap CreateCopyPortion_bmp(int LEFT,int RIGHT,int UP,int DOWN)
	{

			int width = RIGHT - LEFT;
			int height = DOWN - UP;
			// ARGB_8888 keeps the alpha channel, so transparent pixels survive the copy.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Copy_Bitmap_Area(Working_Bitmap,bitmap,LEFT,UP,width,height);

		return bitmap;
		
	}

	public Bitmap CreateCopyPortion_bmp_2(Bitmap Get,int LEFT,int RIGHT,int UP,int DOWN)
	{

		int width = RIGHT - LEFT;
		int height = DOWN - UP;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Copy_Bitmap_Area(Get,bitmap,LEFT,UP,width,height);

		return bitmap;

	}

    public void Copy_And_Save_Bitmap_Area(boolean CreateCopyPortion){
        // The flag is set and the image view disabled before the worker starts. Both are undone
        // only after the bitmap has been saved under Copy_Bitmap_ID, so that name must be set
        // before calling.
        Copying_And_Saving_Bitmap_Area = true;
        MyImageView.setEnabled(false);
        Progress_Bar.setVisibility(View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                Bitmap save = null;
                // True copies a portion of the current image. False decodes the list image at
                // PickImageFromList_imageID instead.
                if(CreateCopyPortion) {
                    save = Create_Copy_Portion_bmp();
                }else
                    save = BitmapFactory.decodeResource(getResources(), PickImageFromList_imageID);
                Save_Bitmap_To_Internal_Storage(save, Copy_Bitmap_ID);
                // The flag is cleared on the worker thread. The view and the progress bar are
                // restored on the UI thread.
                Copying_And_Saving_Bitmap_Area = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyImageView.setEnabled(true);
                        Progress_Bar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    public void Copy_And_Save_Bitmap_Area(final int x1, final int x2, final int y1, final int y2){
        Copying_And_Saving_Bitmap_Area = true;
        MyImageView.setEnabled(false);
        Progress_Bar.setVisibility(View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                Bitmap save = null;
                // The argument order here is x1, y1, x2, y2, not the x1, x2, y1, y2 order of this
                // method's parameters.
                save = CreateCopyPortion_bmp(x1, y1, x2, y2);
                Save_Bitmap_To_Internal_Storage(save, Copy_Bitmap_ID);
                Copying_And_Saving_Bitmap_Area = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyImageView.setEnabled(true);
                        Progress_Bar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    public void UI_SaveColor_CloseToolbar() {
        SaveColor_Text.setVisibility(View.GONE);
        SavePickColor_Button.setVisibility(View.GONE);
        SavePaletteColor_Button.setVisibility(View.GONE);
        SaveColorNo_Button.setVisibility(View.GONE);
        radio_group.setVisibility(View.GONE);
    }

    public void UI_SaveColor() {
        UI_Invisible_At_Start_Set1();
        SaveColor_Text.setVisibility(View.VISIBLE);
        SavePickColor_Button.setVisibility(View.VISIBLE);
        SavePaletteColor_Button.setVisibility(View.VISIBLE);
        SaveColorNo_Button.setVisibility(View.VISIBLE);
        radio_group.setVisibility(View.VISIBLE);
        Set_RadioButtons_Colors();
        Color_Text.setVisibility(View.VISIBLE);
        // Color_Text stays disabled while saving colors and is re-enabled in SaveColor_Done.
        Color_Text.setEnabled(false);
        Color_Button.setVisibility(View.VISIBLE);
        Palette_Button.setVisibility(View.VISIBLE);
    }


    public void Set_RadioButtons_Colors() {
        Radio_Button.setTextColor(SavedColor_ID);
        Radio_Button2.setTextColor(SavedColor2_ID);
        Radio_Button3.setTextColor(SavedColor3_ID);
        Radio_Button4.setTextColor(SavedColor4_ID);

        // Slots without a saved color are shown in pink
        if(SavedColor_ID == 0)
            Radio_Button.setTextColor(Color.parseColor("#FFC0CB"));
        if(SavedColor2_ID == 0)
            Radio_Button2.setTextColor(Color.parseColor("#FFC0CB"));
        if(SavedColor3_ID == 0)
            Radio_Button3.setTextColor(Color.parseColor("#FFC0CB"));
        if(SavedColor4_ID == 0)
            Radio_Button4.setTextColor(Color.parseColor("#FFC0CB"));
    }

    public void Save_Color(View view) {
        int Color_To_Save_Pixels = Fill_Color;
        // The button tag picks the source. "pick_color" saves Pixel_Start, and any other tag saves
        // Fill_Color. The view must carry a tag.
        if(view.getTag().toString().equals("pick_color")){
            Color_To_Save_Pixels = Pixel_Start;
        }
        if(Color_RadioButton_Choice == 1) {
            SavedColor_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color_FieldName);
        }
        else if (Color_RadioButton_Choice == 2) {
            SavedColor2_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color2_FieldName);
        }
        else if (Color_RadioButton_Choice == 3) {
            SavedColor3_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color3_FieldName);
        }
        else {
            SavedColor4_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color4_FieldName);
        }
        Set_RadioButtons_Colors();
    }

    public void SaveColor_Done(View view){
        Color_Text.setEnabled(true);
        // Coming from the flood-fill border-colors toolbar, that toolbar's controls are restored.
        // Any other toolbar returns to the picked-image layout.
        if(Last_Toolbar_Open == ToolBarClass.FLOODFILL_BORDERCOLORS){
            UI_MagnifyToolbar_Members_Visible();
            UI_ColorLayout_Members_Visible();
            UI_TopToolbar_Members_Visible();
            Display_Last_Toolbar_Open();
            UI_SaveColor_CloseToolbar();
        }else{
            UI_Invisible_At_Start_Set1();
            UI_Visible_After_Picked_Image_Set1();
        }
    }

    public void UI_DrawText() {
        UI_Invisible_At_Start_Set1();
        DrawText_EditText.setVisibility(View.VISIBLE);
        DrawTextDone_Button.setVisibility(View.VISIBLE);
        UI_ColorLayout_Members_Visible();
        ColorPicker_Button.setVisibility(View.VISIBLE);
        Settings_Button.setVisibility(View.VISIBLE);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void DrawText_Done(View view) {
        DrawText_Routine(true);
        Color_Text.setEnabled(true);
        hideKeyboard(this);
    }

    public void DrawTextRoutine_UI(boolean CloseToolbar){
        // Re-enables the controls that DrawText_Routine disabled.
        MyImageView.setEnabled(true);
        DrawText_EditText.setEnabled(true);
        DrawTextDone_Button.setEnabled(true);
        Progress_Bar.setVisibility(View.GONE);
        if(!DrawText_EditText.getText().toString().equals("")) {
            p.setStyle(Paint.Style.FILL);
            // Brush_Size 3 gives 30-pixel text. The cursor point is the left end of the text
            // baseline.
            p.setTextSize(Brush_Size * 10);
            canvas.drawText(DrawText_EditText.getText().toString(), BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
        }
        // The box is cleared after drawing, so the same text is not drawn twice.
        DrawText_EditText.setText("", TextView.BufferType.EDITABLE);
        CloseDrawTextToolbar_Or_TabDown(CloseToolbar);
        Brush_SetUp(true, false);
    }

    public void CloseDrawTextToolbar_Or_TabDown(boolean CloseToolbar){
        if(CloseToolbar){
            UI_Invisible_At_Start_Set1();
            UI_Visible_After_Picked_Image_Set1();
        }
        else Tab_Down();
    }

    public void DrawText_Routine(final boolean CloseToolbar) {
        // Empty text skips the background work. No controls are disabled on that path, so nothing
        // has to be re-enabled.
        if (!DrawText_EditText.getText().toString().equals("")){
            MyImageView.setEnabled(false);
            DrawText_EditText.setEnabled(false);
            DrawTextDone_Button.setEnabled(false);
            Progress_Bar.setVisibility(View.VISIBLE);
            FunctionShell(CreateFunctionWithUI(FunctionShell_Class.DrawTextRoutine, FunctionShell_Class.DrawTextRoutine_UI, CloseToolbar));
        }else{
            CloseDrawTextToolbar_Or_TabDown(CloseToolbar);
            Brush_SetUp(true, false);
        }
    }

    public void UI_Shapes() {
        UI_Invisible_At_Start_Set1();
        Shapes_Layout.setVisibility(View.VISIBLE);
        Line2_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.line_icon));
        UI_ColorLayout_Members_Visible();
        ColorPicker_Button.setVisibility(View.VISIBLE);
        Settings_Button.setVisibility(View.VISIBLE);
    }

    public void Draw_Shape(View view) {
        Shape_Tag = view.getTag().toString();
        Shapes_Routine();
    }

    public void Shapes_Routine() {
        MyImageView.setEnabled(false);
        Circle_Button.setEnabled(false);
        Square_Button.setEnabled(false);
        Triangle_Button.setEnabled(false);
        Star_Button.setEnabled(false);
        Heart_Button.setEnabled(false);
        SmileyFace_Button.setEnabled(false);
        Line2_Button.setEnabled(false);
        Line_Thickness_Button.setEnabled(false);
        Dot_Button.setEnabled(false);
        ShapesDone_Button.setEnabled(false);
        Progress_Bar.setVisibility(View.VISIBLE);
              new Thread(new Runnable(){
              @Override
              public void run() {
              // Save_Last_Bitmap runs before any drawing below, so it gets CBitmap as it was
              // before this shape is added.
              Save_Last_Bitmap(CBitmap);
                // Style and width are set on the shared Paint p, so they carry over to later
                // drawing until changed.
                setShapePaintStyle(p);
                p.setStrokeWidth(ShapeStroke);
                if(Shape_Tag.equals("circle"))
                    Draw_Circle();
                else if(Shape_Tag.equals("square"))
                    Draw_Square();
                else if(Shape_Tag.equals("rectangle_h"))
                    Draw_Rectangle(-1, 1, -1, 0, canvas, p);
                else if(Shape_Tag.equals("rectangle_v"))
                    Draw_Rectangle(-1, 0, -1, 1, canvas, p);
                else if(Shape_Tag.equals("triangle"))
                    Draw_Triangle();
                else if(Shape_Tag.equals("star"))
                    Draw_Star();
                else if(Shape_Tag.equals("heart"))
                    Draw_Heart();
                else if(Shape_Tag.equals("line")) {
                    // Integer division truncates first. With Brush_Multiplier 10 and Brush_Size 4,
                    // thick is 4*3 = 12 and thin is 4*2 = 8. A multiplier below 3 (thick) or 4
                    // (thin) gives width 0, which Android draws as a one-pixel hairline.
                    if(Thick_Line) p.setStrokeWidth(Brush_Size*(Brush_Multiplier/3));
                    else p.setStrokeWidth(Brush_Size*(Brush_Multiplier/4));
                    // The round cap stays on the shared Paint p for every later drawing that uses
                    // it.
                    p.setStrokeCap(Paint.Cap.ROUND);
                    canvas.drawLine(Line_Start_X, Line_Start_Y, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
                }
                else if(Shape_Tag.equals("dot")){
                    // At size 1 the pixel is set directly, because the formula below would give an
                    // empty rectangle.
                    if(Brush_Size == 1)
                        Set_Pixel_Color(Working_Bitmap, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, Fill_Color);
                    else{
                        // The square side is 2*(Brush_Size-1). Brush_Size 3 at (10, 10) spans
                        // 8..12 on both axes. It takes the fill or outline style set above.
                        int left = BrushTest.Last_Cursor_BP.x-(Brush_Size-1);
                        int right = BrushTest.Last_Cursor_BP.x+(Brush_Size-1);
                        int  top = BrushTest.Last_Cursor_BP.y-(Brush_Size-1);
                        int bottom = BrushTest.Last_Cursor_BP.y+(Brush_Size-1);
                        canvas.drawRect(left, top, right, bottom, p);
                    }
                }
                else if(Shape_Tag.equals("smileyface"))
                    Draw_Smiley_Face();
                else if(Shape_Tag.equals("diamond"))
                    Draw_Diamond();
                else if(Shape_Tag.equals("pentagon"))
                    Draw_Polygon(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, BrushTest.Inner_Cursor_Radius(), 5, canvas, p);
                else if(Shape_Tag.equals("ellipse"))
                    Draw_Ellipse();
                else if(Shape_Tag.equals("windowshape")) {
                    // These shapes always use outline, whatever the fill setting.
                    p.setStyle(Paint.Style.STROKE);
                    Draw_Square();
                    // The outline square plus the upper-half and left-half rectangles adds a
                    // horizontal and a vertical line through the centre, making four panes.
                    Draw_Rectangle(-1, 1, -1, 0, canvas, p);
                    Draw_Rectangle(-1, 0, -1, 1, canvas, p);
                }
                else if(Shape_Tag.equals("verticalline")){
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y- BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y+BrushTest.Inner_Cursor_Radius(), p);
                }
                else if(Shape_Tag.equals("horizontalline")){
                  p.setStyle(Paint.Style.STROKE);
                  canvas.drawLine(BrushTest.Last_Cursor_BP.x-BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.y, BrushTest.Last_Cursor_BP.x+BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.y, p);
                }
                // The controls come back once the shape is drawn, so a second tap cannot draw on
                // the shared canvas and paint at the same time.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyImageView.setEnabled(true);
                        Circle_Button.setEnabled(true);
                        Square_Button.setEnabled(true);
                        Triangle_Button.setEnabled(true);
                        Star_Button.setEnabled(true);
                        Heart_Button.setEnabled(true);
                        SmileyFace_Button.setEnabled(true);
                        Line2_Button.setEnabled(true);
                        Line_Thickness_Button.setEnabled(true);
                        Dot_Button.setEnabled(true);
                        ShapesDone_Button.setEnabled(true);
                        Progress_Bar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    public static void Draw_Polygon(int x, int y, int r, int sides, Canvas canvas, Paint paint) {
        Point[] points = new Point[sides];
        for (int x1 = 0; x1 < sides; x1++) {
            points[x1] = getPolygonPoint(x, y, r, x1, sides);
        }
        Path path = new Path();
        // Corner 0 is at angle 0, directly right of the centre. With y growing downwards, the
        // corners then run clockwise. sides must be at least 1, or points[0] does not exist.
        path.moveTo(points[0].x, points[0].y);
        for (int x1 = 0; x1 < sides; x1++) {
            path.lineTo(points[x1].x, points[x1].y);
        }
        // The loop already returns to corner 0, so this segment has zero length.
        path.lineTo(points[0].x, points[0].y);
        canvas.drawPath(path, paint);
    }

    // Corner i of a regular polygon with the given number of edges and radius r, centred on (x, y)
    public static Point getPolygonPoint(int x, int y, int r, int i, int edges) {
        Point point = new Point();
        // Example: r = 100, edges 4, i = 1 gives angle pi/2 and the point (x+0, y+100). The int
        // cast truncates towards zero, so corners can be off by up to one pixel.
        double angle = i * (2 * Math.PI) / edges;
        point.set(x + (int) (Math.cos(angle) * r), y + (int) (r * Math.sin(angle)));
        return point;
    }

    public static void setShapePaintStyle(Paint paint){
        // Outline (STROKE) is used only when Shapes_Fill_Style equals Outline_Shapes (1). The
        // default 0 fills.
        if(Shapes_Fill_Style == Outline_Shapes)
            paint.setStyle(Paint.Style.STROKE);
        else paint.setStyle(Paint.Style.FILL);

    }

    public void Line_Routine(View view) {
        // The first press stores the cursor as the start point and shows the red icon. The second
        // press draws from that start to the current cursor and resets.
        if(Drawing_Line) {
            Drawing_Line = false;
            Line2_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.line_icon));
            Shape_Tag = "line";
            Shapes_Routine();
        }else {
            Drawing_Line = true;
            Line_Start_X = BrushTest.Last_Cursor_BP.x;
            Line_Start_Y = BrushTest.Last_Cursor_BP.y;
            Line2_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.line_red_icon));
        }
    }

    public void Set_Line_Thickness(View view) {
        Button button = (Button) findViewById(R.id.Line_Thickness_Button);
        // The label shows the new state after the toggle.
        if(Thick_Line) {
            Thick_Line = false;
            button.setText("Thin");
        }
        else {
            Thick_Line = true;
            button.setText("Thick");
        }
    }

    public void Draw_Circle() {
        canvas.drawCircle(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, BrushTest.Inner_Cursor_Radius(), p);
    }

    public void Draw_Square() {
        // The square has side 2r, centred on the cursor.
        int left = BrushTest.Last_Cursor_BP.x - BrushTest.Inner_Cursor_Radius(), top = BrushTest.Last_Cursor_BP.y - BrushTest.Inner_Cursor_Radius(), right = BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius(), bottom = BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius();
        canvas.drawRect(left, top, right, bottom, p);
    }

    public int PrecisionRect_StrokeWidth_Value() {
        // Style value 1 gives width 10.
        return Precision_DrawRect_StyleValue * 10;
    }

    public void Draw_Rectangle(int left_Multiplier, int right_Multiplier, int top_Multiplier, int bottom_Multiplier, Canvas canvas, Paint paint) {

        int left = BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius() * left_Multiplier, top = BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius() * top_Multiplier,
                right = BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius() * right_Multiplier, bottom = BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius() * bottom_Multiplier;

        canvas.drawRect(left, top, right, bottom, paint);
    }

    public void DrawRectangle(int left, int top, int right, int bottom, Canvas canvas, Paint paint){
        canvas.drawRect(left, top, right, bottom, paint);
    }
    //


    public  void Draw_Precision_Rectangle(Canvas canvas, Paint p) { //

        // Style and stroke width change the paint passed in and persist for later use of it. In
        // FILL mode the previous stroke width is left as it was.
        if(Precision_DrawRect_StyleFill) { p.setStyle(Paint.Style.FILL);}
        else {p.setStrokeWidth(PrecisionRect_StrokeWidth_Value());

            p.setStyle(Paint.Style.STROKE);
        }

        DrawRectangle(Precision_DrawRect_X1, Precision_DrawRect_Y1,
                BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y,
                canvas, p);
    }

    public  void Draw_Precision_Line(Canvas canvas, Paint p) {

        if( Precision_DrawRect_StyleFill) {p.setStyle(Paint.Style.FILL);}
        else { p.setStrokeWidth( PrecisionRect_StrokeWidth_Value());
            p.setStyle(Paint.Style.STROKE);
        }
        //   x,y, endx,endy, paint
        canvas.drawLine( Precision_DrawRect_X1, Precision_DrawRect_Y1,
                BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
    }
    public  void Draw_Precision_HalfThick_Line(Canvas canvas, Paint p) {

        if( Precision_DrawRect_StyleFill) {p.setStyle(Paint.Style.FILL);}
        else { p.setStrokeWidth( PrecisionRect_StrokeWidth_Value()/4);
            p.setStyle(Paint.Style.STROKE);
        }
        //   x,y, endx,endy, paint
        canvas.drawLine( Precision_DrawRect_X1, Precision_DrawRect_Y1,
                BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
    }

    //Draw Line in Quarters
    public void Draw_Precision_Line_In_Quarters(int StrokeWidth_Divisor, int LongPColor, int QuarterPColor, Canvas canvas, Paint p)
    {
        //Normal Line
        if( Precision_DrawRect_StyleFill) {p.setStyle(Paint.Style.FILL);}
        else { p.setStrokeWidth( PrecisionRect_StrokeWidth_Value()/StrokeWidth_Divisor);
            p.setStyle(Paint.Style.STROKE);
        }


            p.setColor(LongPColor);
        //   x,y, endx,endy, paint
        canvas.drawLine( Precision_DrawRect_X1, Precision_DrawRect_Y1, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
        //
        //Divide into 4 parts
        int xQ = (Precision_DrawRect_X1 - BrushTest.Last_Cursor_BP.x)/4;
        // Integer division truncates toward zero, so the last segment takes the remainder. With X1
        // = 100 and cursor x = 10, xQ = 90/4 = 22, the quarter marks fall at 78, 56 and 34, and
        // the last piece runs from 34 to 10.
        int yQ = (Precision_DrawRect_Y1 - BrushTest.Last_Cursor_BP.y)/4;
        //Draw Quarter Lines
        p.setColor(QuarterPColor);
        // These two segments cover the second and fourth quarters. They are drawn over the full
        // line from step one, so the line alternates between the two colors. Swapping the order
        // would hide them.
        canvas.drawLine( Precision_DrawRect_X1 - xQ, Precision_DrawRect_Y1-yQ, Precision_DrawRect_X1-xQ*2, Precision_DrawRect_Y1-yQ*2, p);
        canvas.drawLine( Precision_DrawRect_X1 - xQ*3, Precision_DrawRect_Y1-yQ*3, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
    }



    //

    //Triangle
    public void Draw_Triangle() {
        // Use points to find triangle corners and draw it
        Point R = new Point(BrushTest.Last_Cursor_BP.x-BrushTest.Inner_Cursor_Radius(),
                            BrushTest.Last_Cursor_BP.y+BrushTest.Inner_Cursor_Radius());
        // The base is at y + r and the apex at y - r. With the cursor at (50,50) and r = 10 the
        // corners are (60,60), (50,40) and (40,60).
        Point Q = new Point(BrushTest.Last_Cursor_BP.x+BrushTest.Inner_Cursor_Radius(),
                BrushTest.Last_Cursor_BP.y+BrushTest.Inner_Cursor_Radius());
        Point S = new Point(BrushTest.Last_Cursor_BP.x,
                BrushTest.Last_Cursor_BP.y-BrushTest.Inner_Cursor_Radius());
        // Create a new path
        Path test_path = new Path();
        // Set the path fill type to even-odd
        test_path.setFillType(Path.FillType.EVEN_ODD);
        // Move to the first point of the path
        test_path.moveTo(Q.x,Q.y);
        // Draw lines to points in the path
        test_path.lineTo(S.x,S.y);
        test_path.lineTo(R.x,R.y);
        // Close the path .. draw a line back to the origin
        test_path.close();
        // Draw the path onto the canvas using the specified paint
        canvas.drawPath(test_path,p);

    }

    //
    //Draw 5 point star
    public void Draw_Star() {
        // radius and d are equal, both twice the inner radius, so each point is x or y plus d
        // times (factor - 1). With an inner radius of 10 the star spans x-10 to x+10 and y-10 to
        // y+9, with its top point at (x, y-10).
        float x = BrushTest.Last_Cursor_BP.x, y = BrushTest.Last_Cursor_BP.y,
                radius= 2*BrushTest.Inner_Cursor_Radius(), d =  2*BrushTest.Inner_Cursor_Radius();
        // This local Path named p hides the static Paint p, which is why the draw call below names
        // MainActivity.p.
        Path p = new Path();

        p.reset();
        // The outline crosses itself. Under the default WINDING fill the center pentagon is filled
        // as well.
        p.moveTo(x - radius + d * 0.5f, y - radius + d * 0.84f);
        p.lineTo(x - radius + d * 1.5f, y - radius + d * 0.84f);
        p.lineTo(x - radius + d * 0.68f, y - radius + d * 1.45f);
        p.lineTo(x - radius + d * 1.0f, y - radius + d * 0.5f);
        p.lineTo(x - radius + d * 1.32f, y - radius + d * 1.45f);
        p.lineTo(x - radius + d * 0.5f, y - radius + d * 0.84f);
        p.close();

        canvas.drawPath(p, MainActivity.p);

    }
    //
    //Heart
    public void Draw_Heart() {
        int cursor_r = BrushTest.Inner_Cursor_Radius();

        int w = 2 * cursor_r; int h = 2*cursor_r;
        float x = BrushTest.Last_Cursor_BP.x; float y = BrushTest.Last_Cursor_BP.y;

        Path myPath = new Path();
        //Draw the Heart.
        p.setShader(null);

        // Coordinates are taken inside a 2r by 2r box whose left and top edges are x - r and y -
        // r. The float divisors keep fractions even though w and h are ints. With r = 14 the start
        // notch is at (x, y-8.4) and the bottom tip at (x, y+14).
        float startX = x - cursor_r + w / 2.0F;
        float startY =  y - cursor_r + h / 5.0F;
        myPath.moveTo(startX, startY);

        float x1 =  x - cursor_r + 5 * w / 14.0F;
        float y1 =  y - cursor_r + 0;
        float x2 =  x - cursor_r + 0;
        float y2 =  y - cursor_r + h / 15.0F;
        float endX =  x - cursor_r + w / 28.0F;
        float endY =  y - cursor_r + 2 * h / 5.0F;
        myPath.cubicTo(x1, y1, x2, y2, endX, endY);

        x1 =  x - cursor_r + w / 14.0F;
        y1 =  y - cursor_r + 2 * h / 3.0F;
        x2 =  x - cursor_r + 3 * w / 7.0F;
        y2 =  y - cursor_r + 5 * h / 6.0F;
        endX = startX;
        endY =  y - cursor_r + h;
        myPath.cubicTo(x1, y1, x2, y2, endX, endY);

        // The right half mirrors the left about w/2: 4w/7 against 3w/7, 13w/14 against w/14,
        // 27w/28 against w/28.
        x1 =  x - cursor_r + 4 * w / 7.0F;
        y1 =  y - cursor_r + 5 * h / 6.0F;
        x2 =  x - cursor_r + 13 * w / 14.0F;
        y2 =  y - cursor_r + 2 * h / 3.0F;
        endX =  x - cursor_r + 27 * w / 28.0F;
        endY = y - cursor_r + 2 * h / 5.0F;
        myPath.cubicTo(x1, y1, x2, y2, endX, endY);

        x1 =  x - cursor_r + w;
        y1 =  y - cursor_r + h / 15.0F;
        x2 =  x - cursor_r + 9 * w / 14.0F;
        y2 =  y - cursor_r + 0;
        endX = startX;
        endY = startY;
        myPath.cubicTo(x1, y1, x2, y2, endX, endY);


        canvas.drawPath(myPath, p);


    }

    //Draw Smiley Face
    public void Draw_Smiley_Face() {
        int cursor_r = BrushTest.Inner_Cursor_Radius();
        // A new Paint is made per call so the shadow and corner effect never reach the shared
        // static paints.
        Paint paint = new Paint();
        paint.setColor(Fill_Color);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setAntiAlias(true);
        paint.setShadowLayer(4, 2, 2, 0x80000000);

        // Brush_Size/2 is integer division, so 5 gives a width of 2.
        if(Shapes_Fill_Style == Outline_Shapes) {paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(Brush_Size/2);}


        Paint paintBrow = new Paint();
        paintBrow.setColor(0xFF2A2A2A);
        paintBrow.setDither(true);
        paintBrow.setStyle(Paint.Style.STROKE);
        paintBrow.setStrokeJoin(Paint.Join.ROUND);
        paintBrow.setStrokeCap(Paint.Cap.ROUND);
        paintBrow.setPathEffect(new CornerPathEffect(10));
        paintBrow.setAntiAlias(true);

        paintBrow.setStrokeWidth(cursor_r/14.0F);


        // Eye and mouth positions are offsets from the top-left of the 2r box. With r = 100 the
        // left eye spans 57..87 by 50..90, the right eye 117..147, and the mouth box 50..150 by
        // 80..130.
        float leftEyeX = cursor_r- 0.43F*cursor_r;
        float leftEyeY = cursor_r- 0.5F*cursor_r;

        float leftEyeWidth = 0.3F*cursor_r;
        float leftEyeHeight = 0.4F*cursor_r;

        float rightEyeX = leftEyeX + 2*leftEyeWidth;
        float rightEyeY = cursor_r- 0.5F*cursor_r;

        float rightEyeWidth = 0.3F*cursor_r;
        float rightEyeHeight = 0.4F*cursor_r;

        float mouthX = cursor_r-0.5F*cursor_r;
        float mouthY = cursor_r- 0.2F*cursor_r;


        float mouthWidth = cursor_r;
        float mouthHeight = 0.5F*cursor_r;


        RectF leftEye = new RectF(
                leftEyeX+(BrushTest.Last_Cursor_BP.x-cursor_r)+0, //left
                leftEyeY+(BrushTest.Last_Cursor_BP.y-cursor_r)+0, //top
                leftEyeX+leftEyeWidth+(BrushTest.Last_Cursor_BP.x-cursor_r)+0, //right
                leftEyeY+leftEyeHeight+(BrushTest.Last_Cursor_BP.y-cursor_r)+0); //bottom

        RectF rightEye = new RectF(
                rightEyeX+(BrushTest.Last_Cursor_BP.x-cursor_r)+0, //left
                rightEyeY+(BrushTest.Last_Cursor_BP.y-cursor_r)+0, //top
                rightEyeX+rightEyeWidth+(BrushTest.Last_Cursor_BP.x-cursor_r)+0, //right
                rightEyeY+rightEyeHeight+(BrushTest.Last_Cursor_BP.y-cursor_r)+0); //bottom


        RectF smile = new RectF(
                mouthX+(BrushTest.Last_Cursor_BP.x-cursor_r)+0, //left
                mouthY+(BrushTest.Last_Cursor_BP.y-cursor_r)+0, //top
                mouthX+mouthWidth+(BrushTest.Last_Cursor_BP.x-cursor_r)+0,  //right
                mouthY+mouthHeight+(BrushTest.Last_Cursor_BP.y-cursor_r)+0); //bottom

        Path smilePath = new Path();

        // Creates an arc for the smile
        smilePath.arcTo(smile, 30, 120, true);
        //
        canvas.drawCircle(cursor_r+0+(BrushTest.Last_Cursor_BP.x-cursor_r), cursor_r+0+(BrushTest.Last_Cursor_BP.y-cursor_r), cursor_r, paint); //Cx, Cy, Radius

        // paintBrow is shared, so it is set to STROKE for the smile line and then switched to FILL
        // for the solid eyes. The order matters.
        paintBrow.setStyle(Paint.Style.STROKE);
        canvas.drawPath(smilePath, paintBrow);
        paintBrow.setStyle(Paint.Style.FILL);
        canvas.drawArc(leftEye, 0, 360, true, paintBrow);
        canvas.drawArc(rightEye, 0, 360, true, paintBrow);
    }

    //
    //Diamond
    public void Draw_Diamond() {

        p.setColor(Fill_Color);
        int x = BrushTest.Last_Cursor_BP.x, y = BrushTest.Last_Cursor_BP.y;
        // r equals the inner cursor radius, so each corner sits r from the cursor.
        int d = 2*BrushTest.Inner_Cursor_Radius() ,r = d/2;

        Path myPath = new Path();

        myPath.moveTo(x , y+r);
        myPath.lineTo(x-r,  y);
        myPath.lineTo(x, y-r); //
        myPath.lineTo(x+r, y);
        myPath.lineTo(x, y+r);
        myPath.close();

        canvas.drawPath(myPath, p);

    }

    //
    //Ellipse
    public void Draw_Ellipse() {

        // The oval is 2r wide and about r tall, since r/2 is truncated. With the cursor at (50,50)
        // and r = 10 it spans 40..60 by 45..55.
        int x = BrushTest.Last_Cursor_BP.x - BrushTest.Inner_Cursor_Radius(); //Left
        int y = BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius(); //Right

        int w = BrushTest.Last_Cursor_BP.y - BrushTest.Inner_Cursor_Radius()/2;
        int h = BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius()/2;

        p.setColor(Fill_Color);
        RectF oval = new RectF(x, //Left
                               w,
                               y,
                               h);

        // Draw the Ellipse
        canvas.drawOval(oval, p);
    }

    //Solid or Outline for Shapes only
    public void Pick_Solid_Or_Outline_For_Shape(View view) {
        Button SO_Shape = (Button) view;

        // This toggles between the two style constants, and the shape buttons are redrawn to show
        // the new style.
        if(Shapes_Fill_Style == Solid_Shapes) {Shapes_Fill_Style = Outline_Shapes; SO_Shape.setText("Outline");}
        else {Shapes_Fill_Style = Solid_Shapes; SO_Shape.setText("Solid");}

        Create_All_Shapes_Buttons_Backgrounds();
    }



    //
    public void Shapes_Done(View view) {
        UI_Invisible_At_Start_Set1(); UI_Visible_After_Picked_Image_Set1();

    }

    //Paste
    public void Save_Paste_From_Bitmap_And_Settings() {
        Save_Bitmap_To_Internal_Storage(Paste.From_Bitmap, Paste_From_Bitmap_ID);
            // After saving, the paste size resets to the full source bitmap at 100 percent.
            Paste.width = Paste.From_Bitmap.getWidth(); Paste.height = Paste.From_Bitmap.getHeight();
            Paste.Percent = 100;
    }
    //

    //Load Image
    public void Choose_Original_Bitmap(Bitmap bitmap) {

        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "Couldn't upload image because it's null",
                    Toast.LENGTH_LONG).show();
        } else {
            Save_Bitmap_To_Internal_Storage(bitmap, "Original_Bitmap");

            Original_Bitmap_Width = bitmap.getWidth(); Original_Bitmap_Height = bitmap.getHeight();

            Set_Bitmap_And_Reset_Que("Original_Bitmap");

            MyImage3_View.setVisibility(View.GONE);
            MyImage2_View.setVisibility(View.GONE);

            // The picked-image UI is shown only on the first image loaded.
            if(Picked_Image == false) {

                UI_Visible_After_Picked_Image();
                Picked_Image = true;

            }
            if(Image_Resized){Toast.makeText(getApplicationContext(), "Image Retrieved",
                    Toast.LENGTH_LONG).show(); }
        }

    }

    // Restore color range and select the first color radio button
    @Override
    public void onStart() {
        super.onStart();


        ColorRange_seekBar.setProgress(Color_Range);
        // The choice value 1 matches the radio button checked on the line above.
        radio_group.check(R.id.radioButton); Color_RadioButton_Choice = 1;

    }

    // Resize and the collage screens hand a new image back through Change_CBitmap while the
    // cursor tool stays open: it is set up on the new picture as Undo does after a size change.
    Bitmap CBitmap_When_Stopped;
    @Override
    public void onStop() { super.onStop(); CBitmap_When_Stopped = CBitmap; }
    @Override
    public void onRestart() {
        super.onRestart();
        if (Picked_Image && CBitmap != CBitmap_When_Stopped) {
            Brush_SetUp(false, true);
            CenterTheImage();
            MyImageView.setImageBitmap(Working_Bitmap);
        }
    }
    //

    //UNDO
    public void ButtonClicked_Undo(View view){
        Undo_Routine();
    }
    //Invoked Via ButtonClicked_Undo
    public void Undo_Routine(){        Undo();    }

    //CENTER IMAGE
    public static void Fit_Images_To_ImageView(){
        // MyImageView must already hold a drawable and be laid out. A width or height of 0 gives a
        // zero scale.
        int Bitmap_Width = MyImageView.getDrawable().getIntrinsicWidth();
        int Bitmap_Height = MyImageView.getDrawable().getIntrinsicHeight();

        //SrcRect holds the drawable bounds, DestRect the ImageView bounds

        RectF SrcRect  = new RectF(0, 0, Bitmap_Width,  Bitmap_Height);
        RectF DestRect = new RectF(0, 0, MyImageView.getWidth(), MyImageView.getHeight());

        // CENTER keeps the aspect ratio and centers the result. A 2000x1000 bitmap in a 1000x1000
        // view is scaled by 0.5, drawn at 1000x500 and shifted down 250.
        matrix.setRectToRect(SrcRect, DestRect, Matrix.ScaleToFit.CENTER); // RectToRect: Set the matrix to the requested transformations

        MyImageView.setImageMatrix(matrix);
        // The same matrix goes to all four views so their layers line up pixel for pixel.
        MyImage2_View.setImageMatrix(matrix);        MyImage3_View.setImageMatrix(matrix); MyImage4_View.setImageMatrix(matrix);
    }
    public void Change_CBitmap_And_Working_Bitmap(Bitmap NewBitmap) {
        // The copy is mutable, which Canvas needs. Afterwards CBitmap and Working_Bitmap are the
        // same object, so anything drawn on canvas changes both.
        Working_Bitmap = CBitmap = NewBitmap.copy(NewBitmap.getConfig(), true);
        canvas = new Canvas(Working_Bitmap);
    }

    //Instant Crop
    public void instantCrop(){ Change_CBitmap_And_Working_Bitmap(Create_Copy_Portion_bmp());}
    public void instantCrop_UI(){
        MyImageView.setEnabled(true);
        MyImageView.setImageBitmap(Working_Bitmap);
        CenterTheImage();
        Brush_SetUp(false, true);
        Progress_Bar.setVisibility(View.GONE);
    }
    //Rectangle Crop
    public void RectCrop_UI(){instantCrop_UI();}

    public void ButtonClicked_InstantCrop(View view) {
        Done_Brushing_Set();

        MyImageView.setImageBitmap(Working_Bitmap);
        // The view is disabled and the progress bar shown before the work starts. instantCrop_UI
        // enables the view again and hides the bar.
        MyImageView.setEnabled(false);
        Progress_Bar.setVisibility(View.VISIBLE);
        FunctionShell(CreateFunctionWithUI(FunctionShell_Class.instantCrop, FunctionShell_Class.instantCrop_UI));
    }

    public void ButtonClicked_Crop(View view) {
        Done_Brushing_Set();

        Remove_CursorSize_SeekBar_And_Button();

        MyImageView.setImageBitmap(Working_Bitmap);
        // Touch handling is off while the image is refitted and crop mode is set up.
        Image_Touching_Enabled = false;
        Fit_Images_To_ImageView();

            Crop();

        Image_Touching_Enabled = true;
    }
    //
    public void Crop(){
        // Every other tool flag is cleared so only cropping reacts to touches.
        Brush_On = false;           FloodFill_On = false;
        Paint_On = false;           Half_Effect_On = false;
        Horizontal_Effect_On = false;           Vertical_Effect_On = false;

        Crop_Routine();
    }
    //PASTE
    public void ButtonClicked_Paste(View view){
        Paste.On = true;

        Paste();
    }
    public void Paste(){
        Done_Brushing_Set();

        MyImageView.setImageBitmap(Working_Bitmap);

        Set_Paints_To_Fill();
        Save_Last_Bitmap(CBitmap);
        Fit_Images_To_ImageView();
        //Change UI
        CursorSizeButton_Layout.setVisibility(View.INVISIBLE); CursorSize_seekBar.setVisibility(View.INVISIBLE);
        PasteSize_seekBar.setVisibility(View.VISIBLE);

        Precision_Moving_Type = PrecisionTypes.Precision_Paste_Moving;

        ChooseImage_Routine();
        PastePixels_TextView.setText(Integer.toString(Brush_Precision).concat(" pixel(s)"));
    }

    //Background
    public void ButtonClicked_ChooseBackground(View view){
        ChooseBackground();
    }

    public void ChooseBackground(){

        Set_Paints_To_Fill();
        Save_Last_Bitmap(CBitmap);
        //Change UI
        CursorSizeButton_Layout.setVisibility(View.INVISIBLE); CursorSize_seekBar.setVisibility(View.INVISIBLE);
        PasteSize_seekBar.setVisibility(View.VISIBLE);

        ChooseBackground_On = true;

        Picked_Background = true;
        ChooseImage_Routine();
    }


    //Save
    public void ButtonClicked_Save(View view){
        Save();
    }
    public void Save(){
        String fname_OnActivity = FileName();
        Add_Image_To_Gallery( CBitmap , fname_OnActivity);
    }
    /**
     * The name is "Transparent", then the timestamp, then ".png".
     */
    public String FileName(){return "Transparent".concat(TimeStamp()).concat(".png");}

    //Color Activity

    //Change Fill Paint
    public void Change_Fill_Color(View view){
        Open_Color_Activity();
    }
    public void Open_Color_Activity(){
        startActivity(new Intent(MainActivity.this, ColorActivity.class));
    }

    //
    ///ActionDown Routine for Brush and Paste
    public void BrushTest_ActionDown_Routine(int x2BM, int y2BM)
    {
        BrushTest.Skip_Timer = true;
        // When brushing, the fill color and the shared paint p are used for both cursor and
        // stroke. Otherwise the color is transparent and the paste paints are used.
        if(BrushTest.Start_Brushing) //Start brushing
        {
                BrushTest.Brushing_Color = Fill_Color;
                Cursor_Paint = p;
                Brushing_Paint = p;

        }
            else {      BrushTest.Brushing_Color = Color.TRANSPARENT;
            Brushing_Paint = Paste_p2;
            Cursor_Paint = Paste_p;
        }
        BrushTest.Draw_Cursor_At_XY(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, BrushTest.Brushing_Color, Brushing_Paint); //Show Cursor
        BrushTest.ActionDown_Finger_BP = Get_Bitmap_Point(Brush_LastX, Brush_LastY);

        // set copies the coordinates, so later changes to Last_Cursor_BP do not move the
        // ActionDown point.
        BrushTest.ActionDown_Cursor_BP.set(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y);

       // The moved position starts at the touch-down point.
       Brush_MovedX = x2BM; Brush_MovedY = y2BM;       BrushTest.Dont_Do = true; //Don't Do Timer here
    }

    /**
     * A press with no picked image opens the image chooser, and only once Trash_Files_Deleted is
     * true. With an image picked, each tool flag is checked in turn, so several may act on the
     * same press.
     */
    public void Action_Down_Routine(int X, int Y) {

        if (Picked_Image == false) {
            if (Trash_Files_Deleted == true) {

                Paste.On = false;

                ChooseImage_Routine();

            }//if (Trash_Files_Deleted == true) {
        } else if (Picked_Image == true) {
            Brush_LastX = X; Brush_LastY = Y;

            // Effect gestures snapshot CBitmap before they change pixels and turn paste off, so
            // the drag is not also read as a paste move.
            if (Horizontal_Effect_On == true ||
                    Vertical_Effect_On == true ||
                    Half_Effect_On == true) {
                Paste.On = false;
                Save_Last_Bitmap(CBitmap);
            }//if (Horizontal_Effect_On == true


            if (FloodFill_On == true) {
                Paste.On = false;
            }//if (FloodFill_On == true) {

            if (Brush_On == true) {

                if (Drawing_Tool == Pencil){
                    p.setStrokeWidth(Pencil_Size * Pencil_Multiplier);
                }
                else {
                    p.setStrokeWidth(Brush_Size * Brush_Multiplier);
                }//if (Drawing_Tool == Pencil){
                p.setStrokeCap(Paint.Cap.ROUND);

                Brush_CountDownTimer.start(); Brush_Timer_Finished = false;
                // The first segment drawn on move starts from the cursor position at press time,
                // not from where the previous stroke ended.
                Last_Pencil_X = BrushTest.Last_Cursor_BP.x;
                Last_Pencil_Y = BrushTest.Last_Cursor_BP.y;

            }//if (Brush_On == true) {


            if (BrushTest.On == true) {
                BrushTest_ActionDown_Routine(X, Y);
            }//if (BrushTest.On == true) {



            if (Paste.On == true) {

                // Finger and cursor positions at press time are kept, so later moves can be
                // measured from them.
                Paste.ActionDown_Finger_BP = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
                Paste.ActionDown_Cursor_BP.set(Paste.Last_Cursor_BP.x,
                        Paste.Last_Cursor_BP.y);

            }//if (Paste.On == true) {

        }//if (Picked_Image == true) {

    }//public void Action_Down_Routine(int X, int Y){

    /**
     * Every release unlocks the crop bar, so the next crop drag picks a bar again from its own
     * first move.
     */
    public void Action_Up_Routine(int X, int Y) {

        Crop.Bar_Locked = Crop.NO_BAR_LOCKED;

        if ((Brush_On != true &&
                Brush_On != true) &&
                Picked_Image == true) {

            // Paint uses the release point clamped to the image view's size.
            Point P = Check_Bounds_And_Correct(X, Y,
                    MyImageView.getWidth(),
                    MyImageView.getHeight());

            int CorrectedX = P.x, CorrectedY = P.y;

            if (Paint_On == true) {
                Paint_Routine(CorrectedX, CorrectedY);
            }//if (Paint_On == true) {

        }//if (... Picked_Image == true) {


        if (Picked_Image == true && BrushTest.On == true) {
            BrushTest_ActionUp_Routine();
        }//

    }//public void Action_Up_Routine(int X, int Y){

    /**
     * Shows the progress bar, then hands the work to FunctionShell with PaintRoutine_UI as the UI
     * step, which hides the bar again.
     */
    public void Paint_Routine(int X, int Y) {

        Progress_Bar.setVisibility(View.VISIBLE);

        FunctionShell_Class FS = CreateFunctionWithUI(
                FunctionShell_Class.PaintRoutine,
                FunctionShell_Class.PaintRoutine_UI,
                X,Y);

        FunctionShell(FS);

    }//public void Paint_Routine(int X, int Y) {

    public void PaintRoutine(int X, int Y) {

        if (Horizontal_Effect_On == true) {
            HorizontalEffect_Routine(X, Y);
        } else if (Vertical_Effect_On == true) {
            VerticalEffect_Routine(X, Y);
        } else if (Half_Effect_On == true) {
            // Half_Effect_Counter picks the side: 0 left, 1 right, 2 bottom, 3 top. Any other
            // value draws nothing.
            if (Half_Effect_Counter == 0) {
                LeftEffect_Routine(X, Y);
            } else if (Half_Effect_Counter == 1) {
                RightEffect_Routine(X, Y);
            } else if (Half_Effect_Counter == 2) {
                BottomEffect_Routine(X, Y);
            } else if (Half_Effect_Counter == 3) {
                TopEffect_Routine(X, Y);
            }
        }//if (Horizontal_Effect_On == true) {

    }//public void PaintRoutine(){

    public void PaintRoutine_UI() {

        MyImageView.setImageBitmap(Working_Bitmap);
        Progress_Bar.setVisibility(View.GONE);

    }//public void PaintRoutine_UI(){

    /**
     * Moves outside the image view are ignored for every tool.
     */
    public void Action_Move_Routine(int X, int Y) {

        boolean MoveOn = true;
        Brush_MovedX = X; Brush_MovedY = Y;
        int Height = MyImageView.getHeight(), Width = MyImageView.getWidth();
        MoveOn = Not_Out_Of_Bounds(Brush_MovedX, Brush_MovedY, Width, Height);

        if (MoveOn == true) {

            if (Brush_On == true) {
                // Each move draws one segment from the current cursor back to the previous one and
                // then advances the previous point, so the stroke stays continuous.
                canvas.drawLine(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y,
                        Last_Pencil_X, Last_Pencil_Y, p);
                Last_Pencil_X = BrushTest.Last_Cursor_BP.x;
                Last_Pencil_Y = BrushTest.Last_Cursor_BP.y;
                MyImageView.setImageBitmap(Working_Bitmap);
            }//if (Brush_On == true) {

            if (Horizontal_Effect_On == true) {
                Point P = Get_Bitmap_Point(Brush_MovedX, Brush_MovedY);
                Horizontal_Effect_The_Bitmap(P.x, P.y);
                MyImageView.setImageBitmap(Working_Bitmap);
            }//if (Horizontal_Effect_On == true) {

            if (Vertical_Effect_On == true) {
                Point P = Get_Bitmap_Point(Brush_MovedX, Brush_MovedY);
                Vertical_Effect_The_Bitmap(P.x, P.y);
                MyImageView.setImageBitmap(Working_Bitmap);
            }//if (Vertical_Effect_On == true) {

            // Each move starts a new thread that fills the 10 rows from the cursor's y down; the
            // view is refreshed on the UI thread when the fill ends. With both fill flags on, two
            // threads start for the same move. The cursor is read here, before the move below
            // changes it.
            if (TraceBorder_On == true) {
                final int Cursor_X = BrushTest.Last_Cursor_BP.x, Cursor_Y = BrushTest.Last_Cursor_BP.y;

                if (TraceBorderFillRight_On == true){
                    new Thread(new Runnable() {
                        public void run() {

                            int Delta = 10;
                            int Start_Y = Cursor_Y;
                            int End_Y = Cursor_Y + Delta;
                            for (int Y = Start_Y;
                                 Y < End_Y;
                                 Y++) {

                                TraceBorderFillRight(Cursor_X,
                                        Y);

                            }//for (int Y = Start_Y;

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    MyImageView.setImageBitmap(Working_Bitmap);

                                }//public void run() {
                            });

                        }//public void run() {
                    }).start();
                }//if (TraceBorderFillRight_On == true){

                if (TraceBorderFillLeft_On == true){
                    new Thread(new Runnable() {
                        public void run() {

                            int Delta = 10;
                            int Start_Y = Cursor_Y;
                            int End_Y = Cursor_Y + Delta;
                            for (int Y = Start_Y;
                                 Y < End_Y;
                                 Y++) {

                                TraceBorderFillLeft(Cursor_X,
                                        Y);

                            }//for (int Y = Start_Y;

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    MyImageView.setImageBitmap(Working_Bitmap);

                                }//public void run() {

                            });

                        }//public void run() {
                    }).start();
                }//if (TraceBorderFillLeft_On == true){

            }//if (TraceBorder_On == true){

            if (Paste.On == true) {
                Paste.OnMove();
            }//if (Paste.On == true) {

            if (BrushTest.On == true) {
                BrushTest.OnMove();
            }//if (BrushTest.On == true) {

            if (Crop.On == true) {
                // Done is cleared while this move is handled and set again after, so only one crop
                // update runs at a time.
                if (Crop.Done == true){
                    Crop.Done = false;
                    BP = Get_Bitmap_Point(Brush_MovedX, Brush_MovedY);
                    Crop.Lock_Bar(BP);

                    // The crop frame is redrawn only when the press grabbed a bar; otherwise the
                    // move changes nothing.
                    if (Crop.Bar_Locked != Crop.NO_BAR_LOCKED){
                        Crop.Check_Bounds(BP);
                        Remove_Last_Draw_Crop();
                        Draw_Crop(Color.RED, Color.BLUE);
                        CropDimensions_TextView.setText(Crop.DimensionsString());

                        MyImageView.setImageBitmap(Crop.Bmp);
                    }//if (Crop.Bar_Locked != Crop.NO_BAR_LOCKED){
                    Crop.Done = true;
                }//if (Crop.Done == true){

            }//if (Crop.On == true

        }//if (MoveOn == true) {

    }//public void Action_Move_Routine(int X,int Y){

    public void BrushTest_ActionUp_Routine() {

        BrushTest.Skip_Timer = false;

    }//public void BrushTest_ActionUp_Routine() {

    /**
     * Commits the paste by drawing From_Bitmap at the cursor into Last_Working_Bitmap, the copy
     * taken before the paste started. CBitmap and Working_Bitmap end up as the same object.
     */
    public void Paste_Action_Up_Routine() {

        // Recycles the old CBitmap and Working_Bitmap and detaches their canvases before they are
        // replaced.
        Free_Up_Memory();

        Paste.To_Bitmap = Last_Working_Bitmap;
        Paste.To_Canvas = new Canvas(Paste.To_Bitmap);
        Paste.To_Canvas.drawBitmap(Paste.From_Bitmap,
                Paste.Last_Cursor_BP.x,
                Paste.Last_Cursor_BP.y, null);

        // CBitmap and Working_Bitmap are already null here, so this call only detaches
        // Paste.To_Canvas; the pasted pixels stay in To_Bitmap.
        Free_Up_Memory();

        CBitmap = Paste.To_Bitmap;
        CBitmap.setHasAlpha(true);
        Working_Bitmap = CBitmap;
        canvas = new Canvas(Working_Bitmap);
        // View updates are posted to the UI thread, so this routine may be called from a worker
        // thread.
        MainActivity.this.runOnUiThread(new Runnable() {

            public void run() {

                MyImageView.setImageBitmap(Working_Bitmap);
                MyImage2_View.setVisibility(View.GONE);

            }//public void run() {
        });

    }//public void Paste_Action_Up_Routine() {

    /**
     * Each canvas is detached from its bitmap before that bitmap is recycled, and every released
     * field is set to null, so calling this twice is harmless.
     */
    public void Free_Up_Memory() {

        Free_Up_Memory_For_Choosebackground_2();

        if (CBitmap != null) {
            CBitmap.recycle();
            CBitmap = null;
        }//if (CBitmap != null) {

        if (Paste.To_Canvas != null) {
            Paste.To_Canvas.setBitmap(null);
            Paste.To_Canvas = null;
        }//if (Paste.To_Canvas != null) {

    }//public void Free_Up_Memory(){

    /**
     * Releases the paste source, so a later paste needs a new From_Bitmap.
     */
    public void Free_Up_Memory_After_Paste() {

        if (Paste.To_Canvas != null) {
            Paste.To_Canvas.setBitmap(null);
            Paste.To_Canvas = null;
        }//if (Paste.To_Canvas != null) {

        if (Paste.From_Bitmap != null) {
            Paste.From_Bitmap.recycle();
            Paste.From_Bitmap = null;
        }//if (Paste.From_Bitmap != null) {

    }//public void Free_Up_Memory_After_Paste() {

    public void Free_Up_Memory_For_ChooseBackground() {

        Free_Up_Memory_For_Choosebackground_2();

        Free_Up_Memory_After_Paste();
    }//public void Free_Up_Memory_For_ChooseBackground() {

    public void Free_Up_Memory_For_Choosebackground_2() {

        if (canvas != null) {
            canvas.setBitmap(null);
            canvas = null;
        }//if (canvas != null) {

        if (Working_Bitmap != null) {
            Working_Bitmap.recycle();
            Working_Bitmap = null;
        }//if (Working_Bitmap != null) {

    }//public void Free_Up_Memory_For_Choosebackground_2() {

    public void Free_Up_Memory_BrushTest() {

        Free_Up_Memory_For_Choosebackground_2();

        if (CBitmap != null) {
            CBitmap.recycle();
            CBitmap = null;
        }//if (CBitmap != null) {

        if (BrushTest.To_Canvas != null) {
            BrushTest.To_Canvas.setBitmap(null);
            BrushTest.To_Canvas = null;
        }//if (BrushTest.To_Canvas != null) {

    }//public void Free_Up_Memory_BrushTest() {

    /**
     * Builds two previews of the pasted CBitmap: one on the whole background at the paste cursor,
     * one on Background_Portion at (1,1). Both draw on mutable copies, because a Canvas needs a
     * mutable bitmap and the sources stay unchanged.
     */
    public void Set_Up_Image_Choices() {

        Preview_Bitmap = ChooseBackground_Bitmap.copy(ChooseBackground_Bitmap.getConfig(), true);
        ChooseBackground_Canvas = new Canvas(Preview_Bitmap);
        ChooseBackground_Canvas.drawBitmap(CBitmap, Paste.Last_Cursor_BP.x, Paste.Last_Cursor_BP.y, Paste_p);

        Preview2_Bitmap = Background_Portion.copy(Background_Portion.getConfig(), true);
        ChooseBackground2_Canvas = new Canvas(Preview2_Bitmap);
        ChooseBackground2_Canvas.drawBitmap(CBitmap, 1, 1, Paste_p);

        UI_Invisible_At_Start_Set1();
        MyImageView.setVisibility(View.GONE);
        MyImage2_View.setVisibility(View.GONE);
        MyImage3_View.setVisibility(View.GONE);
        Preview_ImageView.setVisibility(View.VISIBLE);
        Preview2_ImageView.setVisibility(View.VISIBLE);
        PreviewMessage_Text.setVisibility(View.VISIBLE);

        Preview_ImageView.setImageBitmap(Preview_Bitmap);
        Preview2_ImageView.setImageBitmap(Preview2_Bitmap);

        UI_ColorLayout_Members_Gone();

    }//public void Set_Up_Image_Choices() {

    /**
     * Scales the paste source down only when one of its sides is larger than the background.
     * Smaller sources are left as they are. Scaling uses no filtering.
     */
    public void Make_Paste_Bitmap_Fit_In_Original(int Background_Bitmap_Width, int Background_Bitmap_Height) {

        if (Paste.From_Bitmap.getHeight() > Background_Bitmap_Height ||
                Paste.From_Bitmap.getWidth() > Background_Bitmap_Width) {

            int[] WH = MyCommonClasses.Recalculate_Width_Height_To_Fit_Inside(Background_Bitmap_Width, Background_Bitmap_Height,
                    Paste.From_Bitmap.getWidth(), Paste.From_Bitmap.getHeight());

            Paste.From_Bitmap = Bitmap.createScaledBitmap(Paste.From_Bitmap, WH[0], WH[1], false);

        }//if (Paste.From_Bitmap.getHeight() > Background_Bitmap_Height ||

    }//public void Make_Paste_Bitmap_Fit_In_Original() {

    /**
     * Scales the chosen background, keeping its aspect ratio, so both sides are at least the
     * original image's. It first matches the side whose size difference is smaller, then corrects
     * if the other side falls short. Example: original 100x1000, background 150x1100 gives 100x733
     * at first, and the height is short, so the result is 136x1000.
     */
    public void Make_Background_Size_Enough_To_Fit_Original_Bitmap() {

        int New_Background_WIDTH = Original_Bitmap_Width;
        int New_Background_HEIGHT = Original_Bitmap_Height;

        double WidthRatio = (double) Original_Bitmap_Width / (double) ChooseBackground_Bitmap.getWidth();
        double HeightRatio = (double) Original_Bitmap_Height / (double) ChooseBackground_Bitmap.getHeight();
        int WidthDiff = ChooseBackground_Bitmap.getWidth() - Original_Bitmap_Width;
        int HeightDiff = ChooseBackground_Bitmap.getHeight() - Original_Bitmap_Height;

        if (ChooseBackground_Bitmap.getWidth() >= Original_Bitmap_Width &&
                ChooseBackground_Bitmap.getHeight() >= Original_Bitmap_Height) {

            if (WidthDiff < HeightDiff) {

                New_Background_WIDTH = Original_Bitmap_Width;
                New_Background_HEIGHT = (int) ((double) ChooseBackground_Bitmap.getHeight() * WidthRatio);

            } else {

                New_Background_WIDTH = (int) ((double) ChooseBackground_Bitmap.getWidth() * HeightRatio);
                New_Background_HEIGHT = Original_Bitmap_Height;

            }//if (WidthDiff < HeightDiff){

        } else if (ChooseBackground_Bitmap.getWidth() >= Original_Bitmap_Width ||
                ChooseBackground_Bitmap.getHeight() >= Original_Bitmap_Height) {

            if (ChooseBackground_Bitmap.getWidth() < Original_Bitmap_Width &&
                    ChooseBackground_Bitmap.getHeight() >= Original_Bitmap_Height) {

                New_Background_WIDTH = Original_Bitmap_Width;
                New_Background_HEIGHT = (int) ((double) ChooseBackground_Bitmap.getHeight() * WidthRatio);

            } else if (ChooseBackground_Bitmap.getWidth() >= Original_Bitmap_Width &&
                    ChooseBackground_Bitmap.getHeight() < Original_Bitmap_Height) {

                New_Background_HEIGHT = Original_Bitmap_Height;
                New_Background_WIDTH = (int) ((double) ChooseBackground_Bitmap.getWidth() * HeightRatio);

            }//if (ChooseBackground_Bitmap.getWidth() < Original_Bitmap_Width &&....
        } else {

            if (Math.abs(WidthDiff) <= Math.abs(HeightDiff)) {

                New_Background_HEIGHT = Original_Bitmap_Height;
                New_Background_WIDTH = (int) ((double) ChooseBackground_Bitmap.getWidth() * HeightRatio);

            } else {

                New_Background_WIDTH = Original_Bitmap_Width;
                New_Background_HEIGHT = (int) ((double) ChooseBackground_Bitmap.getHeight() * WidthRatio);

            }//if (Math.abs(WidthDiff) <= Math.abs(HeightDiff)){


        }//if (ChooseBackground_Bitmap.getWidth() > Original_Bitmap_Width &&

        // Truncation by the int casts or matching the wrong side can leave one dimension short;
        // both are scaled up by the same factor to restore it.
        if (New_Background_HEIGHT < Original_Bitmap_Height) {

            double SP_ChangeRatio = (double) New_Background_HEIGHT / (double) Original_Bitmap_Height;

            New_Background_HEIGHT = Original_Bitmap_Height;
            New_Background_WIDTH = (int) ((double) New_Background_WIDTH * (1 / SP_ChangeRatio));


        } else if (New_Background_WIDTH < Original_Bitmap_Width) {

            double SP_ChangeRatio = (double) New_Background_WIDTH / (double) Original_Bitmap_Width;

            New_Background_WIDTH = Original_Bitmap_Width;
            New_Background_HEIGHT = (int) ((double) New_Background_HEIGHT * (1 / SP_ChangeRatio));

        }//if (New_Background_HEIGHT < Original_Bitmap_Height){

        ChooseBackground_Bitmap = Bitmap.createScaledBitmap(ChooseBackground_Bitmap,
                New_Background_WIDTH, New_Background_HEIGHT, false);

    }//public void Make_Background_Size_Enough_To_Fit_Original_Bitmap() {

    /**
     * Paste preview starts here. Last_Working_Bitmap keeps the image without the pasted part, and
     * To_Bitmap is a second copy to draw on, so the preview never changes Last_Working_Bitmap.
     * MyImage2_View shows the unpasted image underneath.
     */
    public void Paste_Initial_Work(int Position_X, int Position_Y) {
        if (Paste.From_Bitmap == null) {
            Toast.makeText(getApplicationContext(), "Couldn't upload image because it's null", Toast.LENGTH_LONG).show();

        } else {

            MyImage2_View.setVisibility(View.VISIBLE);

            MyImage2_View.setImageBitmap(Working_Bitmap);

            Paste.To_ImageView = MyImageView;
            Last_Working_Bitmap = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);
            Paste.Last_Finger_Position.set(Position_X, Position_Y);
            Paste.Last_Cursor_BP.set(Position_X, Position_Y);
            Paste.To_ImageView.setImageBitmap(Working_Bitmap);

            Paste.To_Bitmap = Last_Working_Bitmap.copy(Last_Working_Bitmap.getConfig(), true);
            Paste.To_Canvas = new Canvas(Paste.To_Bitmap);
            Paste.To_Canvas.drawBitmap(Paste.From_Bitmap,
                    Paste.Last_Finger_Position.x,
                    Paste.Last_Finger_Position.y, Paste_p);
            Paste.To_ImageView.setImageBitmap(Paste.To_Bitmap);

            Set_Tools_Off_And_Reset_Tools_UI();

        }//if (Paste.From_Bitmap == null){

    }//public void Paste_Initial_Work() {

    /**
     * Unlike Paste_Initial_Work, the first draw is at the given start point, while
     * Paste.Last_Cursor_BP is set to (1,1) and Last_Finger_Position is not changed.
     */
    public void CollagePaste_Initial_Work(int StartPoint_x, int StartPoint_y) {

        if (Paste.From_Bitmap == null) {
            Toast.makeText(getApplicationContext(),
                    "Couldn't upload image because it's null",
                    Toast.LENGTH_LONG).show();

        } else {

            MyImage2_View.setVisibility(View.VISIBLE);

            MyImage2_View.setImageBitmap(Working_Bitmap);

            Paste.To_ImageView = MyImageView;
            Last_Working_Bitmap = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);
            Paste.Last_Cursor_BP.set(1, 1);
            Paste.To_ImageView.setImageBitmap(Working_Bitmap);


            Paste.To_Bitmap = Last_Working_Bitmap.copy(Last_Working_Bitmap.getConfig(), true);
            Paste.To_Canvas = new Canvas(Paste.To_Bitmap);
            Paste.To_Canvas.drawBitmap(Paste.From_Bitmap,
                    StartPoint_x,
                    StartPoint_y, Paste_p);
            Paste.To_ImageView.setImageBitmap(Paste.To_Bitmap);

            Set_Tools_Off_And_Reset_Tools_UI();

        }//if (Paste.From_Bitmap == null){

    }//public void CollagePaste_Initial_Work() {

    /**
     * Working_Bitmap is copied before setHasAlpha, so it keeps the background's original alpha
     * flag. The alpha-enabled copy is saved under Last_Working_Bitmap_ID and becomes the base the
     * paste is drawn on at (1,1).
     */
    public void ChooseBackground_Initial_Work() {

        Paste.To_ImageView = MyImageView;
        Working_Bitmap = ChooseBackground_Bitmap.copy(ChooseBackground_Bitmap.getConfig(), true);
        ChooseBackground_Bitmap.setHasAlpha(true);
        Bitmap ChooseBackground_Bitmap2 = ChooseBackground_Bitmap.copy(ChooseBackground_Bitmap.getConfig(), true);
        Save_Bitmap_To_Internal_Storage(ChooseBackground_Bitmap2, Last_Working_Bitmap_ID);

        Paste.Last_Finger_Position.set(1, 1);
        Paste.Last_Cursor_BP.set(1, 1);
        Paste.To_ImageView.setImageBitmap(Working_Bitmap);


        Paste.To_Bitmap = ChooseBackground_Bitmap2.copy(ChooseBackground_Bitmap2.getConfig(), true);
        Paste.To_Canvas = new Canvas(Paste.To_Bitmap);
        Paste.To_Canvas.drawBitmap(Paste.From_Bitmap,
                Paste.Last_Finger_Position.x,
                Paste.Last_Finger_Position.y, Paste_p);
        Paste.To_ImageView.setImageBitmap(Paste.To_Bitmap);

        UI_Invisible_At_Start_Set1();

        Set_Tools_Off();

        Paste_Layout.setVisibility(View.VISIBLE);
        PasteMessage_Text.setText("Place the image on background");
        PasteMessage_Text.setVisibility(View.VISIBLE);
        PasteDone_Button.setVisibility(View.VISIBLE);
        PasteIncrease_Button.setVisibility(View.VISIBLE);
        PasteDecrease_Button.setVisibility(View.VISIBLE);

        MyImage2_View.setVisibility(View.VISIBLE);
        MyImage2_View.setImageBitmap(ChooseBackground_Bitmap2);

    }//public void ChooseBackground_Initial_Work() {

    /**
     * The current toolbar is remembered before the start-set views are hidden.
     */
    public void UI_Precision_Moving() {
        Remember_Last_Toolbar();
        UI_Invisible_At_Start_Set1();
        PrecisionMoving_Layout.setVisibility(View.VISIBLE);
        UI_PrecisionMoving_Visible();
        UI_ColorLayout_Members_Visible();
    }//public void UI_Precision_Moving() {
    
    /**
     * Shows the arrows first and then lets each draw type override them. Type 3 switches the
     * arrows back to INVISIBLE, so the order of these blocks matters. The text and Done button are
     * shown for every type.
     */
    public void UI_PrecisionMoving_Visible()
    {
        Precision_UpArrow_Button.setVisibility(View.VISIBLE);
        Precision_DownArrow_Button.setVisibility(View.VISIBLE);
        Precision_LeftArrow_Button.setVisibility(View.VISIBLE);
        Precision_RightArrow_Button.setVisibility(View.VISIBLE);

        if(Precision_Draw_Type==PrecisionDrawTypes.Pixel) {
            Precision_Draw_Button.setVisibility(View.VISIBLE);
            Precision_DrawFloodfill_Button.setVisibility(View.VISIBLE);
            Precision_DrawLine_Button.setVisibility(View.GONE);
            Precision_DrawRect_Style_Button.setVisibility(View.GONE);
            Precision_DrawRect_StyleValue_Button.setVisibility(View.GONE);
            Rect_Cancel_Button.setVisibility(View.GONE);
        }
        if(Precision_Draw_Type==PrecisionDrawTypes.Precision_Line) {
            Precision_Draw_Button.setVisibility(View.VISIBLE);
            Precision_DrawLine_Button.setVisibility(View.VISIBLE);
            Precision_DrawFloodfill_Button.setVisibility(View.GONE);
            Precision_DrawRect_Style_Button.setVisibility(View.GONE);
            Precision_DrawRect_StyleValue_Button.setVisibility(View.GONE);
            Rect_Cancel_Button.setVisibility(View.GONE);
        }
        // INVISIBLE, not GONE, so the arrows keep their space and the remaining buttons do not
        // shift.
        if(Precision_Draw_Type==PrecisionDrawTypes.Rect) {
            Precision_UpArrow_Button.setVisibility(View.INVISIBLE);
            Precision_DownArrow_Button.setVisibility(View.INVISIBLE);
            Precision_LeftArrow_Button.setVisibility(View.INVISIBLE);
            Precision_RightArrow_Button.setVisibility(View.INVISIBLE);
            if((Rect_Tool==RectToolTypes.Rect_Crop)||(Rect_Tool==RectToolTypes.Rect_Copy)) //Crop
            {
                Rect_Cancel_Button.setVisibility(View.VISIBLE);
                Precision_Draw_Button.setVisibility(View.GONE);
                Precision_DrawRect_Style_Button.setVisibility(View.GONE);
                Precision_DrawRect_StyleValue_Button.setVisibility(View.GONE);
                Precision_DrawLine_Button.setVisibility(View.GONE);
                // INVISIBLE here while the other hidden buttons are GONE, so this slot still takes
                // space in crop and copy mode.
                Precision_DrawFloodfill_Button.setVisibility(View.INVISIBLE);
            }
            else {
                if (Rect_Tool == RectToolTypes.Rect_Line) //Draw Line
                {
                    Precision_Draw_Button.setVisibility(View.VISIBLE);
                    Precision_DrawRect_Style_Button.setVisibility(View.GONE);
                    Precision_DrawRect_StyleValue_Button.setVisibility(View.VISIBLE);

                    Precision_DrawLine_Button.setVisibility(View.GONE);
                    Precision_DrawFloodfill_Button.setVisibility(View.GONE);
                    Rect_Cancel_Button.setVisibility(View.GONE);
                }
                else //Draw Rect
                {
                    Precision_Draw_Button.setVisibility(View.VISIBLE);
                    Precision_DrawRect_Style_Button.setVisibility(View.VISIBLE);
                    Precision_DrawRect_StyleValue_Button.setVisibility(View.VISIBLE);

                    Precision_DrawLine_Button.setVisibility(View.GONE);
                    Precision_DrawFloodfill_Button.setVisibility(View.GONE);
                    Rect_Cancel_Button.setVisibility(View.GONE);
                }
            }
        }

        Precision_TextView.setVisibility(View.VISIBLE);
        Precision_Done_Button.setVisibility(View.VISIBLE);
    }

    /**
     * Set1 shows the toolbars and Set2 turns the cursor size controls on, in that order.
     */
    public void UI_Visible_After_Picked_Image()
    {
       UI_Visible_After_Picked_Image_Set1();
       UI_Visible_After_Picked_Image_Set2();
    }

    public void UI_MainToolbar_Members_Visible()
    {
        Settings_Button.setVisibility(View.VISIBLE);
        ColorPicker_Button.setVisibility(View.VISIBLE);
        Brush_Button.setVisibility(View.VISIBLE);
        Pencil_Button.setVisibility(View.VISIBLE);
        Finger_Button.setVisibility(View.VISIBLE);
        SwitchPixelsColors_Button.setVisibility(View.VISIBLE);
        FloodFill_Button.setVisibility(View.VISIBLE);
        FloodFill2_Button.setVisibility(View.VISIBLE);
        Line_Button.setVisibility(View.VISIBLE);
        Rectangle_Button.setVisibility(View.VISIBLE);
        Paint_Button.setVisibility(View.VISIBLE);
        Shapes_Button.setVisibility(View.VISIBLE);
        RectangleCopy_Button.setVisibility(View.VISIBLE);
        CopyCursor_Button.setVisibility(View.VISIBLE);
        PasteCursor_Button.setVisibility(View.VISIBLE);
        InsertText_Button.setVisibility(View.VISIBLE);
        Rotate90_Button.setVisibility(View.VISIBLE);
        FlipVertical_Button.setVisibility(View.VISIBLE);
        FlipHorizontal_Button.setVisibility(View.VISIBLE);
        PasteCursorTile_Button.setVisibility(View.VISIBLE);
        MagnifyArea_Button.setVisibility(View.VISIBLE);
        InvertColorsOpposite_Button.setVisibility(View.VISIBLE);
        InvertColors_Button.setVisibility(View.VISIBLE);
        PrecisionCrop_Button.setVisibility(View.VISIBLE);
        RectangleCrop_Button.setVisibility(View.VISIBLE);
    }

    public void UI_TopToolbar_Members_Visible()
    {
        Undo_Button.setVisibility(View.VISIBLE);
        Crop_Button.setVisibility(View.VISIBLE);
        InstantCrop_Button.setVisibility(View.VISIBLE);
        Paste_Button.setVisibility(View.VISIBLE);
        ChooseBackground_Button.setVisibility(View.VISIBLE);
        Save_Button.setVisibility(View.VISIBLE);
    }

    /**
     * Exact counterpart of UI_MagnifyToolbar_Members_Gone; keep the two lists in step.
     */
    public void UI_MagnifyToolbar_Members_Visible()
    {
        Magnify_Button.setVisibility(View.VISIBLE);
        Swipe_Button.setVisibility(View.VISIBLE);
        Magnify_seekBar.setVisibility(View.VISIBLE);
        Center2_Button.setVisibility(View.VISIBLE);
    }

    public void UI_MagnifyToolbar_Members_Gone()
    {
        Magnify_Button.setVisibility(View.GONE);
        Swipe_Button.setVisibility(View.GONE);
        Magnify_seekBar.setVisibility(View.GONE);
        Center2_Button.setVisibility(View.GONE);
    }

    public void UI_Visible_After_Picked_Image_Set1()
    {
        UI_ColorLayout_Members_Visible();
        UI_MainToolbar_Members_Visible();
        UI_TopToolbar_Members_Visible();
        UI_MagnifyToolbar_Members_Visible();
    }

    public void UI_Visible_After_Picked_Image_Set2()
    {
        UI_CursorSizeSeekBar_AndCancel_Visible();
    }

    /**
     * Keeps the flag and the views in agreement. While the seekbar is on, its toggle button shows
     * the cancel drawable.
     */
    public void UI_CursorSizeSeekBar_AndCancel_Visible()
    {
        CursorSizeSeekbar_On = true;
        CursorSizeSeekbar_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.cancel));
        CursorSize_seekBar.setVisibility(View.VISIBLE);
        CursorSizeButton_Layout.setVisibility(View.VISIBLE);
    }

    /**
     * Set2 goes through Remove_CursorSize_SeekBar_And_Button, so the cursor size controls are
     * removed by that method rather than listed in Set1.
     */
    public void UI_Invisible_At_Start()
    {
        UI_Invisible_At_Start_Set1();
        UI_Invisible_At_Start_Set2();
    }

    public void UI_TopToolBarLayout_Members_Gone()
    {
        Undo_Button.setVisibility(View.GONE);
        Crop_Button.setVisibility(View.GONE);
        InstantCrop_Button.setVisibility(View.GONE);
        Paste_Button.setVisibility(View.GONE);
        ChooseBackground_Button.setVisibility(View.GONE);
        Save_Button.setVisibility(View.GONE);
    }

    public void UI_MainToolbar_Members_Gone()
    {
        Settings_Button.setVisibility(View.GONE);
        ColorPicker_Button.setVisibility(View.GONE);
        Brush_Button.setVisibility(View.GONE);
        Pencil_Button.setVisibility(View.GONE);
        Finger_Button.setVisibility(View.GONE);
        SwitchPixelsColors_Button.setVisibility(View.GONE);
        FloodFill_Button.setVisibility(View.GONE);
        FloodFill2_Button.setVisibility(View.GONE);
        Line_Button.setVisibility(View.GONE);
        Rectangle_Button.setVisibility(View.GONE);
        Paint_Button.setVisibility(View.GONE);
        Shapes_Button.setVisibility(View.GONE);
        RectangleCopy_Button.setVisibility(View.GONE);
        CopyCursor_Button.setVisibility(View.GONE);
        PasteCursor_Button.setVisibility(View.GONE);
        InsertText_Button.setVisibility(View.GONE);
        Rotate90_Button.setVisibility(View.GONE);
        FlipVertical_Button.setVisibility(View.GONE);
        FlipHorizontal_Button.setVisibility(View.GONE);
        PasteCursorTile_Button.setVisibility(View.GONE);
        MagnifyArea_Button.setVisibility(View.GONE);
        InvertColorsOpposite_Button.setVisibility(View.GONE);
        InvertColors_Button.setVisibility(View.GONE);
        PrecisionCrop_Button.setVisibility(View.GONE);
        RectangleCrop_Button.setVisibility(View.GONE);
    }

    public void UI_Invisible_At_Start_Set1()
    {
        UI_ColorLayout_Members_Gone();
        UI_TopToolBarLayout_Members_Gone();
        UI_MainToolbar_Members_Gone();

        ColorRange_seekBar.setVisibility(View.GONE);
        FloodFill_BorderColors_Layout.setVisibility(View.GONE);
        FloodFill_Done_Button.setVisibility(View.GONE);
        FloodFill_Borders_Text.setVisibility(View.GONE);
        FloodFill_Action_Button.setVisibility(View.GONE);

        TransparencyRange_Text.setVisibility(View.GONE);
        ColorDetectionDone_Button.setVisibility(View.GONE);

        TransparencyReset_Button.setVisibility(View.GONE);
        Progress_Bar.setVisibility(View.GONE);

        Horizontal_Effect_Button.setVisibility(View.GONE);
        Vertical_Effect_Button.setVisibility(View.GONE);
        Half_Effect_Button.setVisibility(View.GONE);
        TransparencyCheck_Button.setVisibility(View.GONE);

        // The border colour buttons become INVISIBLE rather than GONE, so their row keeps its
        // height even when empty.
        BorderColor_Button.setVisibility(View.INVISIBLE);
        BorderColor2_Button.setVisibility(View.INVISIBLE);
        BorderColor3_Button.setVisibility(View.INVISIBLE);
        BorderColor4_Button.setVisibility(View.INVISIBLE);

        Back_Button.setVisibility(View.GONE);

        BrushMessage_Text.setVisibility(View.GONE);
        BrushSize_Increase_Button.setVisibility(View.GONE);
        BrushSize_Decrease_Button.setVisibility(View.GONE);

        BrushSensitive_Increase_Button.setVisibility(View.GONE);
        BrushSensitive_Decrease_Button.setVisibility(View.GONE);

        BrushTestSize_Increase_Button.setVisibility(View.GONE);
        BrushTestSize_Decrease_Button.setVisibility(View.GONE);
        BrushTestStroke_Increase_Button.setVisibility(View.GONE);
        BrushTestStroke_Decrease_Button.setVisibility(View.GONE);
        BrushTestSensitivity_Increase_Button.setVisibility(View.GONE);
        BrushTestSensitivity_Decrease_Button.setVisibility(View.GONE);

        Precision_UpArrow_Button.setVisibility(View.GONE);
        Precision_DownArrow_Button.setVisibility(View.GONE);
        Precision_LeftArrow_Button.setVisibility(View.GONE);
        Precision_RightArrow_Button.setVisibility(View.GONE);
        Precision_Draw_Button.setVisibility(View.GONE);
        Rect_Cancel_Button.setVisibility(View.GONE);
        Precision_DrawLine_Button.setVisibility(View.GONE);
        Precision_DrawFloodfill_Button.setVisibility(View.GONE);
        Precision_DrawRect_Style_Button.setVisibility(View.GONE);
        Precision_DrawRect_StyleValue_Button.setVisibility(View.GONE);

        Precision_TextView.setVisibility(View.GONE);

        Precision_Done_Button.setVisibility(View.GONE);
        BrushSize_Text.setVisibility(View.GONE);
        BrushSensitive_Text.setVisibility(View.GONE);

        BrushTestSize_Text.setVisibility(View.GONE);
        BrushTestStroke_Text.setVisibility(View.GONE);
        BrushTestSensitivity_Text.setVisibility(View.GONE);

        Brush2_Button.setVisibility(View.GONE);
        CropDone_Button.setVisibility(View.GONE);
        CropCopy_Button.setVisibility(View.GONE);

        CropCancel_Button.setVisibility(View.GONE);
        CropDimensions_TextView.setVisibility(View.GONE);

        Preview_ImageView.setVisibility(View.GONE);
        Preview2_ImageView.setVisibility(View.GONE);

        PreviewMessage_Text.setVisibility(View.GONE);
        PasteMessage_Text.setVisibility(View.GONE);
        MagnifyMessage_Text.setVisibility(View.GONE);
        BrushTestMessage_Text.setVisibility(View.GONE);
        BrushTestDone_Button.setVisibility(View.GONE);

        Paste_Layout.setVisibility(View.GONE);
        PasteDone_Button.setVisibility(View.GONE);
        PasteIncrease_Button.setVisibility(View.GONE);
        PasteDecrease_Button.setVisibility(View.GONE);
        MagnifyDone_Button.setVisibility(View.GONE);
        Center_Button.setVisibility(View.GONE);

        MagnifyMessage_2_Text.setVisibility(View.GONE);

        Shapes_Layout.setVisibility(View.GONE);
        Cartoon_Layout.setVisibility(View.GONE);
        DrawText_EditText.setVisibility(View.GONE);
        DrawTextDone_Button.setVisibility(View.GONE);

        SavePickColor_Button.setVisibility(View.GONE);
        SavePaletteColor_Button.setVisibility(View.GONE);
        SaveColorNo_Button.setVisibility(View.GONE);
        SaveColor_Text.setVisibility(View.GONE);
        radio_group.setVisibility(View.GONE);

        // Hides the magnify seekbar and Center2 as well, which UI_Toolbar_Invisible leaves
        // untouched.
        UI_MagnifyToolbar_Members_Gone();
        TraceBorder_TextView.setVisibility(View.GONE);
        TraceBorder_Done_Button.setVisibility(View.GONE);
        Settings_Layout.setVisibility(View.GONE);
    }

    public void UI_Invisible_At_Start_Set2()
    {
        Remove_CursorSize_SeekBar_And_Button();
    }

    /**
     * Hides ColorRange_seekBar, but UI_Toolbar_Visible does not show it again. It stays hidden
     * until something else shows it.
     */
    public void UI_Toolbar_Invisible()
    {
       UI_ColorLayout_Members_Gone();
       UI_MainToolbar_Members_Gone();
        ColorRange_seekBar.setVisibility(View.GONE);
        Magnify_Button.setVisibility(View.GONE);
        Swipe_Button.setVisibility(View.GONE);
    }

    /**
     * Restores only the Magnify and Swipe buttons from the magnify toolbar. Magnify_seekBar and
     * Center2 keep whatever state they had.
     */
    public void UI_Toolbar_Visible()
    {
        UI_ColorLayout_Members_Visible();
        UI_MainToolbar_Members_Visible();
        Magnify_Button.setVisibility(View.VISIBLE);
        Swipe_Button.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the effect across the band of rows between the last brush position and the touch at
     * (xpos, ypos). The two points are ordered by their screen y before being mapped to bitmap
     * points, so POINT1 is the upper end.
     */
    public void HorizontalEffect_Routine(int xpos,int ypos) {
        Point POINT1, POINT2;
        // Start point of the stroke, before the range is ordered
        Point POINT = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        if (ypos > Brush_LastY) {
            POINT1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
            POINT2 = Get_Bitmap_Point(xpos, ypos);
        } else {
            POINT1 = Get_Bitmap_Point(xpos, ypos);
            POINT2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        }
        // Without the transparency check, a single rectangle spanning the full bitmap width is
        // painted with p. With it, each row is handled separately, always starting from the
        // stroke's original x.
        if (TransparencyCheck_On==false) {
            canvas.drawRect(0, POINT1.y, Working_Bitmap.getWidth(), POINT2.y, p);
        } else {
            // The upper bound is exclusive, so equal y values process no rows. For example, mapped
            // ends at y=80 and y=120 process rows 80 through 119, and row 120 is left alone.
            for (int y = POINT1.y; y < POINT2.y; y++) {
                Horizontal_Effect_The_Bitmap(POINT.x, y);
            }
        }
    }

    /**
     * Column version of HorizontalEffect_Routine. The ends are ordered by screen x, and every
     * column uses the y where the stroke started.
     */
    public void VerticalEffect_Routine(int xpos,int ypos) {
        Point POINT1, POINT2;
        Point POINT = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        if (xpos > Brush_LastX) {
            POINT1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
            POINT2 = Get_Bitmap_Point(xpos, ypos);
        } else {
            POINT1 = Get_Bitmap_Point(xpos, ypos);
            POINT2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        }
        if (TransparencyCheck_On==false) {
            // The band covers the full bitmap height between the two x values.
            canvas.drawRect(POINT1.x, 0, POINT2.x, Working_Bitmap.getHeight(), p);
        } else {
            // The upper bound is exclusive, so a stroke with no horizontal movement changes no
            // columns.
            for (int x = POINT1.x; x < POINT2.x; x++) {
                Vertical_Effect_The_Bitmap(x, POINT.y);
            }
        }
    }

    /**
     * The ends are ordered by x, so POINT1 is the left end, not necessarily the higher one. The
     * rectangle runs from the left end's y down to the bottom of the bitmap.
     */
    public void BottomEffect_Routine(int xpos,int ypos) {
        Point POINT1, POINT2;
        Point POINT = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        if (xpos > Brush_LastX) {
            POINT1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
            POINT2 = Get_Bitmap_Point(xpos, ypos);
        } else {
            POINT1 = Get_Bitmap_Point(xpos, ypos);
            POINT2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        }
        if (TransparencyCheck_On==false) {
            // The top edge comes from the left end of the stroke. For example, a drag from
            // (50,200) to (10,300) fills from y=300 down to the bottom, between x=10 and x=50.
            canvas.drawRect(POINT1.x, POINT1.y, POINT2.x, Working_Bitmap.getHeight(), p);
        } else {
            // Each column in [POINT1.x, POINT2.x) is passed the stroke's starting y, not a y along
            // the stroke.
            for (int x = POINT1.x; x < POINT2.x; x++) {
                Bottom_Effect_The_Bitmap(x, POINT.y);
            }
        }
    }

    /**
     * Same ordering as BottomEffect_Routine, but the rectangle reaches toward the top edge (y=0)
     * from the left end's y.
     */
    public void TopEffect_Routine(int xpos,int ypos) {
        Point POINT1, POINT2;
        Point POINT = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        if (xpos > Brush_LastX) {
            POINT1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
            POINT2 = Get_Bitmap_Point(xpos, ypos);
        } else {
            POINT1 = Get_Bitmap_Point(xpos, ypos);
            POINT2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        }
        if (TransparencyCheck_On==false) {
            // The top argument is the left end's y and the bottom argument is 0, so the two
            // vertical edges are given in reverse order.
            canvas.drawRect(POINT1.x, POINT1.y, POINT2.x, 0, p);
        } else {
            // Each column in [POINT1.x, POINT2.x) is passed the stroke's starting y, so the upward
            // effect begins at the same height in every column.
            for (int x = POINT1.x; x < POINT2.x; x++) {
                Top_Effect_The_Bitmap(x, POINT.y);
            }
        }
    }

    /**
     * Coordinates outside the bitmap are ignored without any error.
     */
    public void Set_Pixel_Color(Bitmap bitmap, int x, int y, int new_color) {
        if(Not_Out_Of_Bounds(x, y, bitmap.getWidth(), bitmap.getHeight())) {
            bitmap.setPixel(x, y, new_color);
        }
    }
    /**
     * p1 is the end with the smaller y. When y equals Brush_LastY the loop runs zero times. Every
     * row is filled from the last brush x, not from an x interpolated along the stroke.
     */
    public void LeftEffect_Routine(int x, int y) {
        Point pb = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        Point p1, p2; boolean R_Min = (y > Brush_LastY);
        if(R_Min) {
            p1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY); p2 = Get_Bitmap_Point(x, y);
        } else {p1 = Get_Bitmap_Point(x, y); p2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);}

        if(!TransparencyCheck_On) {
            canvas.drawRect(p1.x, p1.y, 0, p2.y, p);
        } else {
            for (int Y = p1.y; Y < p2.y; Y++) {
                Left_Effect_The_Bitmap(pb.x, Y);
            }
        }
    }
    public void RightEffect_Routine(int x, int y) {
        Point pb = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        Point p1, p2; boolean R_Min = (y > Brush_LastY);
        if(R_Min) {
            p1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY); p2 = Get_Bitmap_Point(x, y);
        } else {p1 = Get_Bitmap_Point(x, y); p2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);}

        if(!TransparencyCheck_On) {
            canvas.drawRect(p1.x, p1.y, Working_Bitmap.getWidth(), p2.y, p);
        } else {
            for (int Y = p1.y; Y < p2.y; Y++) {
                Right_Effect_The_Bitmap(pb.x, Y);
            }
        }
    }
    /**
     * Fills column X downward from Y, and then upward from Y-1 so that row Y is written only once.
     * With the transparency check on, each direction stops writing once it meets the fill color,
     * and stays stopped after that. With the check off, the whole column is filled. A pixel that
     * cannot be read does not stop the scan.
     */
    public void Vertical_Effect_The_Bitmap(int X, int Y) {

        int bitmap_height = Working_Bitmap.getHeight();
        GetPixel_Class get_pixel = null;
        boolean stop_loop_bottom = false, stop_loop_top = false;
        //Downwards from Y until the fill color is met
        for (int i = Y; i < bitmap_height; i++) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, i);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_bottom = true;
                }
            }
            if(!stop_loop_bottom || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, i, Fill_Color);
            }
        }
        //Upwards from Y until the fill color is met
        for (int j = Y - 1; j >= 0; j--) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, j);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_top = true;
                }
            }
            if(!stop_loop_top || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, j, Fill_Color);
            }
        }
    }
    public void Bottom_Effect_The_Bitmap(int X, int Y) {
        int bitmap_height = Working_Bitmap.getHeight();
        GetPixel_Class get_pixel = new GetPixel_Class();
        boolean stop_loop_bottom = false;
        for (int i = Y; i < bitmap_height; i++) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, i);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_bottom = true;
                }
            }
            if(!stop_loop_bottom || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, i, Fill_Color);
            }
        }
    }
    public void Top_Effect_The_Bitmap(int X, int Y) {
        GetPixel_Class get_pixel = new GetPixel_Class();
        boolean stop_loop_top = false;
        for (int i = Y-1; i >= 0; i--) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, i);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_top = true;
                }
            }
            if(!stop_loop_top || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, i, Fill_Color);
            }
        }
    }
    public void Left_Effect_The_Bitmap(int X, int Y) {
        GetPixel_Class get_pixel = new GetPixel_Class(); boolean stop_loop = false;
        for (int i = X-1; i >= 0; i--) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, i, Y);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop = true;
                }
            }
            if(!stop_loop || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, i, Y, Fill_Color);
            }
        }
    }
    public void Right_Effect_The_Bitmap(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        GetPixel_Class get_pixel = new GetPixel_Class(); boolean stop_loop = false;
        for (int i = X; i < bitmap_width; i++) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, i, Y);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop = true;
                }
            }
            if(!stop_loop || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, i, Y, Fill_Color);
            }
        }
    }
    public void Horizontal_Effect_The_Bitmap(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        int bitmap_height = Working_Bitmap.getHeight();
        GetPixel_Class get_pixel = new GetPixel_Class(); boolean stop_loop_left = false, stop_loop_right = false;
        // With the check off, the whole row is drawn with the current paint instead of being
        // scanned pixel by pixel.
        if(!TransparencyCheck_On) {
            canvas.drawLine(0, Y, Working_Bitmap.getWidth(), Y, p);
        } else {
            //Do right
            for (int i = X; i < bitmap_width; i++) {
                get_pixel = Get_Pixel_Color(Working_Bitmap, i, Y);
                if (get_pixel.Success == true) {
                    if (get_pixel.Color_Out == Fill_Color) {
                        stop_loop_left = true;
                    }
                }
                if (!stop_loop_left || !TransparencyCheck_On) {
                    Set_Pixel_Color(Working_Bitmap, i, Y, Fill_Color);
                }
            }
            //now do left
            for (int j = X - 1; j >= 0; j--) {
                get_pixel = Get_Pixel_Color(Working_Bitmap, j, Y);
                if (get_pixel.Success == true) {
                    if (get_pixel.Color_Out == Fill_Color) {
                        stop_loop_right = true;
                    }
                }
                if (!stop_loop_right || !TransparencyCheck_On) {
                    Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
                }
            }
        }
    }
    /**
     * Walks from X plus the inner cursor radius (at least 10, clamped to the width) back towards
     * X, filling until a pixel matching the start pixel's color is seen, and then fills from that
     * outer edge to the right border. Example: X=100 with radius 4 scans 110 down to 101 and then
     * fills 110 onwards. Nothing is written if the start pixel cannot be read.
     */
    public void TraceBorderFillRight(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        GetPixel_Class get_pixel = Get_Pixel_Color(Working_Bitmap, X, Y);
        int B_Radius = BrushTest.Inner_Cursor_Radius();
        if(B_Radius < 10) {B_Radius = 10;}
        B_Radius = X + B_Radius; if(B_Radius > bitmap_width) {B_Radius = bitmap_width;}
        boolean stop_loop_right = false;
        if(get_pixel.Success) {
            //now do right, from the outer edge back towards X until the start color is met
            for (int j = B_Radius; j > X; j--) {
                GetPixel_Class border_pixel = Get_Pixel_Color(Working_Bitmap, j, Y);
                if (border_pixel.Success == true) {
                    if (Color_Matches(border_pixel.Color_Out, get_pixel.Color_Out)) {
                        stop_loop_right = true;
                    }
                }
                if (!stop_loop_right) {
                    Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
                }
            }
            for (int j = B_Radius; j < bitmap_width; j++) {
                Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
            }
        }
    }
    /**
     * Mirror of TraceBorderFillRight: the edge is X minus the radius, clamped to 0, and the scan
     * runs from the edge up to X-1. After that, everything from the edge down to column 0 is
     * filled.
     */
    public void TraceBorderFillLeft(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        GetPixel_Class get_pixel = Get_Pixel_Color(Working_Bitmap, X, Y);
        int B_Radius = BrushTest.Inner_Cursor_Radius();
        if(B_Radius < 10) {B_Radius = 10;}
        B_Radius = X - B_Radius; if(B_Radius < 0) {B_Radius = 0;}
        boolean stop_loop_left = false;
        int j;
        if(get_pixel.Success) {
            //now do left, from the outer edge towards X until the start color is met
            for (j = B_Radius; j < X; j++) {
                GetPixel_Class border_pixel = Get_Pixel_Color(Working_Bitmap, j, Y);
                if (border_pixel.Success == true) {
                    if (Color_Matches(border_pixel.Color_Out, get_pixel.Color_Out)) {
                        stop_loop_left = true;
                    }
                }
                if (!stop_loop_left) {
                    Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
                }
            }
            for (j = B_Radius; j >= 0; j--) {
                Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
            }
        }
    }
    /**
     * Draws a filled square with side 2*Radius, centred on (x, y), using the current paint.
     */
    public void Brush_At_XY(int x, int y, int Radius) {
        int x1 = x - Radius; int y1 = y - Radius; int x2 = x + Radius; int y2 = y + Radius;
        canvas.drawRect(x1, y1, x2, y2, p);
    }
    /**
     * Stamps one step per unit of the longer axis and moves the shorter axis by the fractional
     * slope, so the stroke has no gaps. Only the magnitudes of x_diff and y_diff are used;
     * direction comes from comparing the endpoints. Example: (0,0) to (2,6) gives slope 1/3 and
     * stamps at x 0,0,1,1,1,2 for y 0..5. The end row itself is never stamped. With both diffs
     * zero the else branch runs no iterations, so the 0/0 slope is never used.
     */
    public void Brush_Line_At_XY(int x1, int y1, int x2, int y2, int x_diff, int y_diff, int Radius) {
        int j;
        if(Math.abs(x_diff) < Math.abs(y_diff)) {
            //y distance is greater than x distance, so step once per y and advance x by the fractional slope
            double slope = Math.abs(((double) x_diff) / ((double) y_diff));
            //now check for negative
            if(x1 > x2) {slope = slope * -1.0;}
            //also check for negative y in terms of start point
            double y_start = 1.0;
            if(y1 < y2) {
            } else {y_start = -1.0;}
            double x_pos = x1;
            for (j = 0; j < Math.abs(y_diff); j++) {
                x_pos = x_pos + slope;
                Brush_At_XY((int) x_pos, (int) y_start * j + y1, Radius);
            }
        } else {
            //x distance is greater than y distance, so step once per x and advance y by the fractional slope
            double slope;
            //now check for negative x in terms of start point
            double x_start = 1.0;
            if(x1 < x2) {
            } else {x_start = -1.0;}
            slope = Math.abs(((double) y_diff) / ((double) x_diff));
            //now check for negative y
            if(y1 > y2) {slope = slope * -1.0;}
            double y_pos = y1;
            for (j = 0; j < Math.abs(x_diff); j++) {
                y_pos = y_pos + slope;
                Brush_At_XY((int) x_start * j + x1, (int) y_pos, Radius);
            }
        }
    }
    /**
     * These button handlers differ only in whether the fill is bounded by border colors, which
     * uses FloodFill2, or by the start color, which uses FloodFill.
     */
    public void FloodFill_Normal(View v) {Floodfill_TransparencyCheck_On = false; FloodFillRoutine();}
    public void Precision_FloodFill_Normal(View v) {Floodfill_TransparencyCheck_On = false; Precision_FloodFillRoutine();}
    public void FloodFill_UsingBorderColors(View v) {Floodfill_TransparencyCheck_On = true; FloodFillRoutine();}
    public void SetupUI_FloodFill_UsingBorderColors(View v) {SetUp_Floodfill_UsingBorderColors();}
    public void SetUp_Floodfill_UsingBorderColors() {
        TurnOn_FloodFill_TransparencyCheck_Routine();

        TransparencyCheck_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.star_unfilled));
        FloodFill_On = true;

        UI_Toolbar_Invisible();
        UI_FloodFill_Toolbar_Visible();
    }
    public void FloodFillRoutine() {
        // FloodFill_Done works as a busy flag. A second request while a fill is running is ignored
        // until the worker sets it back to true.
        if (FloodFill_Done) {
            FloodFill_Done = false;

            // The snapshot is taken before the fill so Undo returns to the unfilled image.
            Save_Last_Bitmap(CBitmap);
            Done_Brushing_Set();
            MyImageView.setImageBitmap(Working_Bitmap);
            //Last touched location in image coordinates and the color and transparency of the starting pixel
            BP = new Point(Last_Cursor_X, Last_Cursor_Y);
            TColor = Pixel_Start;
            // Called before Transparent_Start is read in the checks below.
            Pixel_Transparent_Flag(TColor);

            boolean interact_rel_transparent = (Transparent_Start && (Fill_Color_TransparentFlag));
            boolean interact_rel_transparent_primary_equal_color = (TColor == Fill_Color);
            boolean interact_rel_Transparent_flag_equal = (Transparent_Start == Fill_Color_TransparentFlag);
            // Nothing would change if the start pixel already has the fill color and the same
            // transparency, or if both are transparent, so the fill is skipped and the UI is
            // restored at once.
            if (((interact_rel_transparent_primary_equal_color) && interact_rel_Transparent_flag_equal) || interact_rel_transparent) {
                FloodFill_Done = true;
                FloodFill_Done_Routine();
            } else {
                Progress_Bar.setVisibility(View.VISIBLE);
                // The fill runs off the UI thread on Working_Bitmap, and the view refresh is
                // posted back with runOnUiThread because views may only be touched there.
                new Thread(new Runnable() {
                    public void run() {
                        if(Floodfill_TransparencyCheck_On) {
                            FloodFill2(Working_Bitmap, BP, MainActivity.Fill_Color);
                        } else {
                            FloodFill(Working_Bitmap, BP, TColor, MainActivity.Fill_Color);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                FloodFill_Done_Routine();
                            }
                        });
                        FloodFill_Done = true;
                    }
                }).start();
            }
        }
    }
    public void Precision_FloodFillRoutine() {
        if (FloodFill_Done) {
            FloodFill_Done = false;

            Save_Last_Bitmap(CBitmap);

            MyImageView.setImageBitmap(Working_Bitmap);
            //Last touched location in image coordinates and the color and transparency of the starting pixel
            BP = new Point(Last_Cursor_X, Last_Cursor_Y);
            TColor = Pixel_Start;
            Pixel_Transparent_Flag(TColor);

            boolean interact_rel_transparent = (Transparent_Start && (Fill_Color_TransparentFlag));
            boolean interact_rel_transparent_primary_equal_color = (TColor == Fill_Color);
            boolean interact_rel_Transparent_flag_equal = (Transparent_Start == Fill_Color_TransparentFlag);
            if (((interact_rel_transparent_primary_equal_color) && interact_rel_Transparent_flag_equal) || interact_rel_transparent) {
                FloodFill_Done = true;
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        if(Floodfill_TransparencyCheck_On) {
                            FloodFill2(Working_Bitmap, BP, MainActivity.Fill_Color);
                        } else {
                            FloodFill(Working_Bitmap, BP, TColor, MainActivity.Fill_Color);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                        FloodFill_Done = true;
                    }
                }).start();
            }
        }
    }
    public void FloodFill_Done_Routine() {
        MyImageView.setImageBitmap(Working_Bitmap);
        Progress_Bar.setVisibility(View.GONE);
        Brush_SetUp(true, true);
    }
    //Clamps the point into the bitmap bounds
    public Point Check_Bounds_And_Correct(int x, int y, int width, int height) {
        Point point = new Point();
        if(x < 0) {x = 0;}
        if(x > width - 1) {x = width - 1;}
        if(y < 0) {y = 0;}
        if(y > height - 1) {y = height - 1;}
        point.set(x, y);
        return point;
    }
    //Clamps x and y into the given min/max range, returned as {x, y}
    public int[] Check_Bounds_And_Correct_Them(int x, int y, int min_x, int min_y, int max_x, int max_y) {
        int[] corrected = {0, 0};
        if(x < min_x) {x = min_x;}
        if(x > max_x) {x = max_x;}
        if(y < min_y) {y = min_y;}
        if(y > max_y) {y = max_y;}
        corrected[0] = x;
        corrected[1] = y;
        return corrected;
    }
    /**
     * The view shows the loaded bitmap while edits go to a mutable copy. CBitmap and
     * Working_Bitmap are that same object, and the canvas draws into it. CBitmap must be set
     * before the brush defaults are reset, because they read its size. The new queue then holds
     * this image as its only undo entry.
     */
    public void Set_Bitmap_And_Reset_Que(String newBitmapName) {
        Bitmap temp_bitmap = getBitmap(newBitmapName);
        MyImageView.setImageBitmap(temp_bitmap); CBitmap = temp_bitmap.copy(temp_bitmap.getConfig(), true); CBitmap.setHasAlpha(true); Working_Bitmap = CBitmap;
        canvas = new Canvas(Working_Bitmap); bitmapID_q = null; bitmapID_q = new LinkedList<String>();
        Reset_Brush_Defaults_AndSet_ShapeStroke();
        Save_Last_Bitmap(CBitmap);
    }
    /**
     * A negative brush stroke is clamped to 0.
     */
    public int Reset_ShapeButtonStroke() {
        int new_shape_stroke = 0;
        new_shape_stroke = Brush_Stroke;
        if(new_shape_stroke < 0) {new_shape_stroke = 0;}
        return new_shape_stroke;
    }
    /**
     * Uses 10% of the longer side, at least 1. Example: 640x480 gives 64, and 5x3 gives 1.
     */
    public int Get_Default_Shape_Stroke(int width, int height) {
        int new_shape_stroke = 0;
        if(width > height) {
            new_shape_stroke = (int) (((double) width) * 0.1);
        } else {
            new_shape_stroke = (int) (((double) height) * 0.1);
        }
        if(new_shape_stroke < 1) {
            new_shape_stroke = 1;
        }
        return new_shape_stroke;
    }
    public void Reset_Brush_Defaults_AndSet_ShapeStroke() {
        //Resetting Default Size and Sensitivity
        Reset_Brush_Defaults();
        //Setting Shape Stroke Defaults
        ShapeButtonStroke = Reset_ShapeButtonStroke();
    }
    public void Reset_Brush_Defaults() {
        Brush_Size = Get_Default_Brush_Size(CBitmap.getWidth(), CBitmap.getHeight());
        Brush_Stroke = Get_Default_Brush_Stroke(CBitmap.getWidth(), CBitmap.getHeight());
        // The outer cursor radius is always ten times the inner one.
        Outer_Cursor_Radius = BrushTest.Inner_Cursor_Radius() * 10;
        BrushSize_Text.setText(Get_BrushSize_String(Brush_Size)); BrushSensitive_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTestSize_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTestStroke_Text.setText(Get_BrushStroke_String(Brush_Stroke));
        BrushTestSensitivity_Text.setText(Get_BrushSensitivity_String(1, true));
        BrushSensitive_Text.setText(Get_BrushSensitivity_String(1, false));
    }
    public String Get_BrushSize_String(int number) {return ("Size: ").concat(String.valueOf(number));}
    public String Get_BrushStroke_String(int number) {return ("Stroke: ").concat(String.valueOf(number));}
    public String Get_BrushSensitivity_String(int number, boolean Sensitivity) {String sensitivity_string = "";
        // The shown value is inverted: Max_Sensitivity+1-number, so passing 1 shows
        // Max_Sensitivity.
        if (Sensitivity) {sensitivity_string = "Sensitive: ";} else {sensitivity_string = "Sens:";} return (sensitivity_string).concat(String.valueOf(BrushTest.Max_Sensitivity+1-number));}
    /**
     * Each saved entry holds the state from before an edit, so popping the last one restores it.
     * Its file is deleted once it has been loaded. The old dimensions are read before CBitmap is
     * replaced so that a size change can be detected. Synchronized with Save_Last_Bitmap, which
     * worker threads call too.
     */
    public synchronized void Undo() {
        if (bitmapID_q.size() > 0) {
            Done_Brushing_Set();
            //Getting current bitmap dimensions
            int current_bitmap_width = CBitmap.getWidth();
            int current_bitmap_height = CBitmap.getHeight();
            //Get bitmap based on Last Id from the Que
            String bitmap_id = bitmapID_q.removeLast();
            //Set in canvas and delete the stored file
            final Bitmap current_bitmap = getBitmap(bitmap_id);
            Delete_File_From_Internal_Storage(bitmap_id);
            CBitmap = current_bitmap.copy(current_bitmap.getConfig(), true); CBitmap.setHasAlpha(true); Working_Bitmap = CBitmap;
            canvas = new Canvas(Working_Bitmap); MyImageView.setImageBitmap(CBitmap);
            //Remember the id now at the end of the Que, or none
            String most_recent_id_string = bitmapID_q.peekLast();
            if(most_recent_id_string != null) {
                RecentBitmap_ID = most_recent_id_string;
            } else {RecentBitmap_ID = "";}
            // An empty string is stored when the queue has become empty.
            Save_Last_BitmapID(RecentBitmap_ID);
            //Re-center only when the restored bitmap has other dimensions
            if(CBitmap.getWidth() == current_bitmap_width && CBitmap.getHeight() == current_bitmap_height) {
                Brush_SetUp(true, true);
            } else {
                Brush_SetUp(false, true);
                CenterTheImage();
                MyImageView.setImageBitmap(Working_Bitmap);
            }
        }
    }
    public void Save_Last_Bitmap_OnThread(Bitmap Bitmap_To_Save) {
        // Copied here, before the caller goes on to change the picture in place; the worker only
        // writes the copy, so Undo brings back the picture as it was.
        final Bitmap Snapshot = Bitmap_To_Save.copy(Bitmap_To_Save.getConfig(), true);
        new Thread(new Runnable() {
            public void run() {
                Save_Last_Bitmap(Snapshot);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Runs on the UI thread once the snapshot has been written. The tone plays
                        // for 150 ms; its native player is released after it.
                        final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                        tone.startTone(44, 150);
                        new Handler().postDelayed(new Runnable() {
                            public void run() { tone.release(); }
                        }, 200);
                    }
                });
            }
        }).start();
    }
    /**
     * The counter is pre-incremented to give each snapshot a new name, and it is rolled back if
     * the save fails. Because of this, the queue holds only names whose files were written. The
     * copy keeps later drawing into Bitmap_Image out of the snapshot. Synchronized, as worker
     * threads and the UI thread both queue snapshots.
     */
    public synchronized void Save_Last_Bitmap(Bitmap Bitmap_Image) {
        int bitmap_width = Bitmap_Image.getWidth();
        int bitmap_height = Bitmap_Image.getHeight();
        L_CBitmap = Bitmap_Image.copy(Bitmap_Image.getConfig(), true);
        L_CBitmap.setHasAlpha(true);
        String bitmap_name = ("Bitmap").concat(String.valueOf(++Bitmap_Counter)).concat(".png");
        Boolean file_saved = Save_Bitmap_To_Internal_Storage(L_CBitmap, bitmap_name);
        if(file_saved) {
            bitmapID_q.offerLast(bitmap_name); //Queing Bitmap ID
            Save_Last_BitmapID(bitmap_name);
        } else {
            --Bitmap_Counter;
        }
    }
    public void Save_Last_BitmapID(String Bitmap_ID_ToSave) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        editor.putString(RecentBitmapSaved_FieldName, Bitmap_ID_ToSave);
        // commit writes synchronously, so the id is stored before the method returns.
        editor.commit();
    }
    public void Save_ColorID(int ColorID, String FieldName) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        editor.putInt(FieldName, ColorID);
        editor.commit();
    }

  static Canvas canvas = null;

  public void Set_Circle_Color(Bitmap b, Canvas c, int x, int y, int radius, int color) {

    if (Not_Out_Of_Bounds(x, y, b.getWidth(), b.getHeight())) {
      c.drawCircle(x, y, radius, p);
    }

  }

  public void Draw_Rectangle_Color(Bitmap b, Canvas c, int x, int y, int radius, int color) {

    if (Not_Out_Of_Bounds(x, y, b.getWidth(), b.getHeight())) {
      c.drawRect(x - radius, y - radius, x + radius, y + radius, p);
    }

  }

  public void Draw_Left_Horizontal_Line(Bitmap b, int SX, int EX, int y) {

    // Only EX is checked; the line stops at column 0, as setPixel rejects coordinates outside.
    if (Not_Out_Of_Bounds(EX, y, b.getWidth(), b.getHeight())) {
      for (int X = EX; X >= Math.max(SX, 0); X--) {
        b.setPixel(X, y, Fill_Color);
      }
    }

  }

  public void Draw_Right_Horizontal_Line(Bitmap b, int SX, int y, int Len) {

    // Only SX is checked; the line stops at the bitmap's right edge.
    if (Not_Out_Of_Bounds(SX, y, b.getWidth(), b.getHeight())) {
      for (int X = SX; X < Math.min(SX + Len, b.getWidth()); X++) {
        b.setPixel(X, y, Fill_Color);
      }
    }

  }

  public GetPixel_Class Get_Pixel_Color(Bitmap b, int x, int y) {
    GetPixel_Class Pixel_Return_Class = new GetPixel_Class();

    if (Not_Out_Of_Bounds(x, y, b.getWidth(), b.getHeight())) {
      Pixel_Return_Class.Color_Out = b.getPixel(x, y);
      Pixel_Return_Class.Success = true;
    } else {
      Pixel_Return_Class.Success = false;
    }

    return Pixel_Return_Class;
  }

  /**
   * The longer side divided by Brush_Divider, rounded down, with a minimum of 1. With a divider of
   * 40, a 1080 x 1920 canvas gives 48.
   */
  public int Get_Default_Brush_Size (int CanvasWidth, int CanvasHeight) {

    int Default_Brush_Size = 0;

    if (CanvasWidth > CanvasHeight) {
      Default_Brush_Size = (int) ((double) CanvasWidth / BrushTest.Brush_Divider);
    } else {
      Default_Brush_Size = (int) ((double) CanvasHeight / BrushTest.Brush_Divider);
    }

    if (Default_Brush_Size < 1) {
      Default_Brush_Size = 1;
    }

    return Default_Brush_Size;
  }

  /**
   * Same formula as Get_Default_Brush_Size: the longer side over Brush_Divider, with a minimum of
   * 1.
   */
  public int Get_Default_Brush_Stroke (int CanvasWidth, int CanvasHeight) {

    int Default_Brush_Stroke = 0;

    if (CanvasWidth > CanvasHeight) {
      Default_Brush_Stroke = (int) ((double) CanvasWidth / BrushTest.Brush_Divider);
    } else {
      Default_Brush_Stroke = (int) ((double) CanvasHeight / BrushTest.Brush_Divider);
    }

    if (Default_Brush_Stroke < 1) {
      Default_Brush_Stroke = 1;
    }

    return Default_Brush_Stroke;
  }

  public void ChooseImage_Routine () {

    Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(gintent, LOAD_IMAGE_RESULTS);
  }

  public void Set_PickColor_Pixels_To_FillColor (int PixelToChange, Bitmap Working_Bitmap) {
    int Height = Working_Bitmap.getHeight(), Width = Working_Bitmap.getWidth(), Image_Portions_Modified = 0;

    // Each pixel is visited once, so a pixel already set to Fill_Color is never tested again, even
    // if Fill_Color is within range of PixelToChange.
    for (int OuterColumn_X = 0; OuterColumn_X < Width; OuterColumn_X++){ //Outer Column is X as it is the Primary Resolution
      for (int InnerRow_Y = 0; InnerRow_Y < Height; InnerRow_Y++){

        if (Color_Matches(Working_Bitmap.getPixel(OuterColumn_X, InnerRow_Y), PixelToChange)){
          Set_Pixel_Color(Working_Bitmap, OuterColumn_X, InnerRow_Y, Fill_Color);
          // The counter is passed in and returned so the display refreshes at intervals during a
          // long scan.
          Image_Portions_Modified = Show_Image_At_Interval(Image_Portions_Modified);
        }

      }
    }

  }

  public boolean Color_In_Range(int Color_To_Check, int Color_To_Compare){

    if (Color_Matches(Color_To_Check, Color_To_Compare)) {
      return  true;
    }

    return false;
  }

  // Note the argument order: red, blue, green.
  public boolean Color_Matches(int CurrentColor, int Red, int Blue, int Green) {
    boolean Is_A_Match = true;

    // Each channel must lie in [value - Color_Range, value + Color_Range): the low end counts, the
    // high end does not. With Color_Range 10 and Red 100, reds 90 to 109 match. With Color_Range 0
    // no color can match.
    if (Color.red(CurrentColor) >= (Red - Color_Range)){
      if (Color.red(CurrentColor) < (Red + Color_Range)){
      } else {
        Is_A_Match = false;
      }
    } else {
      Is_A_Match = false;
    }

    if (Is_A_Match){
      if (Color.blue(CurrentColor) >= (Blue - Color_Range)){
        if (Color.blue(CurrentColor) < (Blue + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match){
      if (Color.green(CurrentColor) >= (Green - Color_Range)){
        if (Color.green(CurrentColor) < (Green + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match) {
      // Color.rgb builds a fully opaque color, so the pixel is compared with the transparency flag
      // of an opaque color. The arguments are reordered here to the red, green, blue order
      // Color.rgb takes.
      if (Pixel_Transparent_Flag(CurrentColor) != Pixel_Transparent_Flag(Color.rgb(Red, Green, Blue))) {
        Is_A_Match = false;
      }
    }

    return Is_A_Match;
  }

  public boolean Color_Matches_Borders(int CurrentColor) {

    int [] Border_Colors = { SavedColor_ID, SavedColor2_ID, SavedColor3_ID, SavedColor4_ID};
    boolean Is_A_Match = false;

    int Array_Number = 0;
    // Stops at the first saved color that matches. All four slots are always compared, whether or
    // not a color was ever saved in them.
    while (Array_Number < Border_Colors.length && !Is_A_Match){
      if (Color_Matches(CurrentColor,Border_Colors[Array_Number])) {
        Is_A_Match = true;
      }
      ++ Array_Number;
    }

    return Is_A_Match;
  }

  public boolean Color_Matches(int CurrentColor, int Compare_Color) {
    boolean Is_A_Match = true;
    int Red = Color.red(Compare_Color), Blue = Color.blue(Compare_Color), Green = Color.green(Compare_Color);

    if (Color.red(CurrentColor) >= (Red - Color_Range)){
      if (Color.red(CurrentColor) < (Red + Color_Range)){
      } else {
        Is_A_Match = false;
      }
    } else {
      Is_A_Match = false;
    }

    if (Is_A_Match){
      if (Color.blue(CurrentColor) >= (Blue - Color_Range)){
        if (Color.blue(CurrentColor) < (Blue + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match){
      if (Color.green(CurrentColor) >= (Green - Color_Range)){
        if (Color.green(CurrentColor) < (Green + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match) {
      // Even with every channel in range, both colors must agree on Pixel_Transparent_Flag.
      if (Pixel_Transparent_Flag(CurrentColor) != Pixel_Transparent_Flag(Compare_Color)) {
        Is_A_Match = false;
      }
    }

    return Is_A_Match;
  }

  public void Add_Image_To_Gallery (Bitmap Bitmap_For_Gallery, String fname) {
    boolean save = false;

    // Android 9.0 or higher Requires a different Method.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      // ACTION_CREATE_DOCUMENT returns the chosen location later as an activity result. The bitmap
      // and name are kept in fields so they are still at hand then.
      Bmp_OnActivity = Bitmap_For_Gallery;
      fname_OnActivity = fname;

      Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/png");

      intent.putExtra(Intent.EXTRA_TITLE, fname);

      startActivityForResult(intent, SAVE_IMAGE_RESULTS);

    } else {

      String yourRealPath = Environment.getExternalStorageDirectory().toString();

      File Android_Filesystem = new File(yourRealPath + "/Download");
      Android_Filesystem.mkdirs();

      File file = new File(Android_Filesystem, fname);
      // An existing file with the same name is deleted first, so the new PNG replaces it.
      if (file.exists()) file.delete();

      try (OutputStream fOut = new FileOutputStream(file)) {
        // PNG is lossless, so the quality value of 90 has no effect on the output.
        Bitmap_For_Gallery.compress(Bitmap.CompressFormat.PNG, 90, fOut);
        fOut.flush();
        save = true;
      } catch (Exception e) {
      }

      // Any exception leaves save false. The media scan only runs for a file that was fully
      // written.
      if (save) {
        Scan_File(file.getAbsolutePath());
        Toast.makeText(getApplicationContext(), "Image Saved in Download", Toast.LENGTH_SHORT).show();

      } else {
        Toast.makeText(getApplicationContext(), "Could Not Save Image at: " + yourRealPath + "/Download", Toast.LENGTH_SHORT).show();
      }
    }

  }

  public String TimeStamp () {
    // A whole millisecond count has no fraction, and "#.##" uses no grouping, so the result is a
    // plain string of digits.
    DecimalFormat df = new DecimalFormat("#.##");
    df.setRoundingMode(RoundingMode.DOWN);
    return df.format(System.currentTimeMillis());
  }

  private void Scan_File (String Filename) {
    MediaScannerConnection.scanFile(this,
      new String[]{ Filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
        public void onScanCompleted(String path, Uri uri) {
          // Called on a worker thread; a toast needs the UI thread.
          runOnUiThread(new Runnable() {
            public void run() {
              Toast.makeText(getApplicationContext(), "ExternalStorage -> uri=" + uri, Toast.LENGTH_SHORT).show();
            }});
        }
      });
  }

  public void Set_Red_Green_Blue_And_Color_Text(int x, int y) {

    // The color is read on the calling thread. Only the view updates are posted to the UI thread.
    Set_Red_Green_Blue(x, y);

    runOnUiThread (new Runnable() {
      public void run() {

        // A transparent pick shows Transparent_bitmapDrawable rather than the raw pixel color.
        if (Transparent_Start) {
          Color_Text.setBackground(Transparent_bitmapDrawable);
          SavePickColor_Button.setBackground(Transparent_bitmapDrawable);

        } else {
          Color_Text.setBackgroundColor(Pixel_Start);
          SavePickColor_Button.setBackgroundColor(Pixel_Start);

        }

      }});

  }

  public void Set_Red_Green_Blue(int x, int y) {

    // x and y must lie inside Working_Bitmap, because getPixel throws for coordinates outside it.
    Pixel_Start = Working_Bitmap.getPixel(x, y);
    Red_Start = Color.red(Pixel_Start);
    Green_Start = Color.green(Pixel_Start);
    Blue_Start = Color.blue(Pixel_Start);
    Transparent_Start = Pixel_Transparent_Flag(Pixel_Start);

  }

  public void Do_Function(FunctionShell_Class function_info) {

    // A NameID not listed here does nothing.
    if (function_info.NameID == FunctionShell_Class.Set_PickColor_Pixels_To_FillColor){
      Set_PickColor_Pixels_To_FillColor(Pixel_Start, Working_Bitmap);

    } else if (function_info.NameID == FunctionShell_Class.Bitmap_Color_Shaded){
      Bitmap_Color_Shaded(function_info.info_string);

    } else if (function_info.NameID == FunctionShell_Class.CartoonRoutine){
      CartoonRoutine(function_info.info_string);

    } else if (function_info.NameID == FunctionShell_Class.LightenOrDarkenBitMap){
      LightenOrDarkenBitMap(Working_Bitmap, function_info.info_boolean);

    } else if (function_info.NameID == FunctionShell_Class.CropDone){
      CropDone();

    } else if (function_info.NameID == FunctionShell_Class.RotateFlip){
      RotateFlip(function_info.info_int);

    } else if (function_info.NameID == FunctionShell_Class.PasteCursorArea){
      PasteCursorArea();

    } else if (function_info.NameID == FunctionShell_Class.PaintRoutine){
      PaintRoutine(function_info.info_int, function_info.info_int2);

    } else if (function_info.NameID == FunctionShell_Class.PasteCursorAreaTile){
      PasteCursorAreaTile();

    } else if (function_info.NameID == FunctionShell_Class.RectCrop){
      RectCrop();

    } else if (function_info.NameID == FunctionShell_Class.DrawTextRoutine){
      DrawTextRoutine();

    } else if (function_info.NameID == FunctionShell_Class.instantCrop){
      instantCrop();

    }

  }

  public void Do_Function_UI(FunctionShell_Class function_info){

    // A UI_NameID not listed here does nothing.
    if (function_info.UI_NameID == FunctionShell_Class.CropDone_UI){
      CropDone_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.RotateFlip_UI){
      RotateFlip_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.PasteCursorArea_UI){
      PasteCursorArea_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.PaintRoutine_UI){
      PaintRoutine_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.instantCrop_UI){
      instantCrop_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.RectCrop_UI){
      RectCrop_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.DrawTextRoutine_UI){
      DrawTextRoutine_UI(function_info.info_boolean);

    }

  }

  public void FunctionShell (final FunctionShell_Class function_info){

    // With no UI step, this method itself shows the progress bar before the work and hides it
    // afterwards.
    if (function_info.UI_NameID == FunctionShell_Class.No_Function){
      Done_Brushing_Set();
      MyImageView.setImageBitmap(Working_Bitmap);
      Progress_Bar.setVisibility(View.VISIBLE);
    }

    // The snapshot is taken before Do_Function runs, so it holds the image as it was before the
    // change.
    Save_Last_Bitmap_OnThread(CBitmap);
    Do_Function(function_info);

    // Views may only be touched on the UI thread, so the result is shown from here.
    runOnUiThread (new Runnable() {
      public void run() {

        if (function_info.UI_NameID != FunctionShell_Class.No_Function){

          Do_Function_UI(function_info);

        } else {

          MyImageView.setImageBitmap(Working_Bitmap);
          Progress_Bar.setVisibility(View.GONE);
          Brush_SetUp(true, true);

        }

      }});
  }

  public void Switch_Pixels_Colors (View view) {

    FunctionShell_Class function_info = CreateFunction(FunctionShell_Class.Set_PickColor_Pixels_To_FillColor);
    FunctionShell(function_info);

  }

  public void Bitmap_Color_Shaded(String ColorString) {
    int color = 1;

    // Any other string keeps the red setting.
    if(ColorString.equals("red")){
      color = 1;
    } else if(ColorString.equals("green")){
      color = 2;
    } else if(ColorString.equals("blue")){
      color = 3;
    }

    CBitmap = Bitmap_ColorShaded(color, CBitmap);
    // Working_Bitmap and the shared canvas are rebound to the new bitmap, so later drawing lands
    // on it and not on the bitmap it replaced.
    Working_Bitmap = CBitmap;
    canvas = new Canvas(Working_Bitmap);

  }

  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }

  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID, int info_int){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_int = info_int;
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }


  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID, int info_int, int info_int2){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_int = info_int;
    function_info.info_int2 = info_int2;
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }

  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID, boolean Boolean_Info){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_boolean = Boolean_Info;
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }

  /**
   * Fields not set here keep their Java defaults: 0, false or null.
   */
  public FunctionShell_Class CreateFunction (int NameID){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public FunctionShell_Class CreateFunction (int NameID, boolean Boolean_Info){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_boolean = Boolean_Info;
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public FunctionShell_Class CreateFunction (int NameID, int info_int){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_int = info_int;
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public FunctionShell_Class CreateFunction (int NameID, String ColorString){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_string = ColorString;
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public void BitmapColorShaded (View view) {
    String ColorString = view.getTag().toString(); // The view's tag names the color to keep

    FunctionShell_Class function_info = CreateFunction(FunctionShell_Class.Bitmap_Color_Shaded, ColorString);
    FunctionShell(function_info);

  }

  public Bitmap Bitmap_ColorShaded(int color, Bitmap CBitmap) {


    Paint paint_brush = new Paint();

    float[] red = {
      1, 0, 0, 0, 0, // Keep Red Only.
      0, 0, 0, 0, 0,
      0, 0, 0, 0, 0,
      0, 0, 0, 1, 0
    };

    float[] green = {
      0, 0, 0, 0, 0, // Keep Green Only.
      0, 1, 0, 0, 0,
      0, 0, 0, 0, 0,
      0, 0, 0, 1, 0
    };

    float[] blue = {
      0, 0, 0, 0, 0, // Keep Blue Only.
      0, 0, 0, 0, 0,
      0, 0, 1, 0, 0,
      0, 0, 0, 1, 0
    };

    float[] color_matrix = red; // Red unless green or blue is asked for.

    switch (color) {
      case 2:
        color_matrix = green;
        break;
      case 3:
        color_matrix = blue;
        break;
    }

    ColorMatrixColorFilter color_matrix_to_Sepia = new ColorMatrixColorFilter(color_matrix);
    paint_brush.setColorFilter(color_matrix_to_Sepia);

    Bitmap New_Bitmap = Bitmap.createBitmap(CBitmap, 0, 0, CBitmap.getWidth(), CBitmap.getHeight());

    Canvas canvas = new Canvas(New_Bitmap);
    canvas.drawBitmap(New_Bitmap, 0, 0, paint_brush);

    // copy(..., true) returns a mutable bitmap, so later setPixel calls and canvases can write to
    // the result.
    return New_Bitmap.copy(New_Bitmap.getConfig(), true);

  }

  public void Brush_OnOff (View view) {

    Drawing_Tool = Brush;
    int Size = Brush_Size;
    BrushSize_Text.setText(Get_BrushSize_String(Size));
    BrushSensitive_Text.setText(Get_BrushSensitivity_String(BrushTest.Sensitivity, false));
    Brush_On_Off();

  }

  public void Pencil_OnOff (View view) {

    Drawing_Tool = Pencil;
    int Size = Pencil_Size;
    BrushSize_Text.setText(Get_BrushSize_String(Size));
    Brush_On_Off();

  }

  public void Finger_Draw (View view) {

    MagnifyEdit_Just_Edit_Portion = false;
    // The cursor radius is set before MagnifyEdit opens, so the size label matches the cursor from
    // the start.
    MagnifyEdit_FingerCursor_Radius = BrushTest.Inner_Cursor_Radius();
    MagnifyEdit_FingerCursorSize_TextView.setText("Size: " + Integer.toString(MagnifyEdit_FingerCursor_Radius));
    MagnifyEdit("Draw with Finger", true);
  }
    static int Pixel_Start = 0,Fill_Color = 0,SavedColor_ID=0,SavedColor2_ID=0,SavedColor3_ID=0,SavedColor4_ID=0;
    /**
     * Toggles brush mode. Turning it off restores the toolbar and hides the brush controls.
     * Turning it on shows them but keeps them disabled until the background save finishes.
     */
    public void Brush_On_Off(){
        if(Brush_On){
            Brush_On = false;
            UI_Visible_After_Picked_Image_Set1(); BrushMessage_Text.setVisibility(View.GONE);
            BrushSize_Increase_Button.setVisibility(View.GONE);BrushSize_Decrease_Button.setVisibility(View.GONE);
            BrushSensitive_Increase_Button.setVisibility(View.GONE);BrushSensitive_Decrease_Button.setVisibility(View.GONE);
            BrushSize_Text.setVisibility(View.GONE);BrushSensitive_Text.setVisibility(View.GONE);Brush2_Button.setVisibility(View.GONE);
        }else{
            Brush_On = true; UI_Invisible_At_Start_Set1();UI_ColorLayout_Members_Visible();
            ColorPicker_Button.setVisibility(View.VISIBLE);
            Settings_Button.setVisibility(View.VISIBLE); BrushMessage_Text.setVisibility(View.VISIBLE);
            BrushSize_Increase_Button.setVisibility(View.VISIBLE);BrushSize_Decrease_Button.setVisibility(View.VISIBLE);
            BrushSensitive_Increase_Button.setVisibility(View.VISIBLE);BrushSensitive_Decrease_Button.setVisibility(View.VISIBLE);
            BrushSize_Text.setVisibility(View.VISIBLE);BrushSensitive_Text.setVisibility(View.VISIBLE);Brush2_Button.setVisibility(View.VISIBLE);
            MyImageView.setEnabled(false);BrushSize_Increase_Button.setEnabled(false);
            BrushSize_Decrease_Button.setEnabled(false);BrushSensitive_Increase_Button.setEnabled(false);
            BrushSensitive_Decrease_Button.setEnabled(false);Brush2_Button.setEnabled(false);
            BrushMessage_Text.setText("Please Wait.."); Progress_Bar.setVisibility(View.VISIBLE);
            // Saving the bitmap runs off the UI thread. The brush controls and the image view stay
            // disabled until it finishes, so no drawing can start on a bitmap still being saved.
            new Thread(new Runnable() {
                public void run() {
                    // a potentially time consuming task
                    Save_Last_Bitmap(CBitmap);
                    // View changes must go back to the UI thread once the save is done.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            MyImageView.setEnabled(true); BrushSize_Increase_Button.setEnabled(true);
                            BrushSize_Decrease_Button.setEnabled(true);
                            BrushSensitive_Increase_Button.setEnabled(true); BrushSensitive_Decrease_Button.setEnabled(true);
                            Brush2_Button.setEnabled(true);
                            // The message reflects whichever drawing tool is currently selected.
                            if (Drawing_Tool == Brush) BrushMessage_Text.setText("Brush Now");
                            else BrushMessage_Text.setText("Pencil Now");
                            Progress_Bar.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        }
    }
    public void Horizontal_Effect_OnOff(View view) {
        if (!Horizontal_Effect_On) {
            // Horizontal, vertical and half effects are mutually exclusive. Tapping the one
            // already active changes nothing.
            Horizontal_Effect_On = true; Vertical_Effect_On = false;Half_Effect_On=false;
            Horizontal_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.horizontal_underline));
            Vertical_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.vertical));
            Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.left));
        }
    }
    public void Vertical_Effect_OnOff(View view) {
        if (!Vertical_Effect_On) {
            Vertical_Effect_On = true; Horizontal_Effect_On = false;Half_Effect_On=false;
            Vertical_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.vertical_underline));
            Horizontal_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.horizontal));
            Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.left));
        }
    }
    public void Turn_Off_Paint_Other_Flags(){
        Horizontal_Effect_On = false; Vertical_Effect_On = false; Half_Effect_On=false;TransparencyCheck_On = false; }
    public void Turn_Off_Paint_UI(){
        TransparencyCheck_Button.setBackground(ContextCompat.getDrawable(this,R.drawable.star_unfilled));
        Vertical_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.vertical)); Horizontal_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.horizontal));
        Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.left));
        UI_Visible_After_Picked_Image_Set1();
        Horizontal_Effect_Button.setVisibility(View.GONE); Vertical_Effect_Button.setVisibility(View.GONE); Half_Effect_Button.setVisibility(View.GONE);
        TransparencyCheck_Button.setVisibility(View.GONE);
        Back_Button.setVisibility(View.GONE);
    }
    public void Turn_On_Paint_UI(){
        Horizontal_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.horizontal_underline));
        UI_Toolbar_Invisible();
        Horizontal_Effect_Button.setVisibility(View.VISIBLE);
        Vertical_Effect_Button.setVisibility(View.VISIBLE); Half_Effect_Button.setVisibility(View.VISIBLE);
        Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.left));
        TransparencyCheck_Button.setVisibility(View.VISIBLE);
        Back_Button.setVisibility(View.VISIBLE);
        Color_Text.setVisibility(View.VISIBLE); ColorDivider_Text.setVisibility(View.VISIBLE);
        Color_Button.setVisibility(View.VISIBLE); Palette_Button.setVisibility(View.VISIBLE);
        Remove_CursorSize_SeekBar_And_Button();
    }
    public void Turn_Off_Paint_Without_Brush_Setup() {
        Paint_On = false;
        Turn_Off_Paint_Other_Flags();
        Turn_Off_Paint_UI();
    }
    /**
     * Unlike Turn_Off_Paint_Without_Brush_Setup, this also rebuilds the brush setup and shows the
     * cursor-size controls again.
     */
    public void Turn_Off_Paint() {
        Turn_Off_Paint_Without_Brush_Setup();
        Brush_SetUp(false,true);
        UI_CursorSizeSeekBar_AndCancel_Visible();
    }
    public void Turn_On_Paint() {
        Done_Brushing_Set();
        // setColor replaces the zero alpha set initially, so this paint draws with Fill_Color's
        // own alpha.
        p.setColor(Fill_Color); p.setStyle(Paint.Style.FILL);
        MyImageView.setImageBitmap(Working_Bitmap);
        Fit_Images_To_ImageView();
        Paint_On = true;
        // Horizontal is the default effect on entry, matching the underlined horizontal icon set
        // in Turn_On_Paint_UI.
        Horizontal_Effect_On = true;
        Turn_On_Paint_UI();
    }
    public void Turn_Paint_On(View view){Turn_On_Paint(); }
    public void Turn_Paint_Off(View view){Turn_Off_Paint();}
    public void Center_The_Image2(View view) {
        CenterTheImage_SetMagnify();
    }
    public void CenterTheImage_SetMagnify() {
        // The seek bar is reset first so it agrees with the scale factor that CenterTheImage
        // resets.
        Magnify_seekBar.setProgress(Magnify_SeekBar_Default);
        CenterTheImage();
        MagnifyDone(true,false);
    }
    public void Center_The_Image(View view) {
        CenterTheImage();
    }
    public static void CenterTheImage() {
        // The scale is reset before fitting so the image is fitted at its unmagnified size.
        Magnify_Saved_scaleFactor = 1.f;
        Fit_Images_To_ImageView();
    }
    public void Set_Initial_Paints_Settings() {
        // Alpha is applied after colour because setColor replaces the paint's alpha.
        Set_Initial_Paints_Xfermode();
        Set_Initial_Paints_Style(); Set_Initial_Paints_Color(); Set_Initial_Paints_Alpha();
    }
    public void Set_Initial_Paints_Xfermode() {
        // SRC_OUT keeps the source only where the destination is empty. Combined with a
        // transparent source, drawing with these paints clears the covered pixels to transparent.
        Paste_p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }
    public void Set_Initial_Paints_Style() {
        Paste_p2.setStyle(Paint.Style.FILL);
        p.setStyle(Paint.Style.FILL);
    }
    public void Set_Initial_Paints_Alpha() {Paste_p2.setAlpha(0);p.setAlpha(0); }
    public void Set_Initial_Paints_Color(){ Paste_p2.setColor(Color.TRANSPARENT);p.setColor(Color.TRANSPARENT);}
    /**
     * The first tap selects the half effect on the left side with counter 0. Each further tap
     * cycles right (1), bottom (2), top (3), then back to left when the counter reaches 4 and is
     * reset to 0.
     */
    public void Half_Effect_OnOff(View view) {
        if (Half_Effect_On) {
            Half_Effect_Counter += 1;
            if(Half_Effect_Counter == 1)  Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.right_underline));
            else if(Half_Effect_Counter == 2)  Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_underline));
            else if(Half_Effect_Counter == 3)  Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.top_underline));
            else if(Half_Effect_Counter == 4){Half_Effect_Counter = 0; Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.left_underline)); }
        }
        else{
            Half_Effect_On = true;Half_Effect_Counter = 0;
            Vertical_Effect_On = false;Horizontal_Effect_On = false;
            Half_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.left_underline));
            Vertical_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.vertical));
            Horizontal_Effect_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.horizontal));
        }
    }
    public void TurnOn_FloodFill_TransparencyCheck_Routine(){
        Floodfill_TransparencyCheck_On = true;
        // Each border button shows its saved colour before being made visible.
        Set_Button_BackgroundORColor(BorderColor_Button,SavedColor_ID,this);BorderColor_Button.setVisibility(View.VISIBLE);
        Set_Button_BackgroundORColor(BorderColor2_Button,SavedColor2_ID,this);BorderColor2_Button.setVisibility(View.VISIBLE);
        Set_Button_BackgroundORColor(BorderColor3_Button,SavedColor3_ID,this);BorderColor3_Button.setVisibility(View.VISIBLE);
        Set_Button_BackgroundORColor(BorderColor4_Button,SavedColor4_ID,this);BorderColor4_Button.setVisibility(View.VISIBLE);
    }
    public void FloodFill_Off_Routine(View view){Flood_Fill_Off_Routine();}
    public void Flood_Fill_Off_Routine(){
        Floodfill_TransparencyCheck_On = false;
        TransparencyCheck_Button.setBackground(ContextCompat.getDrawable(this,R.drawable.star_unfilled));
        // INVISIBLE rather than GONE keeps the flood-fill controls' layout space reserved while
        // they are hidden.
        FloodFill_On = false;FloodFill_BorderColors_Layout.setVisibility(View.INVISIBLE);FloodFill_Done_Button.setVisibility(View.INVISIBLE);FloodFill_Borders_Text.setVisibility(View.INVISIBLE);
        FloodFill_Action_Button.setVisibility(View.INVISIBLE);BorderColor_Button.setVisibility(View.INVISIBLE);BorderColor2_Button.setVisibility(View.INVISIBLE);
        BorderColor3_Button.setVisibility(View.INVISIBLE);BorderColor4_Button.setVisibility(View.INVISIBLE);
        UI_Toolbar_Visible();
    }
    public void Change_Border_Color(View view){
        // The view tag must be a numeric string, otherwise parseInt throws. Tags other than 1 to 4
        // change no colour but still show the toast.
        int tag = Integer.parseInt(view.getTag().toString());
        // The border slot takes the colour currently held in Pixel_Start.
        int CurrentIntColor=Pixel_Start;
        switch(tag){
            case 1:
                SavedColor_ID = CurrentIntColor;Save_ColorID(CurrentIntColor,Color_FieldName);Set_Button_BackgroundORColor(BorderColor_Button, SavedColor_ID, this);
                break;case 2:
                SavedColor2_ID = CurrentIntColor; Save_ColorID(CurrentIntColor,Color2_FieldName);Set_Button_BackgroundORColor(BorderColor2_Button,SavedColor2_ID,
                this);
                break;case 3:
                SavedColor3_ID = CurrentIntColor;Save_ColorID(CurrentIntColor,Color3_FieldName);Set_Button_BackgroundORColor(BorderColor3_Button,SavedColor3_ID,
                this);
                break;case 4:
            SavedColor4_ID = CurrentIntColor;Save_ColorID(CurrentIntColor,Color4_FieldName); Set_Button_BackgroundORColor(BorderColor4_Button,SavedColor4_ID,
                this);
                break;
        }
        Toast.makeText(getApplicationContext(), "Border Color Changed", Toast.LENGTH_SHORT).show();
    }
    /**
     * A transparent colour would give an invisible button, so transparent colours are shown with
     * the Transparent_bmp image instead.
     */
    public static void Set_Button_BackgroundORColor(Button ColorButton,int IntColor,Context context){
        BitmapDrawable PaintBM = new BitmapDrawable(context.getResources(), Transparent_bmp);
        if(Pixel_Transparent_Flag(IntColor)) ColorButton.setBackground(PaintBM);
        else ColorButton.setBackgroundColor(IntColor);
    }
    public void UI_FloodFill_Toolbar_Visible(){
        FloodFill_BorderColors_Layout.setVisibility(View.VISIBLE);FloodFill_Done_Button.setVisibility(View.VISIBLE);FloodFill_Borders_Text.setVisibility(View.VISIBLE);
        FloodFill_Action_Button.setVisibility(View.VISIBLE);BorderColor_Button.setVisibility(View.VISIBLE);BorderColor2_Button.setVisibility(View.VISIBLE);
        BorderColor3_Button.setVisibility(View.VISIBLE);BorderColor4_Button.setVisibility(View.VISIBLE);
        UI_ColorLayout_Members_Visible();
    }
    public void UI_ColorLayout_Members_Visible(){Color_Text.setVisibility(View.VISIBLE); ColorDivider_Text.setVisibility(View.VISIBLE); Color_Button.setVisibility(View.VISIBLE); Palette_Button.setVisibility(View.VISIBLE);}
    public void UI_ColorLayout_Members_Gone(){
        Color_Text.setVisibility(View.GONE); ColorDivider_Text.setVisibility(View.GONE); Color_Button.setVisibility(View.GONE); Palette_Button.setVisibility(View.GONE); }
    // Scanline fill: recolours the connected area whose pixels are in range of targetColor and do
    // not yet hold FILL_COLOR (In_Fill_Range).
    private void FloodFill(Bitmap bmp, Point point, int targetColor, int FILL_COLOR) {
        Queue<Point> queue = new LinkedList<Point>();
        queue.add(point); int counter = 0;
        while (queue.size() > 0) {
            Point pt = queue.poll();
            // A point can be queued several times by neighbouring runs. This recheck drops it when
            // an earlier run has already made it stop matching.
            if (In_Fill_Range(bmp.getPixel(pt.x, pt.y), targetColor, FILL_COLOR)) {
                // The start of the rightward run is captured before the left loop decrements pt.x,
                // because pt is mutated in place.
                Point wpt = new Point(pt.x + 1, pt.y);
                // The bounds test must come before getPixel. The left walk ends at x = -1, and
                // getPixel throws for coordinates outside the bitmap.
                while (pt.x >= 0 && In_Fill_Range(bmp.getPixel(pt.x, pt.y), targetColor, FILL_COLOR)) {
                    Set_Pixel_Color(bmp, pt.x, pt.y, FILL_COLOR);
                    // Row 0 has no row above and the last row has none below, so the y guards keep
                    // getPixel in range.
                    if (pt.y > 0 && In_Fill_Range(bmp.getPixel(pt.x, pt.y - 1), targetColor, FILL_COLOR))
                        queue.add(new Point(pt.x, pt.y - 1));
                    if (pt.y < bmp.getHeight() - 1 && In_Fill_Range(bmp.getPixel(pt.x, pt.y + 1), targetColor, FILL_COLOR))
                        queue.add(new Point(pt.x, pt.y + 1));
                    // The counter is threaded through every recoloured pixel so the on-screen
                    // preview refreshes periodically during a long fill.
                    pt.x--; counter = Show_Image_At_Interval(counter);
                }
                pt = wpt;
                // The rightward scan starts one pixel right of the seed, since the left loop
                // already handled the seed itself.
                while (pt.x <= bmp.getWidth() - 1 && In_Fill_Range(bmp.getPixel(pt.x, pt.y), targetColor, FILL_COLOR)) {
                    Set_Pixel_Color(bmp, pt.x, pt.y, FILL_COLOR);
                    if (pt.y > 0 && In_Fill_Range(bmp.getPixel(pt.x, pt.y - 1), targetColor, FILL_COLOR))
                        queue.add(new Point(pt.x, pt.y - 1));
                    if (pt.y < bmp.getHeight() - 1 && In_Fill_Range(bmp.getPixel(pt.x, pt.y + 1), targetColor, FILL_COLOR))
                        queue.add(new Point(pt.x, pt.y + 1));
                    pt.x++; counter = Show_Image_At_Interval(counter);
                }
            }
        }
    }
    // Pixels that already hold FILL_COLOR stop the fill, as in FloodFill2, so a fill colour in
    // range of the target cannot re-enter its own output.
    private boolean In_Fill_Range(int color, int targetColor, int FILL_COLOR) {
        return color != FILL_COLOR && Color_In_Range(color, targetColor);
    }
    /**
     * Counts recoloured pixels and posts a redraw each time the count reaches
     * Interval_To_Show_Image. For example, an interval of 500 gives a refresh after pixels 500,
     * 1000 and so on. A value of 0 or below is never reached after the increment, so no refresh is
     * posted.
     */
    public int Show_Image_At_Interval(int counter){
        counter++;
        if(counter==Interval_To_Show_Image){
            // setImageBitmap has to run on the UI thread, so the redraw is posted there. It always
            // shows Working_Bitmap, whichever bitmap is being filled.
            counter = 0; runOnUiThread(new Runnable() {@Override public void run() {MyImageView.setImageBitmap(Working_Bitmap); }});
        }
        return counter;
    }
    // Scanline fill that spreads until it meets the fill colour or one of the border colours.
    private void FloodFill2(Bitmap bmp, Point point, int FILL_COLOR) {
        Queue<Point> queue = new LinkedList<Point>();
        queue.add(point); int counter = 0;
        while (queue.size() > 0) {
            // The pixel is read once here for the seed test. The loops below read it again because
            // earlier runs may have recoloured it.
            Point pt = queue.poll();int QueueColor = bmp.getPixel(pt.x, pt.y);
            // Pixels already equal to FILL_COLOR act as walls just like border colours. This stops
            // the fill from re-entering its own output. Points queued more than once fail this
            // test and are dropped.
            if (FILL_COLOR != QueueColor && !Color_Matches_Borders(QueueColor)) {
                Point wpt = new Point(pt.x + 1, pt.y);
                while (pt.x >= 0 && bmp.getPixel(pt.x, pt.y) != FILL_COLOR && !Color_Matches_Borders(bmp.getPixel(pt.x, pt.y))) {
                    Set_Pixel_Color(bmp, pt.x, pt.y, FILL_COLOR);
                    if (pt.y > 0 && bmp.getPixel(pt.x, pt.y - 1) != FILL_COLOR && !Color_Matches_Borders(bmp.getPixel(pt.x, pt.y - 1)))
                        queue.add(new Point(pt.x, pt.y - 1));
                    if (pt.y < bmp.getHeight() - 1 && bmp.getPixel(pt.x, pt.y + 1) != FILL_COLOR && !Color_Matches_Borders(bmp.getPixel(pt.x, pt.y + 1)))
                        queue.add(new Point(pt.x, pt.y + 1));
                    pt.x--; counter = Show_Image_At_Interval(counter);
                }
                pt = wpt;
                while (pt.x <= bmp.getWidth() - 1
                        && bmp.getPixel(pt.x, pt.y) != FILL_COLOR && !Color_Matches_Borders(bmp.getPixel(pt.x, pt.y))) {
                    Set_Pixel_Color(bmp, pt.x, pt.y, FILL_COLOR);
                    if (pt.y > 0 && bmp.getPixel(pt.x, pt.y - 1) != FILL_COLOR
                            && !Color_Matches_Borders(bmp.getPixel(pt.x, pt.y - 1))) {
                        queue.add(new Point(pt.x, pt.y - 1));
                    }
                    if (pt.y < bmp.getHeight() - 1 && bmp.getPixel(pt.x, pt.y + 1) != FILL_COLOR
                            && !Color_Matches_Borders(bmp.getPixel(pt.x, pt.y + 1))) {
                        queue.add(new Point(pt.x, pt.y + 1));
                    } pt.x++; counter = Show_Image_At_Interval(counter);
                }
            }
        }
    }
    /**
     * Toggles the transparency check and swaps the star icon to show its state.
     */
    public void Paint_TransparencyCheck_OnOff(View view) {
        if (TransparencyCheck_On) {
            TransparencyCheck_On = false; TransparencyCheck_Button.setBackground(ContextCompat.getDrawable(this,R.drawable.star_unfilled));
        } else {
            TransparencyCheck_On = true; TransparencyCheck_Button.setBackground(ContextCompat.getDrawable(this,R.drawable.star_filled));
        }
    }
    public Point Get_Bitmap_Point(int x,int y){ return Get_BitmapPoint(x,y,MyImageView,Working_Bitmap,true);}

    static int Red_Start = 270, Blue_Start = 270, Green_Start = 270;      // Components of the picked color (see GetPickedColor).

    // Converts a point on the image view into the matching point of the bitmap shown centered inside it.
    public Point Get_BitmapPoint(int x, int y, ImageView MyImage, Bitmap originalBitmap, boolean AllowCursorOutOfBoundary) {

        // When the view and bitmap shapes differ, the shown image fills one axis and is centered
        // on the other. Example: a 1000x500 bitmap in a 1000x1000 view gives ratios 2 and 1, a
        // shown height of 500 and y_Shift 250, so a touch at (500,500) maps to bitmap point
        // (500,250). The view must already have a non-zero size, or the ratio divides by zero.
        Point point = new Point();

        double relativeX;
        double relativeY;
        double bitmapWidth;
        double bitmapHeight;

        bitmapWidth = originalBitmap.getWidth();
        bitmapHeight = originalBitmap.getHeight();

        int IV_Width = MyImage.getWidth();
        int IV_Height = MyImage.getHeight();

        int y_Shift;
        int x_Shift;
        int imageViewWidth;             // Width of the displayed image inside the view.
        int imageViewHeight;            // Height of the displayed image inside the view.

        double bitmapRatio = bitmapWidth / bitmapHeight;
        double imageViewRatio = (double) IV_Width / (double) IV_Height;

        if(bitmapRatio > imageViewRatio) {
            // The image fills the width of the view, with empty bands above and below it.
            imageViewHeight = (int) (imageViewRatio / bitmapRatio * IV_Height);
            y_Shift = (IV_Height - imageViewHeight) / 2;
            imageViewWidth = IV_Width;
            x_Shift = 0;
        }
        else {
            // The image fills the height of the view, with empty bands left and right of it.
            imageViewWidth = (int) (bitmapRatio / imageViewRatio * IV_Width);
            x_Shift = (IV_Width - imageViewWidth) / 2;
            imageViewHeight = IV_Height;
            y_Shift = 0;
        }

        if (AllowCursorOutOfBoundary) {
            x = X_Correction(x,x_Shift,imageViewWidth,0);
            y = Y_Correction(y,y_Shift,imageViewHeight,0);
        }

        // Without the correction step, a touch in an empty band gives a negative coordinate or one
        // past the bitmap edge, so callers must check bounds before using the point.
        relativeX = (double) (x - x_Shift) / (double) imageViewWidth;
        relativeY = (double) (y - y_Shift) / (double) imageViewHeight;

        int X_pos=(int)(bitmapWidth * relativeX);
        int Y_pos=(int)(bitmapHeight * relativeY);

        point.set(X_pos, Y_pos);    //The point coordinates are now ready and can be used.

        return point;
    }

    public void Increase_Pencil_Size(View v) { //increase pencil size

        if (Drawing_Tool == Pencil) {
            Pencil_Size++;
            if (Pencil_Size > Max_Pencil_Size) Pencil_Size = Max_Pencil_Size;
            BrushSize_Text.setText(Get_BrushSize_String(Pencil_Size));
        } else {
            // The cursor is erased before Brush_Size changes. The pre-increment raises the field
            // first, and the clamped return value then replaces it.
            if(BrushTest.On)
                BrushTest.Erase_Cursor(BrushTest.Size_Incrementer);

            Brush_Size=Keep_Below_Max(++Brush_Size,BrushTest.Max_Brush_Size());

            BrushSize_Text.setText(Get_BrushSize_String(Brush_Size));
            BrushTestSize_Text.setText(Get_BrushSize_String(Brush_Size));
        }
    }

    public void Decrease_Pencil_Size(View v) { //decrease pencil size

        if (Drawing_Tool == Pencil) {
            Pencil_Size--;
            if (Pencil_Size < 1) Pencil_Size = 1;
            BrushSize_Text.setText(Get_BrushSize_String(Pencil_Size));
        } else {

            // Here the cursor is erased only when Fill_Color is 0.
            if(BrushTest.On&&Fill_Color==0)
                BrushTest.Erase_Cursor(BrushTest.Size_Incrementer);

            Brush_Size--;
            if (Brush_Size < 1) Brush_Size = 1;
            BrushSize_Text.setText(Get_BrushSize_String(Brush_Size));
            BrushTestSize_Text.setText(Get_BrushSize_String(Brush_Size));
        }
    }

    public void Increase_Brush_Size(View v) {
        Increase_BrushSize(1);
    }
    public void Increase_BrushSize(int size_times){
        if(BrushTest.On)
            BrushTest.Erase_Cursor(BrushTest.Size_Incrementer);
        // The += updates Brush_Size before the call; the clamped result then overwrites it.
        Brush_Size=Keep_Below_Max(Brush_Size+=size_times,BrushTest.Max_Brush_Size());
        BrushSize_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTestSize_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTest.Erase_The_Whole_Canvas();
    }

    public void Decrease_Brush_Size(View v) {
        Decrease_BrushSize(1);

    }
    public void Decrease_BrushSize(int size_times){
        if(BrushTest.On)
            BrushTest.Erase_Cursor(BrushTest.Size_Incrementer);
        if((Brush_Size -= size_times)<1) Brush_Size=1;
        BrushSize_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTestSize_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTest.Erase_The_Whole_Canvas();
    }

    public void Increase_Brush_Stroke(View v) {
        Increase_BrushStroke(1);
    }

    public void Increase_BrushStroke(int increment_By) {
        if(BrushTest.On)
            BrushTest.Erase_Cursor(BrushTest.Size_Incrementer);

        Brush_Stroke+=increment_By;
        if (Brush_Stroke > Max_Brush_Stroke) Brush_Stroke = Max_Brush_Stroke;
        BrushTest.Size_Incrementer = Brush_Stroke;
        BrushTestStroke_Text.setText(Get_BrushStroke_String(Brush_Stroke));
    }

    public void Reset_ShapeStroke_And_Redo_Buttons(){
        ShapeStroke=ShapeStroke(ShapeButtonStroke);
        // The shape buttons are redrawn only while their layout is visible.
        if(Shapes_Layout.getVisibility()==View.VISIBLE)
            Create_All_Shapes_Buttons_Backgrounds();
    }
    public int ShapeStroke(int StrokePercentage){
        // The percentage is scaled by the cursor diameter over the button bitmap width. Example:
        // an inner radius of 25 gives 50/100 = 0.5, so 40 becomes 20. The result is truncated to
        // an int.
        return (int)(StrokePercentage*((float)(BrushTest.Inner_Cursor_Radius()*2)/ShapeButton_bmpWidth));
    }

    public void Decrease_Brush_Stroke(View v) {
        Decrease_BrushStroke(1);

    }
    public void Decrease_BrushStroke(int decrement_By) {
        if(BrushTest.On)
            BrushTest.Erase_The_Whole_Canvas();

        Brush_Stroke-=decrement_By;
        if(Brush_Stroke<1)Brush_Stroke=1;
        BrushTest.Size_Incrementer=Brush_Stroke;
        BrushTestStroke_Text.setText(Get_BrushStroke_String(Brush_Stroke));
    }

    public void Increase_Brush_Sensitivity(View v) {
        IncreaseBrushSensitivity();
    }

    public void IncreaseBrushSensitivity() {
        // A lower Sensitivity value means higher sensitivity, so "increase" decrements it. The
        // value stays between 1 and Max_Sensitivity.
        BrushTest.Sensitivity--;
        if (BrushTest.Sensitivity < 1) BrushTest.Sensitivity = 1;
        BrushTestSensitivity_Text.setText(Get_BrushSensitivity_String(BrushTest.Sensitivity, true));
        BrushSensitive_Text.setText(Get_BrushSensitivity_String(BrushTest.Sensitivity, false));
    }

    public void Decrease_Brush_Sensitivity(View v) {
        DecreaseBrushSensitivity();
    }

    public void DecreaseBrushSensitivity() {
        BrushTest.Sensitivity++;
        if (BrushTest.Sensitivity > BrushTest.Max_Sensitivity) BrushTest.Sensitivity = BrushTest.Max_Sensitivity;
        BrushTestSensitivity_Text.setText(Get_BrushSensitivity_String(BrushTest.Sensitivity, true));
        BrushSensitive_Text.setText(Get_BrushSensitivity_String(BrushTest.Sensitivity, false));
    }


    public void Set_Brush_Size(int newBrush_Size) {
        if(BrushTest.On)
            BrushTest.Erase_Cursor(BrushTest.Size_Incrementer);
        Brush_Size=newBrush_Size;
        // The value is clamped to the maximum first and then raised to at least 1, so the
        // assignment on the line above never survives.
        Brush_Size=Keep_Below_Max(newBrush_Size,BrushTest.Max_Brush_Size());
        if(Brush_Size<1) Brush_Size=1;

        BrushSize_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTestSize_Text.setText(Get_BrushSize_String(Brush_Size));
    }

    // Copies the magnified bitmap back into CBitmap at the position where the magnification started.
    public void Copy_Magnified_Bitmap_To_CBitmap() {

        // There is no bounds check here. Magnify_Start plus the magnified size must fit inside
        // CBitmap, or setPixel throws.
        for (int i = 0; i < Magnified_Bitmap.getHeight(); i++) {
            for (int k = 0; k < Magnified_Bitmap.getWidth(); k++) {

                CBitmap.setPixel((k + Magnify_Start_X), (i + Magnify_Start_Y), Magnified_Bitmap.getPixel(k, i));
            }
        }
    }

    public void Set_Tools_Off_And_Reset_Tools_UI(){// These two methods are called altogether so I made it once.
        Reset_Tools_UI();
        Set_Tools_Off();
    }
    public void Reset_Tools_UI(){
        UI_Invisible_At_Start_Set1();
        UI_Visible_After_Picked_Image_Set1();
    }
    public void Set_Tools_Off() {

        // Copy_Image_Saved_On_File is not cleared here.
        Brush_On = false;
        FloodFill_On = false;
        Paint_On = false;
        Horizontal_Effect_On = false;
        Vertical_Effect_On = false;
        Half_Effect_On = false;

        Drawing_Line = false;
        TraceBorder_On = false;
    }

    public void Crop_Routine() { // Start Cropping Routine.

        Crop.On = true;
        UI_Invisible_At_Start_Set1();

        //Set the visibility of the cropping buttons to visible.

        CropDone_Button.setVisibility(View.VISIBLE);
        CropCopy_Button.setVisibility(View.VISIBLE);
        CropCancel_Button.setVisibility(View.VISIBLE);
        CropDimensions_TextView.setVisibility(View.VISIBLE);
        
        //Set MyImage2 view to visible to show the first shape.

        MyImage2_View.setVisibility(View.VISIBLE);
        MyImage2_View.setImageBitmap(Working_Bitmap);    // Show the working bitmap to set a new working Crop bitmap with last coordinates 

        // The backup is saved before any bars are drawn, and Crop.Bmp is a separate copy, so the
        // bars never touch Working_Bitmap.
        Bitmap temp = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);                  // Create a temporary bitmap to save the last Working_Bitmap 
        Save_Bitmap_To_Internal_Storage(temp, Last_Working_Bitmap_ID);                         // to the internal storage.

        Crop.Bmp = temp.copy(temp.getConfig(), true);

        //Now that the Crop backup is saved to Crop.Bmp we can draw the crop squares in color to leave an impression on the image.

        Crop_p.setColor(Color.RED);     // color of the cropping bars.

        // Bar sizes follow the bitmap size. Example: 600x900 gives a half width of 20, vertical
        // bars at x = 30 and 570, and horizontal bars at y = 45 and 855.
        Crop.Bar_Half_Width = Crop.Bmp.getWidth()/30;
        Crop.Bar_Half_Height = Crop.Bar_Half_Width;

        Crop.LeftBar_X  = Crop.Bmp.getWidth()/20;
        Crop.RightBar_X = Crop.Bmp.getWidth() - Crop.Bmp.getWidth()/20;

        Crop.TopBar_Y     = Crop.Bmp.getHeight()/20;
        Crop.BottomBar_Y  = Crop.Bmp.getHeight() - Crop.Bmp.getHeight()/20;

        // The canvas has to be rebuilt here because Crop.Bmp has just been replaced, and the bars
        // must land on the new copy.
        canvas2 = new Canvas(Crop.Bmp);


        //This code below will draw the original cropping square as a start and saves the last coordinates that have not been applied yet until we press done or copy.
        Draw_Crop(Color.RED,Color.BLUE);

        MyImageView.setImageBitmap(Crop.Bmp);
    }

    public void Draw_Crop(int bar_Fill_Color, int bar_stroke_Color) {  // Method to draw the crop bars:
        //1. Color the four bars with the fill color.
        //2. Draw a square (not fill) around the rectangle.

        //Draw the shape for x left, top, x right, y bottom.

        Draw_Custom_Crop(Crop.LeftBar_X, Crop.TopBar_Y, Crop.RightBar_X, Crop.BottomBar_Y, bar_Fill_Color, bar_stroke_Color);
        // The coordinates are saved after drawing so that Remove_Last_Draw_Crop can cover exactly
        // these bars again.
        Crop.Save_Last_Coordinates();
    }

    public void Remove_Last_Draw_Crop(){
        // With a source alpha of 0, SRC_OUT leaves a result alpha of 0, so the old bar area
        // becomes fully transparent. The xfermode is then taken off Crop_p, so the next bars
        // paint over the image.
        Crop_p.setAlpha(0);
        Crop_p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        Draw_Custom_Crop(Crop.Last_LeftBar_X,Crop.Last_TopBar_Y,Crop.Last_RightBar_X,Crop.Last_BottomBar_Y,0,0);
        Crop_p.setXfermode(null);
    }

    public void Draw_Custom_Crop(int LeftBar_X, int TopBar_Y, int RightBar_X, int BottomBar_Y,
                                 int bar_Fill_Color, int bar_Stroke_Color) {

        Crop_p.setStyle(Paint.Style.FILL);
        Crop_p.setColor(bar_Fill_Color);
        // Bars are drawn across the whole bitmap and start at 1 rather than 0.
        canvas2.drawRect((float) (LeftBar_X - Crop.Bar_Half_Width), 1, (float) (LeftBar_X + Crop.Bar_Half_Width), Crop.Bmp.getHeight(), Crop_p);//Draw Left vertical bar.
        canvas2.drawRect((float) (RightBar_X - Crop.Bar_Half_Width), 1, (float) (RightBar_X + Crop.Bar_Half_Width), Crop.Bmp.getHeight(), Crop_p);//Draw right vertical bar.

        canvas2.drawRect(1, (float) (TopBar_Y - Crop.Bar_Half_Height), Crop.Bmp.getWidth(), (float) (TopBar_Y + Crop.Bar_Half_Height), Crop_p);//Draw top horizontal bar.
        canvas2.drawRect(1, (float) (BottomBar_Y - Crop.Bar_Half_Height), Crop.Bmp.getWidth(), (float) (BottomBar_Y + Crop.Bar_Half_Height), Crop_p);//Draw bottom horizontal bar.
        Crop_p.setStyle(Paint.Style.STROKE);
        Crop_p.setColor(bar_Stroke_Color);//Set the color of the Drawing rectangle.
        Crop_p.setStrokeWidth(Crop.Bar_Half_Width); // Set the border width of the drawing rectangle.

        canvas2.drawRect((float) (LeftBar_X - Crop.Bar_Half_Width),
                (float) (TopBar_Y - Crop.Bar_Half_Height),
                (float) (RightBar_X + Crop.Bar_Half_Width),
                (float) (BottomBar_Y + Crop.Bar_Half_Height), Crop_p);  //Draw the outer border lines of the rectangle.
        Crop_p.setStyle(Paint.Style.FILL);

        // Style and stroke width are restored here so the next call starts from a fill paint; the
        // xfermode is left as it was.
        Crop_p.setStrokeWidth(1); // Reset the width of the line for next use.
    }

    public void CropDone_UI() {
        UI_Invisible_At_Start_Set1();
        UI_Visible_After_Picked_Image_Set1();
        UI_CursorSizeSeekBar_AndCancel_Visible();

        CropDone_Button.setVisibility(View.GONE);
        CropCopy_Button.setVisibility(View.GONE);
        CropCancel_Button.setVisibility(View.GONE);
        CropDimensions_TextView.setVisibility(View.GONE);
        MyImage2_View.setVisibility(View.GONE);
        MyImageView.setImageBitmap(Working_Bitmap);
        CenterTheImage();
        Progress_Bar.setVisibility(View.GONE);

        Brush_SetUp(false,true);
    }
    public void CropDone(){
        // CBitmap and Working_Bitmap become the same object, and the old canvas still points at
        // the previous bitmap, so it is replaced.
        Working_Bitmap = Crop.Crop_The_Bitmap(CBitmap);
        CBitmap = Working_Bitmap;
        canvas = new Canvas(Working_Bitmap);
    }

    public void Crop_Done(View v) {

        Crop.On = false;
        // The bar is shown before the crop work starts; CropDone_UI hides it again.
        Progress_Bar.setVisibility(View.VISIBLE);

        FunctionShell(CreateFunctionWithUI(FunctionShell_Class.CropDone, FunctionShell_Class.CropDone_UI));
    }
    public void Crop_Copy(View v) {

        // The crop's start is 1-based, as Crop_The_Bitmap reads it; the copy takes a 0-based start
        // and an exclusive end, so it keeps the pixels that Done keeps. Example: a width of 100
        // starting at 10 gives 9 to Max_X = 109.
        int Start_X = Crop.Crop_X_Start() - 1;
        int Start_Y = Crop.Crop_Y_Start() - 1;

        Point dimension = Crop.CropDimensions();
        int Max_X = dimension.x + Start_X;
        int Max_Y = dimension.y + Start_Y;

        Copy_And_Save_Bitmap_Area(Start_X, Start_Y, Max_X, Max_Y);
        Copy_Image_Saved_On_File = true;

    }

    public void Crop_Cancel(View v) {
        Crop.On = false;
        UI_Invisible_At_Start_Set1();
        UI_Visible_After_Picked_Image_Set1();
        UI_CursorSizeSeekBar_AndCancel_Visible();

        CropDone_Button.setVisibility(View.GONE);
        CropCopy_Button.setVisibility(View.GONE);
        CropCancel_Button.setVisibility(View.GONE);
        CropDimensions_TextView.setVisibility(View.GONE);
        MyImageView.setImageBitmap(Working_Bitmap);
        MyImage2_View.setVisibility(View.GONE);

        Brush_SetUp(false,true);

    }
    // ******************************  Copy a bitmap area into another bitmap.

    public void Copy_Bitmap_Area(Bitmap Original_Bitmap, Bitmap New_Bitmap, int Start_X, int Start_Y, int Width, int Height) {

        // Source pixels that fall outside Original_Bitmap are skipped, and those positions in
        // New_Bitmap keep their old value. New_Bitmap must be at least Width by Height.
        for (int i = 0; i < Height; i++) {
            for (int k = 0; k < Width; k++) {

                if(Not_Out_Of_Bounds((k + Start_X), (i + Start_Y), Original_Bitmap.getWidth(), Original_Bitmap.getHeight()))
                    New_Bitmap.setPixel(k, i, Original_Bitmap.getPixel((k + Start_X), (i + Start_Y)));
            }
        }
    }

    // These methods are called when we press either the full background preview or the partial background preview.

    public void Choose_Bitmap_With_Full_Background(View v) {

        UI_ColorLayout_Members_Visible();

        // Only the preview that was not chosen is recycled. The chosen one becomes CBitmap and
        // Working_Bitmap, so it must stay alive.
        if (Preview2_Bitmap != null) {
            Preview2_Bitmap.recycle();
            Preview2_Bitmap = null;
        }
        Choose_Bitmap_And_Remove_Preview(Preview_Bitmap);
        Brush_SetUp(false,true);
        //Enable Brush Tool because a bitmap has been chosen.
    }

    public void Choose_Bitmap_With_Portion_Background(View v) {

        UI_ColorLayout_Members_Visible();

        if (Preview_Bitmap != null) {
            Preview_Bitmap.recycle();
            Preview_Bitmap = null;
        }

        Choose_Bitmap_And_Remove_Preview(Preview2_Bitmap);
        Brush_SetUp(false,true);
        //Enable Brush Tool because a bitmap has been chosen.
    }

    public void Choose_Bitmap_And_Remove_Preview(Bitmap bitmap){

        // Both fields point at the same bitmap, so drawing through canvas changes CBitmap too.
        CBitmap = bitmap;
        Working_Bitmap = bitmap;

        Preview_ImageView.setVisibility(View.GONE);
        Preview2_ImageView.setVisibility(View.GONE);
        PreviewMessage_Text.setVisibility(View.GONE);
        UI_Visible_After_Picked_Image_Set1();

        MyImageView.setVisibility(View.VISIBLE);
        MyImage2_View.setVisibility(View.VISIBLE);
        MyImage3_View.setVisibility(View.VISIBLE);
        canvas = new Canvas(Working_Bitmap);
        MyImageView.setImageBitmap(Working_Bitmap);
        MyImage2_View.setVisibility(View.GONE);
        MyImage3_View.setVisibility(View.GONE);
    }
    //************************************* Methods to save the image and Last working bitmap to internal storage Memory.

    public Bitmap getBitmap(String imagePath) {

        //This method gets the bitmap and returns it.
        //The method receives the name of the specific file in the internal storage.

        Bitmap bitampToLoad = null;

        try { //This code below gives the path to the internal storage (memory) where our Bitmap exists. 
            File fillToLoad = this.getFileStreamPath(imagePath);
            //The code below gets the bitmap for the specified path from the above code.
            try (FileInputStream in = new FileInputStream(fillToLoad)) {
                bitampToLoad = BitmapFactory.decodeStream(in);
            }

            // The result is null when the file is missing or cannot be decoded.
            return bitampToLoad;
        } catch (Exception e) {
            return bitampToLoad;    //The value returned should be null because the try has failed.
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file with the same id. PNG is lossless, so the quality
     * value of 100 has no effect. Any exception gives false.
     */
    public boolean Save_Bitmap_To_Internal_Storage(Bitmap imageToSave, String imageId) {
        //Method of saving the image bitmap to the internal storage memory.
        //The method receives the image to save and a unique id for the specific image.
        //Boolean is chosen to check if success or failure.

        try (FileOutputStream fos = openFileOutput(imageId, Context.MODE_PRIVATE)) {

            //In the above code it is clear that when an image of a unique id is specified we can retrieve it.

            //The bitmap is compressed into PNG format and written to the file.

            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);

            //The last code has saved our bitmap to the specific file path.
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    public void Delete_File_From_Internal_Storage(String ID) {

        File dir = getFilesDir();
        File file = new File(dir, ID);
        // The result of delete is ignored, so a missing file is simply a no-op.
        file.delete();
    }

    public void Delete_All_Files_Except(String ID) { // This will delete all the files from the app's files directory except the given one.

        File dir = getFilesDir(); // It refers to the app's private directory inside the system's data directory. 
        File[] listOfFiles = dir.listFiles();

        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        // Only an exact name match is kept, which is how Last_Working_Bitmap_ID survives a
        // cleanup.
        if (listOfFiles != null) {
            for (int i = 0; i < listOfFiles.length; i++) {
                if (!listOfFiles[i].getName().equals(ID)) listOfFiles[i].delete();
            }
        }
    }
    public void Transparency_Reset(View v){ //<<<<------  Reset transparency value of ColorRange_seekBar.
        // 30 is the default transparency range.
        ColorRange_seekBar.setProgress(30);
    }


    public Bitmap lessResolution (String filePath,boolean Save_User_Data_Bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // This first pass only fills outWidth and outHeight without allocating pixels, so the
        // full-size size can be recorded before the downsized decode below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        //if the image is larger than 850*850, it will be down sized.
        // this method will not only decode the image but also resize image as it opens.
        if(Save_User_Data_Bitmap)
            set_raw_original_data(options.outWidth,options.outHeight,filePath);
        options.inSampleSize = calculateInSampleSize(options, 850, 850);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        return bitmap;
    }
    public void set_raw_original_data(int ImageWidth,int ImageHeight,String filePath){
        raw_original_imageWidth=ImageWidth;
        raw_original_imageHeight=ImageHeight;
        raw_original_filePath=filePath;
    }
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        Image_Resized=false;

        // The sample size is the smaller of the two rounded ratios, so one side may stay above the
        // limit. Example: 3400x2000 gives ratios 4 and 2 (2000/850 = 2.35), so 2 is used and the
        // width stays at 1700. A 900x900 image sets Image_Resized even though its ratio rounds to
        // 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            Image_Resized=true;
        }
        return inSampleSize + 0;
    }

    public void Save_PickColor(View v) {
        Remember_Last_Toolbar();
        UI_SaveColor();
        Set_Tools_Off();
    }

    static public int GetPickedColor(){
        return Color.rgb(Red_Start,Green_Start,Blue_Start);
    }
    public void Brush_SetUp(boolean Use_Last_Coords, boolean Set_Tools_Off){
        Brush_SetUp_Work(Use_Last_Coords);
        // The brush is switched on first, and only then are the other tool flags cleared and the
        // UI reset.
        if(Set_Tools_Off) Set_Tools_Off_And_Reset_Tools_UI();
    }

    public void Brush_SetUp_Work(boolean Use_Last_Coords){
        BrushTest.On=true;
        if(Use_Last_Coords)
            BrushTest_Initial_Work(true);
        else
            BrushTest_Initial_Work(false);
    }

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
        Setup_PrecisionCrop_UI(PrecisionTypes.Precision_Crop);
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
     * Moving_Type Precision_Crop is titled as crop. Any other value is titled as move inside.
     */
    public void Setup_PrecisionCrop_UI(int Moving_Type) {
        Precision_Cropping = true;
        Precision_Moving_Type = Moving_Type;
        Done_Brushing_Set();
        String Title_Text;
        if (Precision_Moving_Type == PrecisionTypes.Precision_Crop) {
            Title_Text = "Precision Crop";
        }
        else {
            Title_Text = "Precision Move Inside";
        }
        Precision_TextView.setText(Title_Text);
        Image_Touching_Enabled = true;

        Set_Tools_Off();

        Precision_Draw_Type = PrecisionDrawTypes.None;
        UI_Precision_Moving();
        // Offsets and the shifted preview reset so each session starts from the unshifted image.
        Precision_x_inc = 0;
        Precision_y_inc = 0;
        Precision_Bitmap = null;
        MyImage2_View.setVisibility(View.VISIBLE);
    }



    public void Draw_Precision() {
        if (Precision_Draw_Type == PrecisionDrawTypes.Pixel) {
            Set_Pixel_Color(Working_Bitmap,BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, Fill_Color);
        }
        else if (Precision_Draw_Type == PrecisionDrawTypes.Precision_Line) {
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
        else if (Precision_Draw_Type == PrecisionDrawTypes.Rect) {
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
        if (Precision_Moving_Type == PrecisionTypes.Precision_Cursor_Moving) {
            // The cursor moves before Draw_Precision, so pixels and lines are drawn at the new
            // cursor position.
            BrushTest.Last_Cursor_BP.y -= Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == PrecisionTypes.Precision_Paste_Moving) {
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
        if (Precision_Moving_Type == PrecisionTypes.Precision_Cursor_Moving) {
            BrushTest.Last_Cursor_BP.y += Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == PrecisionTypes.Precision_Paste_Moving) {
            PrecisionPaste_Move(0,Brush_Precision);
        }
        else {
            Precision_y_inc -= Brush_Precision;
            Precision_Move();
        }
    }

    public void Precision_LeftArrow(View view) {
        if (Precision_Moving_Type == PrecisionTypes.Precision_Cursor_Moving) {
            BrushTest.Last_Cursor_BP.x -= Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == PrecisionTypes.Precision_Paste_Moving) {
            PrecisionPaste_Move(-Brush_Precision,0);
        }
        else {
            Precision_x_inc += Brush_Precision;
            Precision_Move();
        }
    }

    public void Precision_RightArrow(View view) {
        if (Precision_Moving_Type == PrecisionTypes.Precision_Cursor_Moving) {
            BrushTest.Last_Cursor_BP.x += Brush_Precision;
            if (PrecisionDraw)
                Draw_Precision();
            BrushTest_Arrows_Common();
        }
        else
        if (Precision_Moving_Type == PrecisionTypes.Precision_Paste_Moving) {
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
        if (Precision_Moving_Type == PrecisionTypes.Precision_Cursor_Moving) {
            if (PrecisionDraw)
                Precision_Draw_Set_False_Routine(true);
            else
                Precision_Draw_Set_False_Routine(false);
            Done_Precision_Cursor_Moving();
            if (Rect_Tool == RectToolTypes.Rect_Copy)
                Rect_Tool = RectToolTypes.None;
        }
        else if (Precision_Moving_Type == PrecisionTypes.Precision_Move) {
            // Precision_Bitmap is set by Precision_Move. If no arrow was pressed it is null, and
            // Change_CBitmap then ignores it.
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
    /**
     * These paints are static and shared, so a style change made by one tool persists until
     * Set_Paints_To_Fill resets it.
     */
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG), Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG), Paste_p2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void Done_Brushing_Routine(){
        // The cursor is erased before To_Bitmap becomes the working image, so the cursor is not
        // left in the result.
        BrushTest.Erase_Cursor_On_Done(BrushTest.Size_Incrementer);
        Done_Brushing_Set();
        Set_Paints_To_Fill();
        BrushTest_Done_Reset_Bitmaps_Images();
        Free_Up_Memory_After_BrushTest();
    }

    public void Done_Brushing_Set(){
        BrushTest.Start_Brushing = false;
        BrushTest.OnMove_Entered = false;
        BrushTest.On = false;
        BrushTest.Done = true;
    }

    /**
     * This resets the shared paints after stroke-style drawing, so later fills are not drawn as
     * outlines.
     */
    public static void Set_Paints_To_Fill(){
        p.setStyle(Paint.Style.FILL);
        Paste_p.setStyle(Paint.Style.FILL);
        Paste_p2.setStyle(Paint.Style.FILL);
    }

    public void PasteDone(View v){

        // Finishing a paste always releases any locked crop bar, even when no paste is active.
        Crop.Bar_Locked = Crop.NO_BAR_LOCKED;

        if (Paste.On)
        {
            Paste.OnMove_Entered = false;
            Paste.On = false;
            Paste.Done = true;

            CursorSizeButton_Layout.setVisibility(View.VISIBLE);
            CursorSize_seekBar.setVisibility(View.VISIBLE);

            PasteSize_seekBar.setVisibility(View.INVISIBLE);
            Progress_Bar.setVisibility(View.VISIBLE);

            // The buttons stay disabled while the worker thread runs and are re-enabled on the UI
            // thread in both branches. Paste.On is already false, so a repeated call does nothing.
            PasteIncrease_Button.setEnabled(false);
            PasteDecrease_Button.setEnabled(false);
            PasteDone_Button.setEnabled(false);
            PasteMessage_Text.setText("Please Wait..");

            // Bitmap copying and scaling run off the UI thread. Every view change after it goes
            // through runOnUiThread.
            new Thread(new Runnable(){
                public void run(){
                    if (ChooseBackground_On == true) {

                        ChooseBackground_On = false;
                        CBitmap = Paste.From_Bitmap.copy(Paste.From_Bitmap.getConfig(),true);
                        Background_Portion = Bitmap.createScaledBitmap(Paste.From_Bitmap, Paste.From_Bitmap.getWidth(), Paste.From_Bitmap.getHeight(), false);
                        Copy_Bitmap_Area(ChooseBackground_Bitmap, Background_Portion, Paste.Last_Cursor_BP.x, Paste.Last_Cursor_BP.y, Paste.From_Bitmap.getWidth(), Paste.From_Bitmap.getHeight());
                        Free_Up_Memory_For_ChooseBackground();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Set_Up_Image_Choices();
                                Enable_Paste_Buttons();
                                Progress_Bar.setVisibility(View.GONE);
                                Common_For_Paste_ChooseBackground(false);
                            }
                        });

                    } else {

                        Paste_Action_Up_Routine();
                        Free_Up_Memory_After_Paste();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Brush_SetUp(true, true);
                                Set_Paints_To_Fill();
                                Enable_Paste_Buttons();
                                Progress_Bar.setVisibility(View.GONE);
                                Common_For_Paste_ChooseBackground(true);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public void Enable_Paste_Buttons(){
        PasteIncrease_Button.setEnabled(true);
        PasteDecrease_Button.setEnabled(true);
        PasteDone_Button.setEnabled(true);
    }

    /**
     * Passing true also restores the toolbar through UI_Visible_After_Picked_Image_Set1. The
     * choose-background path passes false.
     */
    public void Common_For_Paste_ChooseBackground(boolean _UI_PastePane_Shape){
        Paste_Layout.setVisibility(View.GONE);
        PasteMessage_Text.setVisibility(View.GONE);
        PasteDone_Button.setVisibility(View.GONE);
        PasteIncrease_Button.setVisibility(View.GONE);
        PasteDecrease_Button.setVisibility(View.GONE);
        if (_UI_PastePane_Shape == true) {UI_Visible_After_Picked_Image_Set1();}
    }

    public void BrushTest_Done_Reset_Bitmaps_Images(){
        Free_Up_Memory_BrushTest();
        // CBitmap and Working_Bitmap become the same object as To_Bitmap, and the shared canvas is
        // re-targeted to it. setHasAlpha(true) keeps erased pixels transparent when displayed.
        CBitmap = BrushTest.To_Bitmap;
        CBitmap.setHasAlpha(true);
        Working_Bitmap = CBitmap;
        canvas = new Canvas(Working_Bitmap);
        MyImageView.setImageBitmap(Working_Bitmap);
        MyImage2_View.setVisibility(View.GONE);
    }

    public void Free_Up_Memory_After_BrushTest(){
        // Detaching the bitmap only drops the canvas. The bitmap itself stays referenced through
        // CBitmap. The null check makes a second call harmless.
        if (BrushTest.To_Canvas != null) {
            BrushTest.To_Canvas.setBitmap(null);
            BrushTest.To_Canvas = null;
        }
    }

    public void PasteIncrease(View v){
        PasteIncrease_Routine(5);
    }

    public void PasteIncrease_Routine(int n){
        Paste.Percent = Paste.Percent + n;
        // The erase happens before the rescale so it clears the area of the old size. The draw
        // comes after so it uses the new one.
        Paste.EraseBitmap();
        Change_Paste_By_Percent();
        Paste.DrawBitmap();
    }

    public void Set_PasteSize_ByPercent(int _Percent){
        Paste.Percent = _Percent;
        Paste.EraseBitmap();
        Change_Paste_By_Percent();
        Paste.DrawBitmap();
    }

    public void PasteDecrease(View v){
        // Kept at 10% or more, as the paste size slider keeps it.
        Paste.Percent = Math.max(10, Paste.Percent - 5);
        Paste.EraseBitmap();
        Change_Paste_By_Percent();
        Paste.DrawBitmap();
    }

    public void Change_Paste_By_Percent(){
        Bitmap temp;

        // The size comes from the original bitmap fetched by ID, not from the current From_Bitmap,
        // so repeated steps do not compound scaling loss. For example, width 333 at Percent 50
        // gives 166.5, which is truncated to 166. Percent must keep both results at 1 or more, or
        // createScaledBitmap throws.
        double p2 = Paste.Percent*0.01, paste_width = Paste.width, paste_height = Paste.height;
        paste_width = paste_width*p2;
        paste_height = paste_height*p2;

        temp = getBitmap(Paste_From_Bitmap_ID);
        Paste.From_Bitmap = Bitmap.createScaledBitmap(temp, (int)paste_width, (int)paste_height, false);
    }

    public void Shapes_Setup(View v) {
        Image_Touching_Enabled = true;
        Set_Tools_Off();
        UI_Shapes();

        UI_MagnifyToolbar_Members_Visible();

        // ShapeStroke is derived before the minimum of 2 is applied below, so it sees the
        // unclamped ShapeButtonStroke. The clamp only affects the button bitmaps built afterwards.
        ShapeStroke = ShapeStroke(ShapeButtonStroke);

        if (ShapeButtonStroke < 2) { ShapeButtonStroke = 2; }

        Create_All_Shapes_Buttons_Backgrounds();

    }

    public static void Create_All_Shapes_Buttons_Backgrounds(){

        // The layout background contrasts with the fill, so black shapes are not drawn on black.
        if (Fill_Color == Color.BLACK) {ShapesButtonsLayout.setBackgroundColor(Color.WHITE);}
        else {ShapesButtonsLayout.setBackgroundColor(Color.BLACK);}

        Create_ButtonBackground(Circle_Button, 0);
        Create_ButtonBackground(Square_Button, 1);
        Create_ButtonBackground(RectangleH_Button, 2);
        Create_ButtonBackground(RectangleV_Button, 3);

        Create_ButtonBackground(Dot_Button, 4);
        Create_ButtonBackground(Triangle_Button, 5);
        Create_ButtonBackground(Star_Button, 6);

        Create_ButtonBackground(Heart_Button, 7);
        Create_ButtonBackground(SmileyFace_Button, 8);
        Create_ButtonBackground(Diamond_Button, 9);
        Create_ButtonBackground(Pentagon_Button, 10);

        Create_ButtonBackground(Ellipse_Button, 11);
        Create_ButtonBackground(WindowShape_Button, 12);

        Create_ButtonBackground(VerticalLine_Button, 13);
        Create_ButtonBackground(HorizontalLine_Button, 14);

    }

    /**
     * n selects one of shapes 0 to 14. Any other value leaves only the background. With a
     * transparent fill that is a plain black square.
     */
    public static void Create_ButtonBackground(ImageButton Ibutton, int n){
        Bitmap bmp;
        Canvas canvas;
        Paint _p;

        // With the default radius of 50, every button bitmap is 100 by 100.
        bmp = Bitmap.createBitmap(ShapeButton_bmpWidth, ShapeButton_bmpHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        _p = new Paint(Paint.ANTI_ALIAS_FLAG);
        setShapePaintStyle(_p);
        _p.setStrokeWidth(ShapeButtonStroke);

        // With a transparent fill the button starts opaque black, and SRC_OUT keeps the source
        // only where the destination is clear. Every shape drawn with _p therefore punches a
        // transparent hole in the black instead of adding colour.
        if (Fill_Color == Color.TRANSPARENT) {
            canvas.drawColor(Color.BLACK);
            _p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        _p.setColor(Fill_Color);

        if (n == 0) {Create_Circle_ButtonBackground(canvas, _p);}
        else if (n == 1) {Create_Square_ButtonBackground(canvas, _p);}
        else if (n == 2) {Create_RectangleH_ButtonBackground(canvas, _p);}
        else if (n == 3) {Create_RectangleV_ButtonBackground(canvas, _p);}
        else if (n == 4) {Create_Dot_ButtonBackground(canvas, _p);}
        else if (n == 5) {Create_Triangle_ButtonBackground(canvas, _p);}
        else if (n == 6) {Create_Star_ButtonBackground(canvas, _p);}
        else if (n == 7) {Create_Heart_ButtonBackground(canvas, _p);}
        else if (n == 8) {Create_SmileyFace_ButtonBackground(canvas, _p);}
        else if (n == 9) {Create_Diamond_ButtonBackground(canvas, _p);}
        else if (n == 10) {Draw_Polygon(ShapeButton_Radius, ShapeButton_Radius, ShapeButton_Radius, 5, canvas, _p);}
        else if (n == 11) {Create_Ellipse_ButtonBackground(canvas, _p);}
        else if (n == 12) {Create_WindowShape_ButtonBackground(canvas, _p);}
        else if (n == 13) {Create_VerticalLine_ButtonBackground(canvas, _p);}
        else if (n == 14) {Create_HorizontalLine_ButtonBackground(canvas, _p);}

        // A punched button is laid over a copy of Transparent_bmp so that image shows through the
        // hole. The copy keeps the shared Transparent_bmp unchanged. Transparent_bmp must be
        // loaded before any button is built.
        if (Fill_Color == Color.TRANSPARENT){
            Bitmap tbmp_;
            tbmp_ = Transparent_bmp.copy(Transparent_bmp.getConfig(), true);
            DrawBitmap_On_Bitmap_At_0_0(tbmp_, bmp);
            Ibutton.setImageBitmap(tbmp_);
        }
        else {
            Ibutton.setImageBitmap(bmp);
        }
    }

    public static void DrawBitmap_On_Bitmap_At_0_0(Bitmap TargetBitmap, Bitmap blitmap){
        Canvas temp_canvas;
        temp_canvas = new Canvas(TargetBitmap);
        temp_canvas.drawBitmap(blitmap, 0, 0, null);
    }

    public static void Create_Circle_ButtonBackground(Canvas canvas, Paint _p){
        // The radius is width/2 - 5, which is 45 at a width of 100, so a stroked outline is not
        // clipped at the edges.
        canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2-5, _p);
    }

    public static void Create_Square_ButtonBackground(Canvas canvas, Paint _p){
        // The 7 pixel inset keeps a stroked outline inside the bitmap: 7 to 93 at size 100.
        int strW = 7;
        canvas.drawRect(strW, strW, canvas.getWidth() - strW, canvas.getHeight() - strW, _p);
    }

    public static void Create_RectangleH_ButtonBackground(Canvas canvas, Paint _p){
        int strW = 7;
        canvas.drawRect(strW, strW, canvas.getWidth() - strW, canvas.getHeight()/2, _p);
    }

    public static void Create_RectangleV_ButtonBackground(Canvas canvas, Paint _p){
        int strW = 7;
        canvas.drawRect(strW, strW, canvas.getWidth()/2, canvas.getHeight() - strW, _p);
    }

    public static void Create_Triangle_ButtonBackground(Canvas canvas, Paint _p){
        Point p1, p2, p3;
        Path path;

        p1 = new Point(0, canvas.getHeight());
        p2 = new Point(canvas.getWidth(), canvas.getHeight());
        p3 = new Point(canvas.getWidth()/2, 0);

        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        path.moveTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p1.x, p1.y);
        path.close();

        canvas.drawPath(path, _p);
    }

    public static void Create_Star_ButtonBackground(Canvas canvas, Paint _p){
        int x, y, star_size;
        Path path;
        float aw, awb;

        // With a 100 wide canvas the points are (0,34), (100,34), (18,95), (50,0) and (82,95). The
        // path crosses itself, and the default winding fill also fills the centre pentagon.
        x = (int) Math.floor(canvas.getWidth() / 2);
        y = (int) Math.floor(canvas.getHeight() / 2);
        star_size = canvas.getWidth();
        path = new Path();

        path.reset();
        awb = x - star_size + (float) 0.50 * star_size;
        aw = y - star_size + (float) 0.84 * star_size;
        path.moveTo(awb, aw);
        awb = x - star_size + (float) 1.50 * star_size;
        path.lineTo(awb, aw);
        aw = y - star_size + (float) 1.45 * star_size;
        awb = x - star_size + (float) 0.68 * star_size;
        path.lineTo(awb, aw);
        awb = x - star_size + (float) 1.00 * star_size;
        aw = y - star_size + (float) 0.50 * star_size;
        path.lineTo(awb, aw);
        awb = x - star_size + (float) 1.32 * star_size;
        aw = y - star_size + (float) 1.45 * star_size;
        path.lineTo(awb, aw);
        awb = x - star_size + (float) 0.50 * star_size;
        aw = y - star_size + (float) 0.84 * star_size;
        path.lineTo(awb, aw);
        path.close();

        canvas.drawPath(path, _p);
    }

    public static void Create_Heart_ButtonBackground(Canvas canvas, Paint _p){
        float aw, awb, awc;
        int intDelta;
        Path path;

        path = new Path();
        _p.setShader(null);

        // With a 100 wide canvas intDelta is 50 and the origin is (0,0). The heart starts at
        // (50,20) and its tip is at (50,100).
        intDelta = (int)Math.floor((canvas.getWidth()/2));
        aw = canvas.getWidth()/2; awb = canvas.getHeight()/2;
        aw = aw - intDelta; awb = awb - intDelta;

        path.moveTo(aw + (intDelta*2)/2f, awb + (intDelta*2)/5f);
        awc = awb + 0;

        path.cubicTo(aw + (intDelta*2)*5f/14,
                awc + 0,
                aw + 0,
                awc + (intDelta*2)/15f,
                aw + (intDelta*2)/28f,
                awb + (intDelta*2)*2f/5);
        awc = awb + (intDelta*2)*2f/3;

        path.cubicTo(aw + (intDelta*2)/14f, awc, aw + (intDelta*2)*3f/7, awb + (intDelta*2)*5f/6, aw + (intDelta*2)/2f, awb + (intDelta*2));

        path.cubicTo(aw + (intDelta*2)*4f/7, awb + (intDelta*2)*5f/6, aw + (intDelta*2)*13f/14, awc, aw + (intDelta*2)*27f/28, awb + (intDelta*2)*2f/5);
        awc = awb + (intDelta*2)/15f;

        path.cubicTo(aw + (intDelta*2), awc, aw + (intDelta*2)*9f/14, awb + 0, aw + (intDelta*2)/2f, awb + (intDelta*2)/5f);

        canvas.drawPath(path, _p);
    }

    public static void Create_SmileyFace_ButtonBackground(Canvas canvas, Paint _p){
        int radius;
        float aw, awb;

        // The face is sized from ShapeButton_Radius rather than the canvas, so it fits only while
        // the canvas is 2 * radius square. With radius 50, the left eye spans x 28.5 to 43.5 and y
        // 25 to 45. The right eye spans x 58.5 to 73.5.
        radius = ShapeButton_Radius;

        Paint mEyePaint;
        RectF mMouth, mLeftEyeRect, mRightEyeRect;
        Path mMouthPath;

        _p.setColor(Fill_Color);
        _p.setDither(true);
        _p.setStrokeJoin(Paint.Join.ROUND);
        _p.setStrokeCap(Paint.Cap.ROUND);
        _p.setPathEffect(new CornerPathEffect(10));
        _p.setAntiAlias(true);
        _p.setShadowLayer(4, 2, 2, Color.argb(0x80, 0, 0, 0));

        if (Shapes_Fill_Style == Outline_Shapes) {
            _p.setStyle(Paint.Style.STROKE);
            _p.setStrokeWidth(ShapeButtonStroke);
        }

        // The eye paint has no xfermode, so the eyes and mouth are drawn in dark grey even on a
        // punched transparent button.
        mEyePaint = new Paint();
        mEyePaint.setColor(0xFF2A2A2A);
        mEyePaint.setDither(true);

        mEyePaint.setStyle(Paint.Style.STROKE);
        mEyePaint.setStrokeJoin(Paint.Join.ROUND);
        mEyePaint.setStrokeCap(Paint.Cap.ROUND);
        mEyePaint.setPathEffect(new CornerPathEffect(10));
        mEyePaint.setAntiAlias(true);
        mEyePaint.setStrokeWidth(radius / 14f);

        mLeftEyeRect = new RectF(radius - 0.43f * radius + 0,
                radius - 0.50f * radius + 0,
                radius - 0.43f * radius + 0.30f * radius + 0,
                radius - 0.50f * radius + 0.40f * radius + 0);

        mRightEyeRect = new RectF(radius - 0.43f * radius + 0.60f * radius + 0,
                radius - 0.50f * radius + 0f,
                radius - 0.43f * radius + 0.60f * radius + 0.30f * radius + 0,
                radius - 0.50f * radius + 0.40f * radius + 0);

        aw = radius - radius / 2f;
        awb = radius - 0.20f * radius;
        aw += 0;
        awb += 0;
        // With radius 50 the mouth box is (25,40) to (75,65). The arc from 30 to 150 degrees is
        // its lower edge, because y grows downward.
        mMouth = new RectF(aw, awb, aw + radius + 0, awb + 0.50f * radius + 0);

        mMouthPath = new Path();
        mMouthPath.arcTo(mMouth, 30, 120, true);

        aw = (float) 0 + radius;
        awb = (float) 0 + radius;

        canvas.drawCircle(awb, aw, radius, _p);

        mEyePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mMouthPath, mEyePaint);

        mEyePaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(mLeftEyeRect, 0, 360, true, mEyePaint);
        canvas.drawArc(mRightEyeRect, 0, 360, true, mEyePaint);
    }

    public static void Create_Diamond_ButtonBackground(Canvas canvas, Paint _p){
        int intDelta, x, y;
        Path path;

        path = new Path();
        x = (int) Math.floor(canvas.getWidth() / 2);
        y = (int) Math.floor(canvas.getHeight() / 2);
        intDelta = (int) Math.floor(canvas.getWidth() / 2);
        path.moveTo(x, y + intDelta);
        path.lineTo(x - intDelta, y);
        path.lineTo(x, y - intDelta);
        path.lineTo(x + intDelta, y);
        path.lineTo(x, y + intDelta);
        path.close();
        canvas.drawPath(path, _p);
    }

    public static void Create_Ellipse_ButtonBackground(Canvas canvas, Paint _p){
        RectF rf;
        int strW = 7;
        // At size 100 the oval spans x 7 to 93 and y 25 to 75.
        rf = new RectF(strW, canvas.getHeight()/4, canvas.getWidth() - strW, canvas.getHeight()/4*3);
        canvas.drawOval(rf, _p);
    }

    public static void Create_Dot_ButtonBackground(Canvas canvas, Paint _p){
        // d is width/20, giving a 10 by 10 square from 45 to 55 at width 100. The width is used
        // for both axes, so this assumes a square canvas.
        int d = (int)Math.floor((canvas.getWidth()/20));
        canvas.drawRect((int)Math.floor((canvas.getWidth())/2)-d, (int)Math.floor((canvas.getWidth()/2))-d,
                (int)Math.floor((canvas.getWidth()/2))+d, (int)Math.floor((canvas.getWidth()/2))+d, _p);
    }

    public static void Create_WindowShape_ButtonBackground(Canvas canvas, Paint _p){
        int strW = 5;
        canvas.drawRect(strW, strW, canvas.getWidth() - strW, canvas.getHeight() - strW, _p);
        canvas.drawLine(canvas.getWidth()/2, strW, canvas.getWidth()/2, canvas.getHeight() - strW, _p);
        canvas.drawLine(strW, canvas.getHeight()/2, canvas.getWidth() - strW, canvas.getHeight()/2, _p);
    }

    public static void Create_VerticalLine_ButtonBackground(Canvas canvas, Paint _p){
        canvas.drawLine(canvas.getWidth()/2, 0, canvas.getWidth()/2,  canvas.getHeight(), _p);
    }

    public static void Create_HorizontalLine_ButtonBackground(Canvas canvas, Paint _p){
        canvas.drawLine(0, canvas.getHeight()/2, canvas.getWidth(), canvas.getHeight()/2, _p);
    }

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
        return Color.rgb(Red_Color, Green_Color, Blue_Color);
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

        // The precision drawing is committed only for type Rect and only when Draw is true. Otherwise
        // the mode is just switched off.
        if (Precision_Draw_Type == PrecisionDrawTypes.Rect) {
            if (Draw) {
                Draw_Precision();
            }
        }
    }
    int Precision_DrawLine_Direction = 0,
            Precision_DrawLine_Right_1 = 0, Precision_DrawLine_Left_1 = 1,
            Precision_DrawLine_Right_2 = 2, Precision_DrawLine_Left_2 = 3;

    public void Precision_Draw_Set_True_Routine() {
        // Saves CBitmap before precision mode changes anything.
        Save_Last_Bitmap(CBitmap);

        PrecisionDraw = true;
        Drawable MyImage;
        MyImage = ContextCompat.getDrawable(MainActivity.this, R.drawable.done);
        Precision_Draw_Button.setBackground(MyImage);

        // Type Rect only records the first corner from the cursor and draws nothing yet. Every other
        // type draws right away.
        if (Precision_Draw_Type == PrecisionDrawTypes.Rect) {
            Precision_DrawRect_X1 = BrushTest.Last_Cursor_BP.x;
            Precision_DrawRect_Y1 = BrushTest.Last_Cursor_BP.y;
        }

        if (Precision_Draw_Type != PrecisionDrawTypes.Rect) {
            Draw_Precision();
        }
    }

    public void Precision_DrawLine(View view) {
        // The values cycle 0 to 3, so the button reads R1, L1, R2, L2 in that order.
        Precision_DrawLine_Direction++;
        if (Precision_DrawLine_Direction > 3) Precision_DrawLine_Direction = 0;

        if (Precision_DrawLine_Direction == Precision_DrawLine_Right_1) {
            Precision_DrawLine_Button.setText("R1");
        } else if (Precision_DrawLine_Direction == Precision_DrawLine_Right_2) {
            Precision_DrawLine_Button.setText("R2");
        } else if (Precision_DrawLine_Direction == Precision_DrawLine_Left_1) {
            Precision_DrawLine_Button.setText("L1");
        } else if (Precision_DrawLine_Direction == Precision_DrawLine_Left_2) {
            Precision_DrawLine_Button.setText("L2");
        }
    }

    public void Set_Precision_DrawRect_Style(boolean Type) {
        Precision_DrawRect_StyleFill = Type;
        if (Type) {
            Precision_DrawRect_Style_Button.setText("F");
        } else {
            Precision_DrawRect_Style_Button.setText("S");
        }
    }

    public void Precision_DrawRect_Style(View view) {
        if (Precision_DrawRect_StyleFill) {
            Set_Precision_DrawRect_Style(false);
        } else {
            Set_Precision_DrawRect_Style(true);
        }
    }

    public void Precision_DrawRect_StyleValue(View view) {
        Precision_DrawRect_StyleValue++;
        // The value cycles through 1 to 6.
        if (Precision_DrawRect_StyleValue > 6) Precision_DrawRect_StyleValue = 1;
        Precision_DrawRect_StyleValue_Button.setText(String.valueOf(Precision_DrawRect_StyleValue));
    }

    public void Collage_half_Size(View view) {
        // The state is set explicitly because a checked RadioButton does not uncheck itself when
        // tapped again.
        RadioButton RB = (RadioButton) view;
        if (Collage_HalfSize) {
            Collage_HalfSize = false;
            RB.setChecked(false);
        } else {
            Collage_HalfSize = true;
            RB.setChecked(true);
        }
    }

    public void DrawTextRoutine() {
    }

    /**
     * Bounds are half-open, so x equal to the width is out.
     */
    public static boolean Not_Out_Of_Bounds(int x, int y, int Bitmap_Width, int Bitmap_Height) {
        return (x >= 0 && x < Bitmap_Width && y >= 0 && y < Bitmap_Height);
    }

    public static boolean Pixel_Transparent_Flag(int Color) {
        //#AARRGGBB
        return (((Color & 0xFF000000) >> 24) == 0); //for transparency
    }

    /**
     * Clamps only from above. Values below any minimum pass through unchanged.
     */
    public float Keep_Below_Max(float x, int Max) {
        float float_Max = Max;
        if (x > float_Max) x = float_Max;
        return x;
    }

    public int Keep_Below_Max(int x, int Max) {
        if (x > Max) x = Max;
        return x;
    }

    /**
     * Keeps mx at least Scale away from both ends of [First, First + Second]. With First 0, Second
     * 100 and Scale 10, mx 95 becomes 90 and mx 5 becomes 10. If the range is narrower than 2 *
     * Scale, only the upper limit applies.
     */
    public int X_Correction(int mx, int First, int Second, int Scale) {
        int Value = First + Second;

        if (mx + Scale > Value) mx = Value - Scale;
        else if (mx - Scale < First) mx = First + Scale;

        return mx;
    }

    public int Y_Correction(int my, int First, int Second, int Scale) {
        int Value = First + Second;

        if (my + Scale > Value) my = Value - Scale;
        else if (my - Scale < First) my = First + Scale;

        return my;
    }

    public class BrushClass {
        Bitmap To_Bitmap;
        Canvas To_Canvas;
        ImageView To_ImageView;

        //Brush
        boolean On = false;
        boolean Done = true;
        Point Last_Finger_Position = new Point(),
                ActionDown_Finger_BP;
        boolean OnMove_Entered = false, Start_Brushing = false, Dont_Do = false;
        int Size_Multiplier = 5,
                Size_Incrementer = Size_Multiplier,
                Brush_Divider = 150;

        int ScaleFactor_Multiplier = 10;
        boolean Scaling_In_Progress = false;

        boolean Skip_Timer = false;

        int Max_Sensitivity = 5, Sensitivity = 1;

        int Brushing_Color, Cursor_Color;

        //Cursor
        Point ActionDown_Cursor_BP = new Point(),
                Last_Cursor_BP = new Point();

        // Synchronized with Timer_Routine, which draws the cursor from the timer thread.
        public synchronized void OnMove() {
            // Acts as a re-entrancy guard: a move event that arrives while one is still being
            // handled is dropped, not queued.
            if (Done) {
                Done = false;
                OnMove_Entered = true;
                float fX, fY;
                int iX, iY;

                BP = Get_Bitmap_Point(Brush_MovedX, Brush_MovedY);

                // Point fields and Sensitivity are ints, so the division truncates before the
                // result reaches the float: a 7 px finger move with Sensitivity 2 moves the cursor
                // 3 px. Sensitivity must never be 0.
                fX = (BP.x - ActionDown_Finger_BP.x) / Sensitivity;
                fY = (BP.y - ActionDown_Finger_BP.y) / Sensitivity;

                iX = (int) (ActionDown_Cursor_BP.x + fX);
                iY = (int) (ActionDown_Cursor_BP.y + fY);

                if (Start_Brushing) {
                    Brushing_Paint = p;
                    Cursor_Paint = p;
                    Brushing_Color = Fill_Color;

                    // Dont_Do makes exactly one move event skip brushing and then clears itself.
                    if (Dont_Do) {
                        Dont_Do = false;
                    } else {
                        // *****  Switch FreeStyle *****
                        Brush_And_Display_Cursor(iX,iY);
                    }

                } else {
                    // Outside brushing mode the canvas holds only the cursor overlay, so it is
                    // cleared on every move.
                    Erase_The_Whole_Canvas();

                    Brushing_Paint = Paste_p2;
                    Cursor_Paint = Paste_p;
                    Brushing_Color = 0;

                    Brush_And_Display_Cursor(iX, iY);
                    Cursor_PrecisionDraw_Routine(To_Canvas);
                }

                To_ImageView.setImageBitmap(To_Bitmap);

                Last_Finger_Position.set(BP.x,BP.y);
                Last_Cursor_BP.set(iX,iY);

                Check_Boundaries();

                Set_Red_Green_Blue_And_Color_Text(Last_Cursor_BP.x, Last_Cursor_BP.y);
                Picked_Color = true;

                Done = true;
            }
        }

        /**
         * The scaled pass keeps the cursor inside the visible part of the view, and the regular
         * pass then keeps it inside Working_Bitmap.
         */
        public void Check_Boundaries() {
            Check_Scaled_Boundaries();
            Check_Regular_Boundaries();
        }

        public void Check_Scaled_Boundaries() {
            int Max_X = 0, Max_Y = 0, Min_X = 0, Min_Y = 0;
            // When the image is panned left or up, the first visible bitmap column is |trans| /
            // scale; for example, transX -300 with scaleX 2 gives Min_X 150.
            if (transX < 0) Min_X = (int) ((Math.abs(transX)) / scaleX);
            if (transY < 0) Min_Y = (int) ((Math.abs(transY)) / scaleY);

            int Rescaled_X = (int) (scaleX * BrushTest.To_Bitmap.getWidth()),
                    Rescaled_Y = (int) (scaleY * BrushTest.To_Bitmap.getHeight());

            int X_Exceed = (int) (transX + Rescaled_X - MyImageView.getWidth()),
                    Y_Exceed = (int) (transY + Rescaled_Y - MyImageView.getHeight());


            // Rescaled_X - X_Exceed reduces to viewWidth - transX, so Max_X is the last visible
            // column plus one; for example, width 1080, transX -300, scale 2 gives 690.
            if (transX + Rescaled_X > MyImageView.getWidth())
                Max_X = (int) ((Rescaled_X - X_Exceed) / scaleX);
            else
                Max_X = BrushTest.To_Bitmap.getWidth();

            if (transY + Rescaled_Y > MyImageView.getHeight())
                Max_Y = (int) ((Rescaled_Y - Y_Exceed) / scaleY);
            else
                Max_Y = BrushTest.To_Bitmap.getHeight();

            if (Last_Cursor_BP.x < Min_X) Last_Cursor_BP.x = Min_X;
            if (Last_Cursor_BP.y < Min_Y) Last_Cursor_BP.y = Min_Y;

            // Max - 1 keeps the cursor on the last visible pixel, not one past it.
            if (Last_Cursor_BP.x > Max_X - 1) Last_Cursor_BP.x = Max_X - 1;
            if (Last_Cursor_BP.y > Max_Y - 1) Last_Cursor_BP.y = Max_Y - 1;
        }

        public void Check_Regular_Boundaries() {
            if (Last_Cursor_BP.x < 0) Last_Cursor_BP.x = 0;
            if (Last_Cursor_BP.y < 0) Last_Cursor_BP.y = 0;

            if (Last_Cursor_BP.x > Working_Bitmap.getWidth() - 1)
                Last_Cursor_BP.x = Working_Bitmap.getWidth() - 1;

            if (Last_Cursor_BP.y > Working_Bitmap.getHeight() - 1)
                Last_Cursor_BP.y = Working_Bitmap.getHeight() - 1;
        }

        /**
         * Covers the previous cursor with the brushing colour, paints the stroke segment at the
         * position from the previous move, then draws the cursor at the new point. The cover step
         * must come first, or the old cursor outline is left on the canvas.
         */
        public void Brush_And_Display_Cursor(int Current_5X, int Current_5Y) {
            float Last_fX, Last_fY;
            int Last_iX, Last_iY;

            // Same mapping as in OnMove, so Last_iX/Last_iY match the cursor position from the
            // previous move.
            Last_fX = (Last_Finger_Position.x - ActionDown_Finger_BP.x) / Sensitivity;
            Last_fY = (Last_Finger_Position.y - ActionDown_Finger_BP.y) / Sensitivity;

            Last_iX = (int) (ActionDown_Cursor_BP.x + Last_fX);
            Last_iY = (int) (ActionDown_Cursor_BP.y + Last_fY);

            Brushing_Paint.setStyle(Paint.Style.FILL);
            Cursor_Paint.setStyle(Paint.Style.FILL);

            // *****  Switch FreeStyle/Straight Line *****
            Draw_Circle_At_XY_With_Increase(Last_Cursor_X, Last_Cursor_Y, Brushing_Color, Size_Incrementer, Brushing_Paint);

            Brushing_Paint.setStyle(Paint.Style.FILL);
            Brushing_Paint.setStrokeWidth(Brush_Stroke);

            Cursor_Paint.setStyle(Paint.Style.FILL);
            Cursor_Paint.setStrokeWidth(Brush_Stroke);

            Brushing_Paint.setColor(Brushing_Color);

            To_Canvas.drawCircle(Last_iX, Last_iY, Inner_Cursor_Radius() + Size_Incrementer, Brushing_Paint);

            Brushing_Paint.setStyle(Paint.Style.STROKE);
            Brushing_Paint.setStrokeWidth(Brush_Stroke);

            Cursor_Paint.setStyle(Paint.Style.STROKE);
            Cursor_Paint.setStrokeWidth(Brush_Stroke);

            float Brushing_Radius = Inner_Cursor_Radius() + 1;

            Brushing_Paint.setColor(Brushing_Color);
            To_Canvas.drawCircle(Last_iX, Last_iY, Brushing_Radius, Brushing_Paint);

            Draw_Cursor_Radius_And_XY(Current_5X, Current_5Y, Cursor_Color, Inner_Cursor_Radius(), Cursor_Paint);
        }


        public void Draw_Circle_At_XY_With_Increase(int x, int y, int Color, int Increase, Paint paint) {
            paint.setColor(Color);
            To_Canvas.drawCircle(x, y, Inner_Cursor_Radius() + Increase, paint);
        }

        public void Erase_Cursor_On_Done(int Progress_LayHereAddition) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(Fill_Color);

            To_Canvas.drawCircle(Last_Cursor_BP.x, Last_Cursor_BP.y, Inner_Cursor_Radius() + Progress_LayHereAddition, p);

            To_ImageView.setImageBitmap(To_Bitmap);
        }

        public void Erase_Cursor(int Y) {
            Paste_p2.setStyle(Paint.Style.FILL);

            // While brushing, the covered area is refilled with Fill_Color so it stays painted.
            // Otherwise it gets colour 0.
            if (Start_Brushing) Paste_p2.setColor(Fill_Color);
            else Paste_p2.setColor(0);

            To_Canvas.drawCircle(Last_Cursor_BP.x, Last_Cursor_BP.y, Inner_Cursor_Radius() + Y, Paste_p2);
            To_ImageView.setImageBitmap(To_Bitmap);
        }

        public void Erase_Cursor_During_Brushing(int Y) {
            p.setStyle(Paint.Style.FILL);

            p.setColor(Fill_Color);

            To_Canvas.drawCircle(Last_Cursor_BP.x, Last_Cursor_BP.y, Inner_Cursor_Radius() + Y, p);

            // Leaves p in STROKE style for its later users.
            p.setStyle(Paint.Style.STROKE);

            To_ImageView.setImageBitmap(To_Bitmap);
        }


        public void Erase_Outer_Cursor() {
            // Adding the stroke width also covers the outer half of the stroked outline.
            Erase_Cursor_with_Radius(Outer_Cursor_Radius + Brush_Stroke);
        }

        /**
         * Integer division caps Inner_Cursor_Radius at half the bitmap width; for example, width
         * 1000 with multiplier 5 gives 100.
         */
        public int Max_Brush_Size() {
            return (((CBitmap.getWidth() / 2) / BrushTest.Size_Multiplier));
        }

        public int Inner_Cursor_Radius() {
            return Brush_Size * Size_Multiplier;
        }

        public void Erase_Cursor_with_Radius(int Radius) {
            Paste_p2.setStyle(Paint.Style.FILL);

            if (Start_Brushing) Paste_p2.setColor(Fill_Color);
            else Paste_p2.setColor(0);

            To_Canvas.drawCircle(Last_Cursor_BP.x, Last_Cursor_BP.y, Radius, Paste_p2);
            To_ImageView.setImageBitmap(To_Bitmap);
        }

        public void Erase_The_Whole_Canvas() {
            Paste_p2.setStyle(Paint.Style.FILL);

            Paste_p2.setColor(0);

            To_Canvas.drawRect(0, 0, To_Canvas.getWidth(), To_Canvas.getHeight(), Paste_p2);
            To_ImageView.setImageBitmap(To_Bitmap);
        }

        public void Draw_Lines_For_Cursor(int X, int Y, int length, Paint paint) {
            // Leaves a 5 px gap around the centre so the crosshair does not hide the target pixel.
            To_Canvas.drawLine(X - length, Y, X - 5, Y, paint);
            To_Canvas.drawLine(X + 5, Y, X + length, Y, paint);

            To_Canvas.drawLine(X, Y - length, X, Y - 5, paint);
            To_Canvas.drawLine(X, Y + 5, X, Y + length, paint);
        }

        /**
         * The square has side 2 * length and encloses the cursor circle.
         */
        public void Draw_Square(int X, int Y, float length, Paint paint) {
            To_Canvas.drawLine(X - length, Y - length, X + length, Y - length, paint);
            To_Canvas.drawLine(X - length, Y - length, X - length, Y + length, paint);
            To_Canvas.drawLine(X - length, Y + length, X + length, Y + length, paint);
            To_Canvas.drawLine(X + length, Y + length, X + length, Y - length, paint);

        }

        public void Draw_Cursor_At_XY(int X, int Y, int Color, Paint paint) {
            paint.setColor(Color);

            float fInnerCursorRadius = (Inner_Cursor_Radius());

            To_Canvas.drawCircle(X, Y, fInnerCursorRadius, paint);
            Draw_Lines_For_Cursor(X, Y, (int) fInnerCursorRadius, paint);
            Draw_Square(X, Y, fInnerCursorRadius, paint);
        }

        public void Draw_Cursor_Radius_And_XY(int X, int Y, int Color, int Cursor_Radius, Paint paint) {
            paint.setColor(Color);

            To_Canvas.drawCircle(X, Y, Cursor_Radius, paint);
            Draw_Lines_For_Cursor(X, Y, Cursor_Radius, paint);
        }

        public void Draw_Outer_Cursor(Paint paint) {
            paint.setColor(Cursor_Color);

            Draw_Lines_For_Cursor(Last_Cursor_BP.x, Last_Cursor_BP.y, Outer_Cursor_Radius, paint);
        }

        public void Draw_Cursor() {
            Paint Drawing_Paint;

            // Before the first move Cursor_Paint is still null, so Paste_p is used instead.
            if (Cursor_Paint == null) {
                Paste_p.setStyle(Paint.Style.STROKE);
                Paste_p.setStrokeWidth(Brush_Stroke);
                Drawing_Paint = Paste_p;
            } else {
                if (!Start_Brushing) {
                    Cursor_Paint.setStyle(Paint.Style.STROKE);
                    Cursor_Paint.setStrokeWidth(Brush_Stroke);
                }
                Drawing_Paint = Cursor_Paint;
            }
            Draw_Cursor_At_XY(Last_Cursor_BP.x, Last_Cursor_BP.y, Cursor_Color, Drawing_Paint);

        }

        /**
         * Runs on the Timer thread, so the ImageView updates are posted through runOnUiThread.
         * Alternating red and blue on every tick makes the cursor blink.
         */
        public synchronized void Timer_Routine() {
            if (Cursor_Color == Color.RED)
                Cursor_Color = Color.BLUE;
            else
                Cursor_Color = Color.RED;

            if (On && To_Bitmap != null) { // the first load sets On before To_Bitmap
                // Redraw the blinking cursor only while it stays in place
                if (Last_Cursor_X == Last_Cursor_BP.x && Last_Cursor_Y == Last_Cursor_BP.y) {
                    if (Cursor_Paint != null) {
                        if (!Start_Brushing) {
                            Cursor_Paint.setStyle(Paint.Style.STROKE);
                            Cursor_Paint.setStrokeWidth(Brush_Stroke);
                        }
                        Draw_Cursor_At_XY(Last_Cursor_BP.x, Last_Cursor_BP.y, Cursor_Color, Cursor_Paint);
                        if (!Start_Brushing) Draw_Outer_Cursor(Cursor_Paint);
                    } else {
                        Paste_p.setStyle(Paint.Style.STROKE);
                        Paste_p.setStrokeWidth(Brush_Stroke);

                        Draw_Cursor_At_XY(Last_Cursor_BP.x, Last_Cursor_BP.y, Cursor_Color, Paste_p);
                        Draw_Outer_Cursor(Paste_p);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            To_ImageView.setImageBitmap(To_Bitmap);
                        }
                    });
                }
                // Updated on every tick, so the cursor is redrawn only if it has not moved since
                // the previous tick.
                Last_Cursor_X = Last_Cursor_BP.x;
                Last_Cursor_Y = Last_Cursor_BP.y;

                Check_Boundaries();

                Set_Red_Green_Blue_And_Color_Text(Last_Cursor_BP.x, Last_Cursor_BP.y);
                Picked_Color = true;

                if (MagnifyArea_Visible())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowMagnifyArea_Image(20);
                        }
                    });
            }
        }

        Timer Cursor_Blinking_Timer;

        public void Set_Up_Timer() {
            Cursor_Blinking_Timer = new Timer();

            BrushTest_Task = new TimerTask() {
                @Override
                public void run() {
                    // Skip_Timer pauses the blinking without cancelling the timer.
                    if (!Skip_Timer) Timer_Routine();
                }
            };
            // The first tick runs immediately, then every 500 ms.
            Cursor_Blinking_Timer.schedule(BrushTest_Task, 0, 500);
        }

    }


    public class SaveBitmap_ReturnClass{
        boolean Success;
        String File_ID;
        public SaveBitmap_ReturnClass(){
            Success  =false;
            File_ID="";
        }
    }


    public interface EditTextImeBackListener {
        void onImeBack(CustomEditText ctrl, String text);
    }


    public class RotateFlipTypes_Class{
        int ROTATE_90_DEGREES;
        int FLIP_HORIZONTAL;
        int FLIP_VERTICAL;
        public RotateFlipTypes_Class(){
            ROTATE_90_DEGREES = 0;
            FLIP_HORIZONTAL =1;
            FLIP_VERTICAL =2;
        }
    }

    public static class FunctionShell_Class {
        static int No_Function = -1;
        static int Bitmap_Color_Shaded  =  1;
        static int CartoonRoutine  =2;
        static int LightenOrDarkenBitMap  =3;
        static int CropDone  =4;
        static int instantCrop  =5;
        static int RotateFlip  =7;
        static int PasteCursorAreaTile = 8;
        static int DrawTextRoutine=9;
        static int PasteCursorArea = 10;
        static int PaintRoutine = 11;
        static int RectCrop = 12;
        static int CropDone_UI  =13;
        static int instantCrop_UI  =14;
        static int RotateFlip_UI  =15;
        static int DrawTextRoutine_UI=16;
        static int PasteCursorArea_UI = 17;
        static int PaintRoutine_UI = 18;
        static int RectCrop_UI = 19;
        static int Set_PickColor_Pixels_To_FillColor;
        int NameID;
        int info_int;
        int info_int2;
        boolean info_boolean;
        String info_string;
        int UI_NameID;
    }

    static class PrecisionTypes{
        static final int Precision_Cursor_Moving = 0;
        static final int Precision_Move = 1;
        static final int Precision_Crop = 2;
        static final int Precision_Paste_Moving = 3;
    }

    public class PrecisionDrawTypes{
        static final int None = 0;
        static final int Pixel = 1;
        static final int Precision_Line = 2;
        static final int Rect = 3;
    }
    public class PasteClass{
        boolean On,Done,OnMove_Entered;
        int width,height;
        Point Last_Finger_Position,ActionDown_Cursor_BP,ActionDown_Finger_BP;
        Point Last_Cursor_BP;
        int Percent;
        Canvas To_Canvas;
        Bitmap To_Bitmap;
        ImageView To_ImageView;
        Bitmap From_Bitmap;


        public PasteClass(){
            On =false;
            Done =true;
            OnMove_Entered = false;
            Percent =100;
            ActionDown_Cursor_BP = new Point();
            Last_Finger_Position =new Point()   ;
            Last_Cursor_BP = new Point();
            Last_Cursor_BP.set(0,0);
        }

        /**
         * ActionDown_Finger_BP and the To_ and From_ fields must be set before this runs; the
         * constructor leaves them null.
         */
        public void OnMove(){
            int Rect_Rotate = 100;
            // While Done is false, a call does nothing, so a move that arrives during a draw is
            // dropped.
            if (Done) {
                Done = false;
                OnMove_Entered = true;
                BP =Get_Bitmap_Point(Brush_MovedX, Brush_MovedY);

                // The old paste sits at the down-time cursor plus the last finger offset. For
                // example, cursor (10,20) with the finger going from (50,50) to (80,60) gives a
                // top-left of (40,30).
                int x_from_finger;
                x_from_finger = Last_Finger_Position.x - ActionDown_Finger_BP.x;
                int y_from_finger;
                y_from_finger = Last_Finger_Position.y - ActionDown_Finger_BP.y;

                int Left_rot;
                Left_rot =  ActionDown_Cursor_BP.x + x_from_finger ;
                int Top_rot;
                Top_rot =  ActionDown_Cursor_BP.y + y_from_finger ;
                int Right_rot;
                Right_rot =  ActionDown_Cursor_BP.x + x_from_finger +From_Bitmap.getWidth() ;
                int Bottom_rot;
                Bottom_rot =  ActionDown_Cursor_BP.y + y_from_finger +From_Bitmap.getHeight();
                // The rectangle is padded by Rect_Rotate (100 px) on every side, so edges left by
                // an earlier draw are cleared too.
                To_Canvas.drawRect(Left_rot-Rect_Rotate, Top_rot-Rect_Rotate, Right_rot+Rect_Rotate, Bottom_rot+Rect_Rotate, Paste_p2);//erase previous paste
                //----------draw paste at the new position
                To_Canvas.drawBitmap( From_Bitmap, ActionDown_Cursor_BP.x + BP.x - ActionDown_Finger_BP.x, ActionDown_Cursor_BP.y + BP.y - ActionDown_Finger_BP.y,  Paste_p);
                To_ImageView.setImageBitmap(To_Bitmap);

                // This finger point becomes the base for the next erase.
                Last_Finger_Position.set((BP.x), (BP.y));
                // Last_Cursor_BP holds the drawn top-left, which EraseBitmap and DrawBitmap use.
                Last_Cursor_BP.set(ActionDown_Cursor_BP.x + BP.x - ActionDown_Finger_BP.x, ActionDown_Cursor_BP.y + BP.y - ActionDown_Finger_BP.y);
                Done =true;
            }
        }


        public void EraseBitmap(){
            // Unlike OnMove, this clears only the exact paste area, with no padding.
            To_Canvas.drawRect(Last_Cursor_BP.x, Last_Cursor_BP.y, Last_Cursor_BP.x+   From_Bitmap.getWidth(), Last_Cursor_BP.y +  From_Bitmap.getHeight(), Paste_p2);//erase previous paste
        }

        public void DrawBitmap(){
            To_Canvas.drawBitmap(From_Bitmap,  Last_Cursor_BP.x,Last_Cursor_BP.y,  Paste_p);
            // The view is set to the bitmap again so the drawing shows.
            To_ImageView.setImageBitmap(To_Bitmap);
        }

    }
//----END_RECT_COPY------------------

    public class GetPixel_Class{
        boolean Success;
        int Color_Out;
        public GetPixel_Class(){
            Success =false;
        }
    }
}
