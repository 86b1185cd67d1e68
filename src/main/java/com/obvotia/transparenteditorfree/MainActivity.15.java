package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    static Bitmap CBitmap, Working_Bitmap, Transparent_bmp;
    SeekBar PasteSize_seekBar, CursorSize_seekBar;
    static ImageView MyImageView, MyImage2_View;
    Button PasteDecrease_Button, PasteIncrease_Button, PasteDone_Button;
    TextView PasteMessage_Text;
    ProgressBar Progress_Bar;
    static ImageButton WindowShape_Button, VerticalLine_Button, HorizontalLine_Button,  Pentagon_Button, Diamond_Button, SmileyFace_Button, Heart_Button, Star_Button, Triangle_Button,
    Circle_Button, Ellipse_Button, Square_Button, RectangleH_Button, RectangleV_Button, Dot_Button;
    LinearLayout Paste_Layout;
    static LinearLayout ShapesButtonsLayout;
    LinearLayout CursorSizeButton_Layout;

    // Flags
    boolean ChooseBackground_On;

    // Misc
    Bitmap ChooseBackground_Bitmap, Background_Portion;
    String Paste_From_Bitmap_ID;
    boolean Image_Touching_Enabled;
    PasteClass Paste;
    BrushClass BrushTest;
    CropClass Crop;
    static Canvas canvas;
    /**
     * These paints are static and shared, so a style change made by one tool persists until
     * Set_Paints_To_Fill resets it.
     */
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG), Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG), Paste_p2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    //Shapes
    static int ShapeStroke, Fill_Color = Color.TRANSPARENT, Outline_Shapes = 1, Shapes_Fill_Style = 0, ShapeButton_Radius = 50,
    ShapeButton_bmpWidth = ShapeButton_Radius * 2, ShapeButton_bmpHeight = ShapeButton_Radius * 2, ShapeButtonStroke;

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
        Paste.Percent = Paste.Percent - 5;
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
        canvas.drawCircle((int)(canvas.getWidth()/2), (int)(canvas.getHeight()/2), (int)(canvas.getWidth()/2)-5, _p);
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
        aw = (int)(canvas.getWidth()/2); awb = (int)(canvas.getHeight()/2);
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
        canvas.drawLine((int)(canvas.getWidth()/2), strW, (int)(canvas.getWidth()/2), canvas.getHeight() - strW, _p);
        canvas.drawLine(strW, (int)(canvas.getHeight()/2), canvas.getWidth() - strW, (int)(canvas.getHeight()/2), _p);
    }

    public static void Create_VerticalLine_ButtonBackground(Canvas canvas, Paint _p){
        canvas.drawLine(canvas.getWidth()/2, 0, canvas.getWidth()/2,  canvas.getHeight(), _p);
    }

    public static void Create_HorizontalLine_ButtonBackground(Canvas canvas, Paint _p){
        canvas.drawLine(0, canvas.getHeight()/2, canvas.getWidth(), canvas.getHeight()/2, _p);
    }

}// Main Activity
