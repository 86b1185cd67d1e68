package com.obvotia.transparenteditorfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MainActivity extends AppCompatActivity {

    static ImageView MyImageView;                               // this is defined to be the main image view - it shows the whole bitmap.

    Bitmap Preview_Bitmap;                                      // This will be a preview of the image with the original background.
    Bitmap Preview2_Bitmap;                                     // This will be a preview of the image with a portion of the background.
    Bitmap Magnified_Bitmap;                                    // This will be a part of the bitmap that will be magnified by the magnifyclass.
    static Bitmap CBitmap, Working_Bitmap;                      // This is the bitmap that will be the the image edited.

    static ImageView MyImage2_View;                             // A second image defined mainly to show the magnified bitmap.

    static ImageView MyImage3_View;                             // A third image defined so as to show the small 3x3 bitmap before converting it to solid transparent.

    ImageView Preview_ImageView;                                // The image view that shows the Preview_Bitmap.
    ImageView Preview2_ImageView;                               // The image view that shows the Preview2_Bitmap.

    TextView PreviewMessage_Text;                               // The text above the preview image..

    static Canvas canvas;                                       // Canvas for the working bitmap.
    Canvas canvas2;                                             // Canvas used to draw the crop bars.

    boolean Paint_On, FloodFill_On, Brush_On, Copy_Image_Saved_On_File,     // Variables to check if the corresponding tool is on or not.
            Horizontal_Effect_On, Vertical_Effect_On, Half_Effect_On, TraceBorder_On;

    SeekBar ColorRange_seekBar;                                 // Assigning a seek bar that will increase or decrease transparency.


    TextView BrushSize_Text, BrushSensitive_Text,                //For the texts that show the corresponding sizes next to the brush tool buttons.
            BrushTestSize_Text, BrushTestStroke_Text, BrushTestSensitivity_Text;

    static int Red_Start = 270, Blue_Start = 270, Green_Start = 270;      // Components of the picked color (see GetPickedColor).


    //************************ Variables and object for the drawing features.

    int Drawing_Tool;                                            // this is the index of either the pencil or the brush drawing tool. (one of these two normally drawn something).

    int Pencil;                                                  // this holds the Drawing_Tool value if the pencil is picked.
    int Pencil_Size, Max_Pencil_Size, Brush_Size, Brush_Stroke, Max_Brush_Stroke;    // Sizes and limits of the pencil and brush drawing tools.
    boolean Drawing_Line;                                        // A boolean that chekcs if the Line drawing should start from a given position (if false) or end in a position (if true)

    BrushClass BrushTest;

    static int ShapeButton_bmpWidth=50*2;
    static int ShapeButtonStroke;
    static int ShapeStroke;
    static int Fill_Color = 0;
    static LinearLayout Shapes_Layout;


    int Magnify_Start_X, Magnify_Start_Y;                       //These are the X Y position in the bitmap where the magnification will start.

    static String Last_Working_Bitmap_ID = "Last_Working_Bitmap";      // This is the id that identifies the storing position of the last_working_bitmap in the internal storage
                                                                       // and shouldn't be deleted when cleaning the internal storage.

    //*************************      Variables for Cropping.

    CropClass Crop;

    Paint Crop_p;
    Button CropDone_Button, CropCopy_Button, CropCancel_Button;
    TextView CropDimensions_TextView;

    ProgressBar Progress_Bar;

    //*******************      Variables to hold the raw original data of the opened image.
    String raw_original_filePath;
    int raw_original_imageHeight;
    int raw_original_imageWidth;
    boolean Image_Resized;               // variable to tell us if the image has been resized.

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
        // becomes fully transparent. The xfermode stays set on Crop_p after this call.
        Crop_p.setAlpha(0);
        Crop_p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        Draw_Custom_Crop(Crop.Last_LeftBar_X,Crop.Last_TopBar_Y,Crop.Last_RightBar_X,Crop.Last_BottomBar_Y,0,0);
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

        int Start_X = Crop.Crop_X_Start();
        int Start_Y = Crop.Crop_Y_Start();

        Point dimension = Crop.CropDimensions();
        // The end coordinates are inclusive. Example: a width of 100 starting at 10 gives Max_X =
        // 109.
        int Max_X = dimension.x - 1 + Start_X;
        int Max_Y = dimension.y - 1 + Start_Y;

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
            bitampToLoad = BitmapFactory.decodeStream(new FileInputStream(fillToLoad));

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

        try {
            FileOutputStream fos = openFileOutput(imageId, Context.MODE_PRIVATE);

            //In the above code it is clear that when an image of a unique id is specified we can retrieve it.

            //The bitmap is compressed into PNG format and written to the file.

            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);

            //The last code has saved our bitmap to the specific file path.
            fos.close();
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
}
