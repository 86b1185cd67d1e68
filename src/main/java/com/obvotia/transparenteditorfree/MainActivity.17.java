package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    float scaleX, scaleY, transX, transY;

    static boolean Picked_Color = false;

    static Bitmap Working_Bitmap, CBitmap;

    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG),
            Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG),
            Paste_p2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    static ImageView MyImageView;

    static Canvas canvas;

    static int Fill_Color = 0;

    //Free hand
    BrushClass BrushTest;

    Point BP;

    //Brush
    int Brush_Size;

    //Precision_DrawRect_*****
    int Precision_DrawRect_X1, Precision_DrawRect_Y1;

    //Precision_DrawLine_*****
    Button Precision_DrawLine_Button;
    int Precision_DrawLine_Direction = 0,
            Precision_DrawLine_Right_1 = 0, Precision_DrawLine_Left_1 = 1,
            Precision_DrawLine_Right_2 = 2, Precision_DrawLine_Left_2 = 3;

    //Precision_DrawRect_Style_*****
    boolean Precision_DrawRect_StyleFill = false;
    Button Precision_DrawRect_Style_Button;

    //Precision_DrawRect_StyleValue_*****
    int Precision_DrawRect_StyleValue = 1;
    Button Precision_DrawRect_StyleValue_Button;

    TimerTask BrushTest_Task;

    int Precision_Draw_Type = 0;
    Button Precision_Draw_Button;
    boolean PrecisionDraw = false;

    boolean Collage_HalfSize = false;

    public void Precision_Draw_Set_True_Routine() {
        // Saves CBitmap before precision mode changes anything.
        Save_Last_Bitmap(CBitmap);

        PrecisionDraw = true;
        Drawable MyImage;
        MyImage = ContextCompat.getDrawable(MainActivity.this, R.drawable.done);
        Precision_Draw_Button.setBackground(MyImage);

        // Type 3 only records the first corner from the cursor and draws nothing yet. Every other
        // type draws right away.
        if (Precision_Draw_Type == 3) {
            Precision_DrawRect_X1 = BrushTest.Last_Cursor_BP.x;
            Precision_DrawRect_Y1 = BrushTest.Last_Cursor_BP.y;
        }

        if (Precision_Draw_Type != 3) {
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

        public void OnMove() {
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
        public void Timer_Routine() {
            if (Cursor_Color == Color.RED)
                Cursor_Color = Color.BLUE;
            else
                Cursor_Color = Color.RED;

            if (On) {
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

        public void Set_Up_Timer() {
            Timer Cursor_Blinking_Timer = new Timer();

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

    int Brush_MovedX, Brush_MovedY;
    int Outer_Cursor_Radius;
    Paint Brushing_Paint, Cursor_Paint;

    int Brush_Stroke;

    int Last_Cursor_X, Last_Cursor_Y;

    Canvas canvas2;
}
