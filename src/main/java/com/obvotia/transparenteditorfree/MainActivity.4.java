package com.obvotia.transparenteditorfree;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The main editor screen. The action bar menu switches between editing modes, and one scale matrix
 * is shared across the stacked image layers and the magnifier.
 */
public class MainActivity extends AppCompatActivity {

    static ImageView MyImageView;
    RelativeLayout Images_Layout;

    static MenuItem fillcolor_MenuItem;
    MenuItem fullscreen_MenuItem;
    boolean New_Magnify_On;

    boolean Picked_Image;
    String RecentBitmap_ID;
    LinearLayout The_Layout;
    LinearLayout CursorSizeButton_Layout;

    LinearLayout Dimensions_Layout;
    ImageView Dimensions_ImageView;
    EditText dimensionsWidth_EditText;
    EditText dimensionsHeight_EditText;
    TextView dimensionsWidth_TextView;
    TextView dimensionsHeight_TextView;

    LinearLayout Collage_Layout;
    ImageView Collage_ImageView;

    RelativeLayout Full_Screen_Layout;
    ImageView Full_Screen_ImageView;



    static ImageView MyImage2_View;
    static ImageView MyImage3_View;
    static ImageView MyImage4_View;


    static Bitmap Working_Bitmap;


    boolean Trash_Files_Deleted;

    Bitmap Precision_Cropped_Bitmap;




    PasteClass Paste;
    BrushClass BrushTest;


    ImageView Magnify_ImageView;
    ImageView MagnifyEdit_ImageView;
    Bitmap MagnifyEdit_bmp;
    Canvas MagnifyEdit_Canvas;
    LinearLayout MagnifyEdit_Layout;
    TextView MagnifyEdit_TextView;

    int MagnifyEdit_x1;
    int MagnifyEdit_y1;
    int MagnifyEdit_x2;
    int MagnifyEdit_y2;
    TextView MagnifyEdit_Title_TextView;


    int MagnifyEdit_Radius_X=10;
    int MagnifyEdit_Radius_Y=10;


    TextView MagnifyEdit_FingerCursorSize_TextView;
    int MagnifyEdit_FingerCursor_Radius=1;

    boolean MagnifyEdit_KeepOldColor=false;
    boolean MagnifyEdit_Just_Edit_Portion=true;

    Button MagnifyEdit_Plus_Button;
    Button MagnifyEdit_Minus_Button;

    boolean CursorSizeSeekbar_On=true;
    Button CursorSizeSeekbar_Button;
    SeekBar CursorSize_seekBar;

    int Precision_Draw_Type=0;


    Button Precision_DrawLine_Button;
    int Precision_DrawRect_X1;
    int Precision_DrawRect_Y1;
    int Precision_DrawLine_Right_1=0;
    int Precision_DrawLine_Direction=0;

    /**
     * Static, so it is shared by every instance. The starting value of 1 makes
     * Correct_Scale_Factor a no-op apart from the clamp.
     */
    static float Magnify_Saved_scaleFactor=1;
    float Magnify_scaleFactor;



    int Precision_Moving_Type;
    boolean Precision_Cursor_On;

    boolean TraceBorder_On;
    boolean TraceBorderFillRight_On;
    boolean TraceBorderFillLeft_On;
    TextView Precision_TextView;



    TextView PastePixels_TextView;
    Button Precision_Done_Button;



    int Brush_Precision;


    boolean Image_Touching_Enabled;
    /**
     * Static and shared by every image view. Any change here moves all layers at once.
     */
    private static Matrix matrix = new Matrix();
    float Max_scaleFactor;
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    static Bitmap CBitmap;			//current bitmap



    boolean Paint_On;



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

        // Reset for every menu item. The precision draw items set it back to 1 or 2 further down,
        // and every other item leaves it at 0.
        Precision_Draw_Type=0;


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

                    Fit_Images_To_ImageView();

                }
                else
                    Toast.makeText(getApplicationContext(),"Could not open last draft image. It may not exist" , Toast.LENGTH_LONG).show();

            }


            // Runs whether or not the draft opened and even while brushing was on.
            Brush_SetUp(false,true);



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
                    Precision_Moving_Type=0;
                    Precision_TextView.setText("Precision Draw");
                    Image_Touching_Enabled=true;

                    Set_Tools_Off();
                    Brush_Precision=1;
                    Precision_Draw_Type=1;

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
                    Precision_Moving_Type=0;

                    Precision_TextView.setText("Pr.Draw.H.Line");
                    // The direction starts at Right_1, and the button label R1 must match it.
                    Precision_DrawLine_Direction=Precision_DrawLine_Right_1;
                    Precision_DrawLine_Button.setText("R1");

                    Image_Touching_Enabled=true;

                    Set_Tools_Off();
                    Brush_Precision=1;
                    Precision_Draw_Type=2;

                    UI_Precision_Moving();


                    if(!MagnifyArea_Visible())
                        Magnify_Area_Setup();


                }
                return true;
            }



            if (id==R.id.action_precision_image_move) {

                Setup_PrecisionCrop_UI(1);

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



}
