package com.obvotia.transparenteditorfree;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {


    public class SaveBitmap_ReturnClass{
        boolean Success;
        String File_ID;
        public SaveBitmap_ReturnClass(){
            Success  =false;
            File_ID="";
        }
    }


    public interface EditTextImeBackListener {
        void onImeBack(CustomEditText ctrl, String text);
    }



    /**
     * The listener is static, so every CustomEditText shares one listener and each call to
     * setOnEditTextImeBackListener replaces it for all of them.
     */
    public static class CustomEditText extends androidx.appcompat.widget.AppCompatEditText {
        private static EditTextImeBackListener mOnImeBack;

        public CustomEditText(Context context) {
            super(context);
        }

        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomEditText(Context context, AttributeSet attrs, int
                defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // The listener fires only on the release of the back key, so one press reports once,
            // with the current text.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mOnImeBack != null) {
                        mOnImeBack.onImeBack(
                                this, this.getText().toString());
                    }
                }
            }
            // The key is still handed on to normal dispatch after the listener has been told.
            return super.dispatchKeyEvent(event);
        }

        public static void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
            mOnImeBack = listener;
        }
    }


    public class RotateFlipTypes_Class{
        int ROTATE_90_DEGREES;
        int FLIP_HORIZONTAL;
        int FLIP_VERTICAL;
        public RotateFlipTypes_Class(){
            ROTATE_90_DEGREES = 0;
            FLIP_HORIZONTAL =1;
            FLIP_VERTICAL =2;
        }
    }

    static class ToolBarClass {
        static int TOOLS =0;
        static int SHAPES =1;
        static int FLOODFILL_BORDERCOLORS=2;
    }

    public static class FunctionShell_Class {
        static int No_Function = -1;
        static int Bitmap_Color_Shaded  =  1;
        static int CartoonRoutine  =2;
        static int LightenOrDarkenBitMap  =3;
        static int CropDone  =4;
        static int instantCrop  =5;
        static int RotateFlip  =7;
        static int PasteCursorAreaTile = 8;
        static int DrawTextRoutine=9;
        static int PasteCursorArea = 10;
        static int PaintRoutine = 11;
        static int RectCrop = 12;
        static int CropDone_UI  =13;
        static int instantCrop_UI  =14;
        static int RotateFlip_UI  =15;
        static int DrawTextRoutine_UI=16;
        static int PasteCursorArea_UI = 17;
        static int PaintRoutine_UI = 18;
        static int RectCrop_UI = 19;
        static int Set_PickColor_Pixels_To_FillColor;
        int NameID;
        int info_int;
        int info_int2;
        boolean info_boolean;
        String info_string;
        int UI_NameID;
    }

    static class PrecisionTypes{
        static final int Precision_Cursor_Moving = 0;
        static final int Precision_Move = 1;
        static final int Precision_Crop = 2;
        static final int Precision_Paste_Moving = 3;
    }

    public class PrecisionDrawTypes{
        static final int None = 0;
        static final int Pixel = 1;
        static final int Precision_Line = 2;
        static final int Rect = 3;
    }



    int Brush_MovedX,Brush_MovedY;
    Point BP;




    public static class RectToolTypes {
        static int None = 0;
        static int Rect_Crop = 2;
        static int Rect_Copy = 3;
        static int Rect_Line = 4;
        static int Rect = 5;
    }


 //----RECT_COPY------------------
    static  Paint Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Paint Paste_p2 =new Paint(Paint.ANTI_ALIAS_FLAG);
    public class PasteClass{
        boolean On,Done,OnMove_Entered;
        int width,height;
        Point Last_Finger_Position,ActionDown_Cursor_BP,ActionDown_Finger_BP;
        Point Last_Cursor_BP;
        int Percent;
        Canvas To_Canvas;
        Bitmap To_Bitmap;
        ImageView To_ImageView;
        Bitmap From_Bitmap;


        public PasteClass(){
            On =false;
            Done =true;
            OnMove_Entered = false;
            Percent =100;
            ActionDown_Cursor_BP = new Point();
            Last_Finger_Position =new Point()   ;
            Last_Cursor_BP = new Point();
            Last_Cursor_BP.set(0,0);
        }

        /**
         * ActionDown_Finger_BP and the To_ and From_ fields must be set before this runs; the
         * constructor leaves them null.
         */
        public void OnMove(){
            int Rect_Rotate = 100;
            // While Done is false, a call does nothing, so a move that arrives during a draw is
            // dropped.
            if (Done) {
                Done = false;
                OnMove_Entered = true;
                BP =Get_Bitmap_Point(Brush_MovedX, Brush_MovedY);

                // The old paste sits at the down-time cursor plus the last finger offset. For
                // example, cursor (10,20) with the finger going from (50,50) to (80,60) gives a
                // top-left of (40,30).
                int x_from_finger;
                x_from_finger = Last_Finger_Position.x - ActionDown_Finger_BP.x;
                int y_from_finger;
                y_from_finger = Last_Finger_Position.y - ActionDown_Finger_BP.y;

                int Left_rot;
                Left_rot =  ActionDown_Cursor_BP.x + x_from_finger ;
                int Top_rot;
                Top_rot =  ActionDown_Cursor_BP.y + y_from_finger ;
                int Right_rot;
                Right_rot =  ActionDown_Cursor_BP.x + x_from_finger +From_Bitmap.getWidth() ;
                int Bottom_rot;
                Bottom_rot =  ActionDown_Cursor_BP.y + y_from_finger +From_Bitmap.getHeight();
                // The rectangle is padded by Rect_Rotate (100 px) on every side, so edges left by
                // an earlier draw are cleared too.
                To_Canvas.drawRect(Left_rot-Rect_Rotate, Top_rot-Rect_Rotate, Right_rot+Rect_Rotate, Bottom_rot+Rect_Rotate, Paste_p2);//erase previous paste
                //----------draw paste at the new position
                To_Canvas.drawBitmap( From_Bitmap, ActionDown_Cursor_BP.x + BP.x - ActionDown_Finger_BP.x, ActionDown_Cursor_BP.y + BP.y - ActionDown_Finger_BP.y,  Paste_p);
                To_ImageView.setImageBitmap(To_Bitmap);

                // This finger point becomes the base for the next erase.
                Last_Finger_Position.set((BP.x), (BP.y));
                // Last_Cursor_BP holds the drawn top-left, which EraseBitmap and DrawBitmap use.
                Last_Cursor_BP.set(ActionDown_Cursor_BP.x + BP.x - ActionDown_Finger_BP.x, ActionDown_Cursor_BP.y + BP.y - ActionDown_Finger_BP.y);
                Done =true;
            }
        }


        public void EraseBitmap(){
            // Unlike OnMove, this clears only the exact paste area, with no padding.
            To_Canvas.drawRect(Last_Cursor_BP.x, Last_Cursor_BP.y, Last_Cursor_BP.x+   From_Bitmap.getWidth(), Last_Cursor_BP.y +  From_Bitmap.getHeight(), Paste_p2);//erase previous paste
        }

        public void DrawBitmap(){
            To_Canvas.drawBitmap(From_Bitmap,  Last_Cursor_BP.x,Last_Cursor_BP.y,  Paste_p);
            // The view is set to the bitmap again so the drawing shows.
            To_ImageView.setImageBitmap(To_Bitmap);
        }

    }
//----END_RECT_COPY------------------

    public class GetPixel_Class{
        boolean Success;
        int Color_Out;
        public GetPixel_Class(){
            Success =false;
        }
    }
}
