package com.obvotia.transparenteditorfree;

import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Only fragments of this activity appear here. The methods below switch whole groups of views
 * between VISIBLE, INVISIBLE and GONE. INVISIBLE keeps a view's layout space, and GONE gives it
 * up, so swapping one for the other moves neighbouring views.
 */
public class MainActivity extends AppCompatActivity{
    Button Vertical_Effect_Button;
    Button Horizontal_Effect_Button;
    Button Half_Effect_Button;
    Button TransparencyCheck_Button;
    Button TransparencyReset_Button;
    Button SaveColorNo_Button;
    Button SavePickColor_Button;
    static Button SavePaletteColor_Button;
    TextView SaveColor_Text;
    Button ColorDetectionDone_Button;
    RadioGroup radio_group;
    Button ColorPicker_Button;
    Button ChooseBackground_Button;
    CustomButton Shapes_Button;
    CustomButton Brush_Button;
    CustomButton Pencil_Button;
    CustomButton InsertText_Button;
    CustomButton Paint_Button;
    CustomButton RectangleCopy_Button;
    CustomButton RectangleCrop_Button;
    CustomButton InvertColorsOpposite_Button;
    CustomButton InvertColors_Button;
    CustomButton Finger_Button;
    CustomButton Rotate90_Button;
    CustomButton FlipHorizontal_Button;
    CustomButton FlipVertical_Button;
    CustomButton MagnifyArea_Button;
    CustomButton SwitchPixelsColors_Button;
    CustomButton Rectangle_Button;
    CustomButton Line_Button;
    CustomButton FloodFill_Button;
    CustomButton FloodFill2_Button;
    CustomButton CopyCursor_Button;
    CustomButton PasteCursor_Button;
    CustomButton PasteCursorTile_Button;
    CustomButton PrecisionCrop_Button;
    Button Paste_Button;
    Button Crop_Button;
    Button Undo_Button;
    Button InstantCrop_Button;
    Button Save_Button;
    Button CropDone_Button;
    Button CropCancel_Button;
    Button CropCopy_Button;
    TextView CropDimensions_TextView;
    TextView Precision_TextView;
    Button PasteDone_Button;
    Button PasteIncrease_Button;
    Button PasteDecrease_Button;
    Button MagnifyDone_Button;
    Button Magnify_Button;
    SeekBar Magnify_seekBar;
    Button Center_Button;
    Button Center2_Button;
    Button Swipe_Button;
    Button Precision_UpArrow_Button;
    Button Precision_DownArrow_Button;
    Button Precision_LeftArrow_Button;
    Button Precision_RightArrow_Button;
    Button Precision_Done_Button;
    Button Precision_Draw_Button;
    Button Precision_DrawRect_Style_Button;
    Button Precision_DrawRect_StyleValue_Button;
    Button Rect_Cancel_Button;
    Button Precision_DrawLine_Button;
    Button Precision_DrawFloodfill_Button;
    Button TraceBorder_Done_Button;
    TextView TraceBorder_TextView;
    TextView MagnifyMessage_Text;
    TextView MagnifyMessage_2_Text;
    TextView PreviewMessage_Text;
    TextView PasteMessage_Text;
    TextView TransparencyRange_Text;
    TextView BrushTestMessage_Text;
    TextView BrushMessage_Text;
    TextView BrushSize_Text;
    TextView BrushSensitive_Text;
    TextView BrushTestSize_Text;
    TextView BrushTestStroke_Text;
    TextView BrushTestSensitivity_Text;
    Button BrushTestStroke_Decrease_Button;
    Button BrushTestStroke_Increase_Button;
    Button BrushTestSensitivity_Decrease_Button;
    Button BrushTestSensitivity_Increase_Button;
    Button BrushTestSize_Increase_Button;
    Button BrushTestSize_Decrease_Button;
    Button BrushTestDone_Button;
    Button BrushSize_Increase_Button;
    Button BrushSize_Decrease_Button;
    ImageView Preview_ImageView;
    ImageView Preview2_ImageView;
    Button BrushSensitive_Increase_Button;
    Button BrushSensitive_Decrease_Button;
    Button BorderColor_Button;
    Button BorderColor2_Button;
    Button BorderColor3_Button;
    Button BorderColor4_Button;
    LinearLayout FloodFill_BorderColors_Layout;
    Button Back_Button;

    Button CursorSizeSeekbar_Button;
    boolean CursorSizeSeekbar_On=true;
    LinearLayout CursorSizeButton_Layout;
    static LinearLayout Shapes_Layout;
    LinearLayout Paste_Layout;
    LinearLayout Cartoon_Layout;
    LinearLayout Settings_Layout;

    TextView FloodFill_Borders_Text;
    Button Settings_Button;

    Button Brush2_Button;
    ImageButton FloodFill_Action_Button;
    ImageButton FloodFill_Done_Button;

    CustomEditText DrawText_EditText;
    Button DrawTextDone_Button;
    SeekBar CursorSize_seekBar;
    SeekBar ColorRange_seekBar;
    ProgressBar Progress_Bar;

    /**
     * Read only by UI_PrecisionMoving_Visible. The values 1, 2 and 3 each choose a set of drawing
     * buttons. Any other value shows just the arrows, the text and the Done button.
     */
    int Precision_Draw_Type=0;
    /**
     * Starts at None, which UI_PrecisionMoving_Visible handles with the same "Draw Rect" branch as
     * Rect.
     */
    int Rect_Tool=RectToolTypes.None;
    /**
     * Plain int constants rather than an enum. No value is 1, and Rect_Crop and Rect_Copy are
     * handled the same way by the precision UI.
     */
    public static class RectToolTypes {
        static int None=0;
        static int Rect_Crop=2;
        static int Rect_Copy=3;
        static int Rect_Line=4;
        static int Rect = 5;
    }
    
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

        if(Precision_Draw_Type==1) {
            Precision_Draw_Button.setVisibility(View.VISIBLE);
            Precision_DrawFloodfill_Button.setVisibility(View.VISIBLE);
            Precision_DrawLine_Button.setVisibility(View.GONE);
            Precision_DrawRect_Style_Button.setVisibility(View.GONE);
            Precision_DrawRect_StyleValue_Button.setVisibility(View.GONE);
            Rect_Cancel_Button.setVisibility(View.GONE);
        }
        if(Precision_Draw_Type==2) {
            Precision_Draw_Button.setVisibility(View.VISIBLE);
            Precision_DrawLine_Button.setVisibility(View.VISIBLE);
            Precision_DrawFloodfill_Button.setVisibility(View.GONE);
            Precision_DrawRect_Style_Button.setVisibility(View.GONE);
            Precision_DrawRect_StyleValue_Button.setVisibility(View.GONE);
            Rect_Cancel_Button.setVisibility(View.GONE);
        }
        // INVISIBLE, not GONE, so the arrows keep their space and the remaining buttons do not
        // shift.
        if(Precision_Draw_Type==3) {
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
}
