package com.obvotia.transparenteditorfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity  {

    boolean Image_Touching_Enabled;

    //
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These static paints are shared by every drawing method here. A style or color set by one
     * call carries into the next.
     */
    static Paint Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    static int Fill_Color = Color.TRANSPARENT;

    //Image matrix
    private static Matrix matrix = new Matrix();

    //

    static Bitmap CBitmap;

    //DrawRectangle
    boolean Precision_DrawRect_StyleFill = false; //false: Stroke, true: Fill
    int Precision_DrawRect_X1;    int Precision_DrawRect_Y1;
    //

    static ImageView MyImageView;static ImageView MyImage2_View;static ImageView MyImage3_View;static ImageView MyImage4_View;
    static Bitmap Working_Bitmap;    static Canvas canvas;
    //

    //UI
    TextView PastePixels_TextView;
    SeekBar CursorSize_seekBar;     SeekBar  PasteSize_seekBar;
    RadioGroup  radio_group;     int Color_RadioButton_Choice;
    SeekBar  ColorRange_seekBar;
    ProgressBar  Progress_Bar;
    LinearLayout CursorSizeButton_Layout;
    //

    //Shapes Fill or Stroke Style
    static  int Solid_Shapes = 0;
    static  int Outline_Shapes = 1;
    /**
     * Shapes start out solid.
     */
    static  int Shapes_Fill_Style = Solid_Shapes;
    //

    //Crop Class
    CropClass Crop;
    //

    //PASTE CLASS
    PasteClass Paste;
    String Paste_From_Bitmap_ID;
    //

    int Original_Bitmap_Width; int Original_Bitmap_Height;
    boolean Image_Resized;

    boolean Picked_Image; boolean Picked_Background;
    int Color_Range;
    //Flags
    boolean Brush_On;    boolean Paint_On;    boolean Horizontal_Effect_On;    boolean Vertical_Effect_On;    boolean Half_Effect_On;
    boolean FloodFill_On;    boolean ChooseBackground_On;

    //Brush
    BrushClass BrushTest; int Brush_LastX;int Brush_LastY;
    int Brush_MovedX;int Brush_MovedY;
    int Brush_Size;    int Brush_Precision;
    Paint Brushing_Paint;    Paint Cursor_Paint;

    int Precision_Moving_Type;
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

        Save_Bitmap_To_Internal_Storage(bitmap, "Original_Bitmap");

        Original_Bitmap_Width = bitmap.getWidth(); Original_Bitmap_Height = bitmap.getHeight();

        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "Couldn't upload image because it's null",
                    Toast.LENGTH_LONG).show();
        } else {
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

        Precision_Moving_Type = 3;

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
}
