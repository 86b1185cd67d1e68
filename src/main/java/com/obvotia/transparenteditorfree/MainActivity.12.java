package com.obvotia.transparenteditorfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import java.util.LinkedList;
import java.util.Queue;

public class MainActivity extends AppCompatActivity {

    static ImageView MyImageView;
    static int Pixel_Start = 0,Fill_Color = 0,SavedColor_ID=0,SavedColor2_ID=0,SavedColor3_ID=0,SavedColor4_ID=0;
    static Bitmap Working_Bitmap,CBitmap,Transparent_bmp;
    static float Magnify_Saved_scaleFactor = 1.f;
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    String Color_FieldName, Color2_FieldName, Color3_FieldName, Color4_FieldName;
    SeekBar Magnify_seekBar;
    int Magnify_SeekBar_Default;
    boolean Brush_On, Paint_On, Horizontal_Effect_On, Vertical_Effect_On,Half_Effect_On;
    boolean TransparencyCheck_On,Floodfill_TransparencyCheck_On,FloodFill_On;
    int Half_Effect_Counter;
    Button Back_Button, Horizontal_Effect_Button, Vertical_Effect_Button,
            Half_Effect_Button, TransparencyCheck_Button, ColorPicker_Button, Palette_Button
            ,Settings_Button,BorderColor_Button,BorderColor2_Button,BorderColor3_Button,BorderColor4_Button,Brush2_Button;
    ImageButton FloodFill_Action_Button,FloodFill_Done_Button;
    static TextView Color_Text;
    TextView ColorDivider_Text,FloodFill_Borders_Text,BrushSize_Text,BrushSensitive_Text,BrushMessage_Text;
    static Button Color_Button;
    ProgressBar Progress_Bar;
    LinearLayout FloodFill_BorderColors_Layout;
    Button BrushSize_Increase_Button,BrushSize_Decrease_Button,BrushSensitive_Increase_Button,BrushSensitive_Decrease_Button;
    int Drawing_Tool,Brush,Interval_To_Show_Image;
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
    // Scanline fill: recolours the connected area whose pixels are in range of targetColor.
    private void FloodFill(Bitmap bmp, Point point, int targetColor, int FILL_COLOR) {
        Queue<Point> queue = new LinkedList<Point>();
        queue.add(point); int counter = 0;
        while (queue.size() > 0) {
            Point pt = queue.poll();
            // A point can be queued several times by neighbouring runs. This recheck drops it when
            // an earlier run has already made it stop matching.
            if (Color_In_Range(bmp.getPixel(pt.x, pt.y),targetColor)) {
                // The start of the rightward run is captured before the left loop decrements pt.x,
                // because pt is mutated in place.
                Point wpt = new Point(pt.x + 1, pt.y);
                // The bounds test must come before getPixel. The left walk ends at x = -1, and
                // getPixel throws for coordinates outside the bitmap.
                while (pt.x >= 0 && Color_In_Range(bmp.getPixel(pt.x, pt.y),targetColor)) {
                    Set_Pixel_Color(bmp, pt.x, pt.y, FILL_COLOR);
                    // Row 0 has no row above and the last row has none below, so the y guards keep
                    // getPixel in range.
                    if (pt.y > 0 && Color_In_Range(bmp.getPixel(pt.x, pt.y - 1),targetColor))
                        queue.add(new Point(pt.x, pt.y - 1));
                    if (pt.y < bmp.getHeight() - 1 && Color_In_Range(bmp.getPixel(pt.x, pt.y + 1),targetColor))
                        queue.add(new Point(pt.x, pt.y + 1));
                    // The counter is threaded through every recoloured pixel so the on-screen
                    // preview refreshes periodically during a long fill.
                    pt.x--; counter = Show_Image_At_Interval(counter);
                }
                pt = wpt;
                // The rightward scan starts one pixel right of the seed, since the left loop
                // already handled the seed itself.
                while (pt.x <= bmp.getWidth() - 1 && Color_In_Range(bmp.getPixel(pt.x, pt.y),targetColor)) {
                    Set_Pixel_Color(bmp, pt.x, pt.y, FILL_COLOR);
                    if (pt.y > 0 && Color_In_Range(bmp.getPixel(pt.x, pt.y - 1),targetColor))
                        queue.add(new Point(pt.x, pt.y - 1));
                    if (pt.y < bmp.getHeight() - 1 && Color_In_Range(bmp.getPixel(pt.x, pt.y + 1),targetColor))
                        queue.add(new Point(pt.x, pt.y + 1));
                    pt.x++; counter = Show_Image_At_Interval(counter);
                }
            }
        }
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
}
