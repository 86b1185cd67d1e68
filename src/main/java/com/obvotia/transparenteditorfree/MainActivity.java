package com.obvotia.transparenteditorfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import com.google.android.gms.ads.AdView;
import java.util.Deque;
import java.util.TimerTask;

/**
 * Main editing screen. Many fields are static, so every instance of this activity shares them, and
 * they keep their values for as long as the process lives.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * This is a non-static inner class, so it can only be created from a MainActivity instance.
     * Its three values are distinct instance fields, not constants, so each instance holds its own
     * copy.
     */
    public class RotateFlipTypes_Class {
        int ROTATE_90_DEGREES = 0;
        int FLIP_HORIZONTAL = 1;
        int FLIP_VERTICAL = 2;
    }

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
    static Canvas canvas;
    static Bitmap CBitmap;
    Bitmap L_CBitmap;

    static AlertDialog mAlert, rect_copy_Alert, crop_Alert, CenterImage_alertDialog;

    static CollageClass Collage = new CollageClass();
    static CollageClass CollageShapes = new CollageClass();

    /**
     * Anti-aliasing smooths the edges these paints draw. All instances share the same three Paint
     * objects, so a style change on one affects every later draw.
     */
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p2 = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    /**
     * Each channel's start value equals its max value above.
     */
    static int Red_Start = 270;
    static int Blue_Start = 270;
    static int Green_Start = 270;

    static boolean Picked_Color = false;

    static String Last_Working_Bitmap_ID = "Last_Working_Bitmap";

    static int Fill_Color = 0;

    static boolean Fill_Color_TransparentFlag = true;

    static int SavedColor_ID = 0;
    static int SavedColor2_ID = 0;
    static int SavedColor3_ID = 0;
    static int SavedColor4_ID = 0;

    float Magnify_scaleFactor;

    static boolean Copying_And_Saving_Bitmap_Area = false;

    static boolean Pasting_Bitmap_Area = false;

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
    static int Pixel_Start;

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
    boolean TransparencyCheck_On;
    boolean Floodfill_TransparencyCheck_On;

    Deque<String> bitmapID_q;
    Bitmap ChooseBackground_Bitmap, Background_Portion, Preview_Bitmap, Preview2_Bitmap, Magnified_Bitmap,
            Precision_Bitmap, Precision_Cropped_Bitmap;
    Canvas ChooseBackground_Canvas, ChooseBackground2_Canvas, MagnifyEdit_Canvas, canvas2;

    Bitmap MagnifyEdit_bmp;
    RotateFlipTypes_Class RotateFLipTypes;

    Point ActionDown_BP;
    Point BP;

    TimerTask BrushTest_Task;
    CountDownTimer Brush_CountDownTimer;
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

    /**
     * Like the other final fields below that have no initializer, this must be assigned exactly
     * once in every constructor. The compiler rejects any path that leaves it unset.
     */
    final String Original_Bitmap_ID;

    int Precision_Draw_Type = 0;
    /**
     * No rectangle tool is active at start.
     */
    int Rect_Tool = RectToolTypes.None;
    boolean PrecisionDraw = false;
    /**
     * Four line directions with distinct values 0 to 3. Precision_DrawLine_Direction starts at 0,
     * which equals Precision_DrawLine_Right_1.
     */
    int Precision_DrawLine_Right_1 = 0;
    int Precision_DrawLine_Left_1 = 1;
    int Precision_DrawLine_Right_2 = 2;
    int Precision_DrawLine_Left_2 = 3;
    int Precision_DrawLine_Direction = 0;
    boolean Precision_DrawRect_StyleFill = false;
    /**
     * Starts at 1, with fill style off.
     */
    int Precision_DrawRect_StyleValue = 1;
    boolean Collage_HalfSize = false;
    boolean DimensionsFinished = false;
    int MagnifyArea_Region = 1;
    final int MagnifyArea_Radius;
    int Color_RadioButton_Choice;
    boolean Menu_Enabled;
    int Magnify_SeekBar_Default;
    boolean Magnify_SeekBar_Ready;
    Paint Crop_p;
    String Paste_From_Bitmap_ID;
    String Copy_Bitmap_ID;
    String Crop_Bitmap_ID;
    int Original_Bitmap_Width;
    int Original_Bitmap_Height;
    boolean Picked_Image;
    boolean Picked_Background;
    final int ColorRange_Default;
    int Color_Range;
    boolean Brush_On;
    boolean Paint_On;
    boolean Horizontal_Effect_On;
    boolean Vertical_Effect_On;
    boolean Half_Effect_On;
    boolean FloodFill_On;
    int Recursive_Count;
    int transparent;
    boolean FloodFill_Done;
    int Max_Bitmap_Size_For_Que;
    boolean Brush_Done;
    int Half_Effect_Counter;
    int Max_Brush_Stroke;
    int Brush_Size;
    int Brush_Stroke;
    boolean Magnify_Point_Selected;
    boolean Magnify_Done;
    boolean New_Magnify_On;
    PasteClass Paste;
    CropClass Crop;
    boolean ChooseBackground_On;
    boolean Collage_On;
    int Collage_Right;
    int Collage_Bottom;
    int Collage_Top;
    int Collage_Left;
    int Collage_Type;
    int Bitmap_Counter;
    int Default_Timer_Value;
    final long Timer_StartTime;
    final long Timer_Interval;
    boolean Trash_Files_Deleted;
    boolean Image_Resized;
    final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE;
    final long Brush_Timer_StartTime;
    final long Brush_Timer_Interval;
    boolean Brush_Timer_Finished;
    BrushClass BrushTest;
    String RecentBitmapSaved_FieldName;
    String RecentBitmap_ID;
    String Color_FieldName;
    String Color2_FieldName;
    String Color3_FieldName;
    String Color4_FieldName;
    float Saved_scaleFactor;
    float Max_scaleFactor;
    boolean OnScale;
    boolean Magnify_OnScale;
    boolean Cursor_Visible;
    int Last_Cursor_X;
    int Last_Cursor_Y;
    boolean Image_Touching_Enabled;
    boolean Displayed_First_Message;
    int Outer_Cursor_Radius;
    int Brush_Precision;
    int Precision_Moving_Type;
    boolean Precision_Cropping;
    boolean Precision_Cursor_On;
    int Precision_x_inc;
    int Precision_y_inc;
    boolean Precision_Trim;
    float Swipe_diffY;
    float Swipe_diffX;
    boolean Flinging;
    int Brush;
    int Pencil;
    int Drawing_Tool;
    int Brush_Multiplier;
    int Pencil_Multiplier;
    int Pencil_Size;
    int Max_Pencil_Size;
    boolean Drawing_Line;
    boolean Thick_Line;
    int Interval_To_Show_Image;
    boolean Copy_Image_Saved_On_File;
    boolean TraceBorderFillRight_On;
    boolean TraceBorderFillLeft_On;
    boolean TraceBorder_On;
    int Last_Toolbar_Open;
}
