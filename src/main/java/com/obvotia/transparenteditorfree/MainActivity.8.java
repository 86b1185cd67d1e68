package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Editor screen that routes touch events to the active tool (brush, effects, trace-border fill,
 * paste, crop) and swaps the bitmaps these tools draw into. Several bitmaps, canvases and views
 * are static, so they outlive and are shared by every instance of this activity.
 */
public class MainActivity extends AppCompatActivity {
    static String Last_Working_Bitmap_ID = "Last_Working_Bitmap";
    static Paint Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static ImageView MyImageView, MyImage2_View, MyImage3_View;
    static Canvas canvas;
    /**
     * Stroke paint for brush and pencil lines; its width and round cap are set again on each
     * touch-down, so changes made elsewhere last only until the next stroke.
     */
    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Bitmap CBitmap, Working_Bitmap, Last_Working_Bitmap;
    CountDownTimer Brush_CountDownTimer;
    ProgressBar Progress_Bar;
    Bitmap Background_Portion, ChooseBackground_Bitmap, Preview_Bitmap, Preview2_Bitmap;
    Canvas ChooseBackground_Canvas, ChooseBackground2_Canvas;
    ImageView Preview_ImageView, Preview2_ImageView;
    TextView PreviewMessage_Text, PasteMessage_Text, CropDimensions_TextView;
    Button PasteDecrease_Button, PasteDone_Button, PasteIncrease_Button;
    LinearLayout Paste_Layout, PrecisionMoving_Layout;
    int Original_Bitmap_Width, Original_Bitmap_Height;
    boolean Picked_Image,
            Trash_Files_Deleted, Horizontal_Effect_On, Vertical_Effect_On,
            Half_Effect_On, Brush_On, Paint_On, FloodFill_On, Brush_Timer_Finished,
            TraceBorderFillRight_On, TraceBorderFillLeft_On, TraceBorder_On;
    int Brush_LastX, Brush_LastY, Drawing_Tool, Pencil, Brush_MovedX, Brush_MovedY,
            Half_Effect_Counter, Last_Pencil_X, Last_Pencil_Y,
            Pencil_Multiplier, Pencil_Size, Brush_Size, Brush_Multiplier;
    Point BP;
    PasteClass Paste;
    CropClass Crop;
    BrushClass BrushTest;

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
            // threads start for the same move.
            if (TraceBorder_On == true) {

                if (TraceBorderFillRight_On == true){
                    new Thread(new Runnable() {
                        public void run() {

                            int Delta = 10;
                            int Start_Y = BrushTest.Last_Cursor_BP.y;
                            int End_Y = BrushTest.Last_Cursor_BP.y + Delta;
                            for (int Y = Start_Y;
                                 Y < End_Y;
                                 Y++) {

                                TraceBorderFillRight(BrushTest.Last_Cursor_BP.x,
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
                            int Start_Y = BrushTest.Last_Cursor_BP.y;
                            int End_Y = BrushTest.Last_Cursor_BP.y + Delta;
                            for (int Y = Start_Y;
                                 Y < End_Y;
                                 Y++) {

                                TraceBorderFillLeft(BrushTest.Last_Cursor_BP.x,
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

        if (ChooseBackground_Bitmap.getWidth() > Original_Bitmap_Width &&
                ChooseBackground_Bitmap.getHeight() > Original_Bitmap_Height) {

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

}//public class MainActivity extends AppCompatActivity {
