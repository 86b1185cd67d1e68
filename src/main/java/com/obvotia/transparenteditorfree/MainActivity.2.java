package com.obvotia.transparenteditorfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity
{

    /**
     * Inner non-static class, so each instance belongs to one activity. The values are 0 to 2.
     */
    public class RotateFlipTypes_Class
    {
        int ROTATE_90_DEGREES = 0;
        int FLIP_HORIZONTAL = 1;
        int FLIP_VERTICAL = 2;
    }

    /**
     * Rect_Tool is compared against these with ==. Value 1 is not used.
     */
    public static class RectToolTypes
    {
        static int None = 0;
        static int Rect_Crop = 2;
        static int Rect_Copy = 3;
        static int Rect_Line = 4;
        static int Rect = 5;
    }

    static class ToolBarClass
    {
        static int TOOLS = 0;
        static int SHAPES = 1;
        static int FLOODFILL_BORDERCOLORS = 2;
    }

    // VARIABLES

    static int Fill_Color = 0;

    LinearLayout layout1;
    LinearLayout mock_layout;
    LinearLayout Collage_Layout;
    LinearLayout Dimensions_Layout;
    LinearLayout MagnifyEdit_Layout;
    CustomEditText DrawText_EditText;

    /*
    * COUNTERS FOR SWITCHING BETWEEN AD AND LAYOUT
    * */
    int Counter_for_layout = 0;

    /**
     * Counts one-second timer ticks while the ads are showing.
     */
    int Counter_for_ad = 0;
    int Max_Count_for_layout = 25;
    int Max_Count_for_ad = 2;

    boolean Ok_To_Load_Banner_Ad = true;
    boolean Ad_Visible = false;

    //RECT DRAW TYPES
    int Precision_Draw_Type = 0;
    int Rect_Tool = RectToolTypes.None;
    boolean PrecisionDraw = false;
    boolean Precision_DrawRect_StyleFill = false;
    int Precision_DrawRect_X1;
    int Precision_DrawRect_Y1;

    Paint Cursor_Paint;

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
    boolean FloodFill_Done = true;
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
    int Precision_Moving_Type = 0;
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
        // Draws only while precision drawing is on and Precision_Draw_Type is 3. Cursor_Paint must
        // be non-null by then.
        if (PrecisionDraw)
        {
            if (Precision_Draw_Type == 3)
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


    private AdView mAdView;
    private AdView mAdView5;
    private AdView mAdView4;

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


        // RESTARTS ITSELF ON EVERY FINISH TO TOGGLE BETWEEN ADS AND LAYOUT
        new CountDownTimer(Timer_StartTime, Timer_Interval)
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
        super.onDestroy();
    }


}
