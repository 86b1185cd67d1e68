package com.obvotia.transparenteditorfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {

    //Buttons
    Button ColorPicker_Button;
    Button Settings_Button;
    Button Palette_Button;
    Button SavePickColor_Button;
    static Button SavePaletteColor_Button;
    Button SaveColorNo_Button;
    static Button Color_Button;
    static ImageButton Triangle_Button;
    static ImageButton Circle_Button;
    static ImageButton Dot_Button;
    Button Line2_Button;
    Button Line_Thickness_Button;
    static ImageButton Square_Button;
    static ImageButton Star_Button;
    static ImageButton Heart_Button;
    static ImageButton SmileyFace_Button;
    Button ShapesDone_Button;
    Button DrawTextDone_Button;
    static ImageView MyImageView;
    RadioGroup radio_group;
    RadioButton Radio_Button;
    RadioButton Radio_Button2;
    RadioButton Radio_Button3;
    RadioButton Radio_Button4;
    //Layouts and Custom view holder

    CustomEditText DrawText_EditText;
    static TextView Color_Text;
    TextView SaveColor_Text;
    static LinearLayout Shapes_Layout;
    //ProgressBar
    ProgressBar Progress_Bar;

    /**
     * These values are compared against Last_Toolbar_Open.
     */
    static class ToolBarClass {
        static int TOOLS = 0;
        static int SHAPES = 1;
        static int FLOODFILL_BORDERCOLORS = 2;
    }

    BrushClass BrushTest;

    static Bitmap Working_Bitmap;

    static Canvas canvas;

    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    static int Fill_Color = 0;

    static int SavedColor_ID = 0;
    static int SavedColor2_ID = 0;

    static int Pixel_Start;

    static int SavedColor3_ID = 0;
    static int SavedColor4_ID = 0;

    // Set while a copied bitmap area is being saved on a background thread
    static boolean Copying_And_Saving_Bitmap_Area = false;

    static Bitmap CBitmap;

    int Precision_DrawRect_StyleValue = 1;

    int Color_RadioButton_Choice;
    String Color_FieldName;
    String Color2_FieldName;
    String Color3_FieldName;
    String Color4_FieldName;
    String Shape_Tag;
    int Brush_Size;
    int Brush_Multiplier;
    boolean Thick_Line;
    int Line_Start_X;
    int Line_Start_Y;
    boolean Drawing_Line;
    static int Outline_Shapes = 1;
    static int Shapes_Fill_Style = 0;
    int Last_Toolbar_Open;
    static int ShapeStroke;

    static int PickImageFromList_imageID; // Resource ID of the image picked from the list

    public void Copy_And_Save_Bitmap_Area(boolean CreateCopyPortion){
        // The flag is set and the image view disabled before the worker starts. Both are undone
        // only after the bitmap has been saved under Copy_Bitmap_ID, so that name must be set
        // before calling.
        Copying_And_Saving_Bitmap_Area = true;
        MyImageView.setEnabled(false);
        Progress_Bar.setVisibility(View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                Bitmap save = null;
                // True copies a portion of the current image. False decodes the list image at
                // PickImageFromList_imageID instead.
                if(CreateCopyPortion) {
                    save = Create_Copy_Portion_bmp();
                }else
                    save = BitmapFactory.decodeResource(getResources(), PickImageFromList_imageID);
                Save_Bitmap_To_Internal_Storage(save, Copy_Bitmap_ID);
                // The flag is cleared on the worker thread. The view and the progress bar are
                // restored on the UI thread.
                Copying_And_Saving_Bitmap_Area = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyImageView.setEnabled(true);
                        Progress_Bar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    public void Copy_And_Save_Bitmap_Area(final int x1, final int x2, final int y1, final int y2){
        Copying_And_Saving_Bitmap_Area = true;
        MyImageView.setEnabled(false);
        Progress_Bar.setVisibility(View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                Bitmap save = null;
                // The argument order here is x1, y1, x2, y2, not the x1, x2, y1, y2 order of this
                // method's parameters.
                save = CreateCopyPortion_bmp(x1, y1, x2, y2);
                Save_Bitmap_To_Internal_Storage(save, Copy_Bitmap_ID);
                Copying_And_Saving_Bitmap_Area = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyImageView.setEnabled(true);
                        Progress_Bar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    public void UI_SaveColor_CloseToolbar() {
        SaveColor_Text.setVisibility(View.GONE);
        SavePickColor_Button.setVisibility(View.GONE);
        SavePaletteColor_Button.setVisibility(View.GONE);
        SaveColorNo_Button.setVisibility(View.GONE);
        radio_group.setVisibility(View.GONE);
    }

    public void UI_SaveColor() {
        UI_Invisible_At_Start_Set1();
        SaveColor_Text.setVisibility(View.VISIBLE);
        SavePickColor_Button.setVisibility(View.VISIBLE);
        SavePaletteColor_Button.setVisibility(View.VISIBLE);
        SaveColorNo_Button.setVisibility(View.VISIBLE);
        radio_group.setVisibility(View.VISIBLE);
        Set_RadioButtons_Colors();
        Color_Text.setVisibility(View.VISIBLE);
        // Color_Text stays disabled while saving colors and is re-enabled in SaveColor_Done.
        Color_Text.setEnabled(false);
        Color_Button.setVisibility(View.VISIBLE);
        Palette_Button.setVisibility(View.VISIBLE);
    }

    String Copy_Bitmap_ID;


    public void Set_RadioButtons_Colors() {
        Radio_Button.setTextColor(SavedColor_ID);
        Radio_Button2.setTextColor(SavedColor2_ID);
        Radio_Button3.setTextColor(SavedColor3_ID);
        Radio_Button4.setTextColor(SavedColor4_ID);

        // Slots without a saved color are shown in pink
        if(SavedColor_ID == 0)
            Radio_Button.setTextColor(Color.parseColor("#FFC0CB"));
        if(SavedColor2_ID == 0)
            Radio_Button2.setTextColor(Color.parseColor("#FFC0CB"));
        if(SavedColor3_ID == 0)
            Radio_Button3.setTextColor(Color.parseColor("#FFC0CB"));
        if(SavedColor4_ID == 0)
            Radio_Button4.setTextColor(Color.parseColor("#FFC0CB"));
    }

    public void Save_Color(View view) {
        int Color_To_Save_Pixels = Fill_Color;
        // The button tag picks the source. "pick_color" saves Pixel_Start, and any other tag saves
        // Fill_Color. The view must carry a tag.
        if(view.getTag().toString().equals("pick_color")){
            Color_To_Save_Pixels = Pixel_Start;
        }
        if(Color_RadioButton_Choice == 1) {
            SavedColor_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color_FieldName);
        }
        else if (Color_RadioButton_Choice == 2) {
            SavedColor2_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color2_FieldName);
        }
        else if (Color_RadioButton_Choice == 3) {
            SavedColor3_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color3_FieldName);
        }
        else {
            SavedColor4_ID = Color_To_Save_Pixels;
            Save_ColorID(Color_To_Save_Pixels, Color4_FieldName);
        }
        Set_RadioButtons_Colors();
    }

    public void SaveColor_Done(View view){
        Color_Text.setEnabled(true);
        // Coming from the flood-fill border-colors toolbar, that toolbar's controls are restored.
        // Any other toolbar returns to the picked-image layout.
        if(Last_Toolbar_Open == ToolBarClass.FLOODFILL_BORDERCOLORS){
            UI_MagnifyToolbar_Members_Visible();
            UI_ColorLayout_Members_Visible();
            UI_TopToolbar_Members_Visible();
            Display_Last_Toolbar_Open();
            UI_SaveColor_CloseToolbar();
        }else{
            UI_Invisible_At_Start_Set1();
            UI_Visible_After_Picked_Image_Set1();
        }
    }

    public void UI_DrawText() {
        UI_Invisible_At_Start_Set1();
        DrawText_EditText.setVisibility(View.VISIBLE);
        DrawTextDone_Button.setVisibility(View.VISIBLE);
        UI_ColorLayout_Members_Visible();
        ColorPicker_Button.setVisibility(View.VISIBLE);
        Settings_Button.setVisibility(View.VISIBLE);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void DrawText_Done(View view) {
        DrawText_Routine(true);
        Color_Text.setEnabled(true);
        hideKeyboard(this);
    }

    public void DrawTextRoutine_UI(boolean CloseToolbar){
        // Re-enables the controls that DrawText_Routine disabled.
        MyImageView.setEnabled(true);
        DrawText_EditText.setEnabled(true);
        DrawTextDone_Button.setEnabled(true);
        Progress_Bar.setVisibility(View.GONE);
        if(!DrawText_EditText.getText().toString().equals("")) {
            p.setStyle(Paint.Style.FILL);
            // Brush_Size 3 gives 30-pixel text. The cursor point is the left end of the text
            // baseline.
            p.setTextSize(Brush_Size * 10);
            canvas.drawText(DrawText_EditText.getText().toString(), BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
        }
        // The box is cleared after drawing, so the same text is not drawn twice.
        DrawText_EditText.setText("", TextView.BufferType.EDITABLE);
        CloseDrawTextToolbar_Or_TabDown(CloseToolbar);
        Brush_SetUp(true, false);
    }

    public void CloseDrawTextToolbar_Or_TabDown(boolean CloseToolbar){
        if(CloseToolbar){
            UI_Invisible_At_Start_Set1();
            UI_Visible_After_Picked_Image_Set1();
        }
        else Tab_Down();
    }

    public void DrawText_Routine(final boolean CloseToolbar) {
        // Empty text skips the background work. No controls are disabled on that path, so nothing
        // has to be re-enabled.
        if (!DrawText_EditText.getText().toString().equals("")){
            MyImageView.setEnabled(false);
            DrawText_EditText.setEnabled(false);
            DrawTextDone_Button.setEnabled(false);
            Progress_Bar.setVisibility(View.VISIBLE);
            FunctionShell(CreateFunctionWithUI(FunctionShell_Class.DrawTextRoutine, FunctionShell_Class.DrawTextRoutine_UI, CloseToolbar));
        }else{
            CloseDrawTextToolbar_Or_TabDown(CloseToolbar);
            Brush_SetUp(true, false);
        }
    }

    public void UI_Shapes() {
        UI_Invisible_At_Start_Set1();
        Shapes_Layout.setVisibility(View.VISIBLE);
        Line2_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.line_icon));
        UI_ColorLayout_Members_Visible();
        ColorPicker_Button.setVisibility(View.VISIBLE);
        Settings_Button.setVisibility(View.VISIBLE);
    }

    public void Draw_Shape(View view) {
        Shape_Tag = view.getTag().toString();
        Shapes_Routine();
    }

    public void Shapes_Routine() {
        MyImageView.setEnabled(false);
        Circle_Button.setEnabled(false);
        Square_Button.setEnabled(false);
        Triangle_Button.setEnabled(false);
        Star_Button.setEnabled(false);
        Heart_Button.setEnabled(false);
        SmileyFace_Button.setEnabled(false);
        Line2_Button.setEnabled(false);
        Line_Thickness_Button.setEnabled(false);
        Dot_Button.setEnabled(false);
        ShapesDone_Button.setEnabled(false);
        Progress_Bar.setVisibility(View.VISIBLE);
              new Thread(new Runnable(){
              @Override
              public void run() {
              // Save_Last_Bitmap runs before any drawing below, so it gets CBitmap as it was
              // before this shape is added.
              Save_Last_Bitmap(CBitmap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyImageView.setEnabled(true);
                            Circle_Button.setEnabled(true);
                            Square_Button.setEnabled(true);
                            Triangle_Button.setEnabled(true);
                            Star_Button.setEnabled(true);
                            Heart_Button.setEnabled(true);
                            SmileyFace_Button.setEnabled(true);
                            Line2_Button.setEnabled(true);
                            Line_Thickness_Button.setEnabled(true);
                            Dot_Button.setEnabled(true);
                            ShapesDone_Button.setEnabled(true);
                            Progress_Bar.setVisibility(View.GONE);
                        }
                    });
                // Style and width are set on the shared Paint p, so they carry over to later
                // drawing until changed.
                setShapePaintStyle(p);
                p.setStrokeWidth(ShapeStroke);
                if(Shape_Tag.equals("circle"))
                    Draw_Circle();
                else if(Shape_Tag.equals("square"))
                    Draw_Square();
                else if(Shape_Tag.equals("rectangle_h"))
                    Draw_Rectangle(-1, 1, -1, 0, canvas, p);
                else if(Shape_Tag.equals("rectangle_v"))
                    Draw_Rectangle(-1, 0, -1, 1, canvas, p);
                else if(Shape_Tag.equals("triangle"))
                    Draw_Triangle();
                else if(Shape_Tag.equals("star"))
                    Draw_Star();
                else if(Shape_Tag.equals("heart"))
                    Draw_Heart();
                else if(Shape_Tag.equals("line")) {
                    // Integer division truncates first. With Brush_Multiplier 10 and Brush_Size 4,
                    // thick is 4*3 = 12 and thin is 4*2 = 8. A multiplier below 3 (thick) or 4
                    // (thin) gives width 0, which Android draws as a one-pixel hairline.
                    if(Thick_Line) p.setStrokeWidth(Brush_Size*(Brush_Multiplier/3));
                    else p.setStrokeWidth(Brush_Size*(Brush_Multiplier/4));
                    // The round cap stays on the shared Paint p for every later drawing that uses
                    // it.
                    p.setStrokeCap(Paint.Cap.ROUND);
                    canvas.drawLine(Line_Start_X, Line_Start_Y, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, p);
                }
                else if(Shape_Tag.equals("dot")){
                    // At size 1 the pixel is set directly, because the formula below would give an
                    // empty rectangle.
                    if(Brush_Size == 1)
                        Set_Pixel_Color(Working_Bitmap, BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, Fill_Color);
                    else{
                        // The square side is 2*(Brush_Size-1). Brush_Size 3 at (10, 10) spans
                        // 8..12 on both axes. It takes the fill or outline style set above.
                        int left = BrushTest.Last_Cursor_BP.x-(Brush_Size-1);
                        int right = BrushTest.Last_Cursor_BP.x+(Brush_Size-1);
                        int  top = BrushTest.Last_Cursor_BP.y-(Brush_Size-1);
                        int bottom = BrushTest.Last_Cursor_BP.y+(Brush_Size-1);
                        canvas.drawRect(left, top, right, bottom, p);
                    }
                }
                else if(Shape_Tag.equals("smileyface"))
                    Draw_Smiley_Face();
                else if(Shape_Tag.equals("diamond"))
                    Draw_Diamond();
                else if(Shape_Tag.equals("pentagon"))
                    Draw_Polygon(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, BrushTest.Inner_Cursor_Radius(), 5, canvas, p);
                else if(Shape_Tag.equals("ellipse"))
                    Draw_Ellipse();
                else if(Shape_Tag.equals("windowshape")) {
                    // These shapes always use outline, whatever the fill setting.
                    p.setStyle(Paint.Style.STROKE);
                    Draw_Square();
                    // The outline square plus the upper-half and left-half rectangles adds a
                    // horizontal and a vertical line through the centre, making four panes.
                    Draw_Rectangle(-1, 1, -1, 0, canvas, p);
                    Draw_Rectangle(-1, 0, -1, 1, canvas, p);
                }
                else if(Shape_Tag.equals("verticalline")){
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y- BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y+BrushTest.Inner_Cursor_Radius(), p);
                }
                else if(Shape_Tag.equals("horizontalline")){
                  p.setStyle(Paint.Style.STROKE);
                  canvas.drawLine(BrushTest.Last_Cursor_BP.x-BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.y, BrushTest.Last_Cursor_BP.x+BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.y, p);
                }
            }
        }).start();
    }

    public static void Draw_Polygon(int x, int y, int r, int sides, Canvas canvas, Paint paint) {
        Point[] points = new Point[sides];
        for (int x1 = 0; x1 < sides; x1++) {
            points[x1] = getPolygonPoint(x, y, r, x1, sides);
        }
        Path path = new Path();
        // Corner 0 is at angle 0, directly right of the centre. With y growing downwards, the
        // corners then run clockwise. sides must be at least 1, or points[0] does not exist.
        path.moveTo(points[0].x, points[0].y);
        for (int x1 = 0; x1 < sides; x1++) {
            path.lineTo(points[x1].x, points[x1].y);
        }
        // The loop already returns to corner 0, so this segment has zero length.
        path.lineTo(points[0].x, points[0].y);
        canvas.drawPath(path, paint);
    }

    // Corner i of a regular polygon with the given number of edges and radius r, centred on (x, y)
    public static Point getPolygonPoint(int x, int y, int r, int i, int edges) {
        Point point = new Point();
        // Example: r = 100, edges 4, i = 1 gives angle pi/2 and the point (x+0, y+100). The int
        // cast truncates towards zero, so corners can be off by up to one pixel.
        double angle = i * (2 * Math.PI) / edges;
        point.set(x + (int) (Math.cos(angle) * r), y + (int) (r * Math.sin(angle)));
        return point;
    }

    public static void setShapePaintStyle(Paint paint){
        // Outline (STROKE) is used only when Shapes_Fill_Style equals Outline_Shapes (1). The
        // default 0 fills.
        if(Shapes_Fill_Style == Outline_Shapes)
            paint.setStyle(Paint.Style.STROKE);
        else paint.setStyle(Paint.Style.FILL);

    }

    public void Line_Routine(View view) {
        // The first press stores the cursor as the start point and shows the red icon. The second
        // press draws from that start to the current cursor and resets.
        if(Drawing_Line) {
            Drawing_Line = false;
            Line2_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.line_icon));
            Shape_Tag = "line";
            Shapes_Routine();
        }else {
            Drawing_Line = true;
            Line_Start_X = BrushTest.Last_Cursor_BP.x;
            Line_Start_Y = BrushTest.Last_Cursor_BP.y;
            Line2_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.line_red_icon));
        }
    }

    public void Set_Line_Thickness(View view) {
        Button button = (Button) findViewById(R.id.Line_Thickness_Button);
        // The label shows the new state after the toggle.
        if(Thick_Line) {
            Thick_Line = false;
            button.setText("Thin");
        }
        else {
            Thick_Line = true;
            button.setText("Thick");
        }
    }

    public void Draw_Circle() {
        canvas.drawCircle(BrushTest.Last_Cursor_BP.x, BrushTest.Last_Cursor_BP.y, BrushTest.Inner_Cursor_Radius(), p);
    }

    public void Draw_Square() {
        // The square has side 2r, centred on the cursor.
        int left = BrushTest.Last_Cursor_BP.x - BrushTest.Inner_Cursor_Radius(), top = BrushTest.Last_Cursor_BP.y - BrushTest.Inner_Cursor_Radius(), right = BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius(), bottom = BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius();
        canvas.drawRect(left, top, right, bottom, p);
    }

    public int PrecisionRect_StrokeWidth_Value() {
        // Style value 1 gives width 10.
        return Precision_DrawRect_StyleValue * 10;
    }

    public void Draw_Rectangle(int left_Multiplier, int right_Multiplier, int top_Multiplier, int bottom_Multiplier, Canvas canvas, Paint paint) {

        int left = BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius() * left_Multiplier, top = BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius() * top_Multiplier,
                right = BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius() * right_Multiplier, bottom = BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius() * bottom_Multiplier;

        canvas.drawRect(left, top, right, bottom, paint);
    }

    public void DrawRectangle(int left, int top, int right, int bottom, Canvas canvas, Paint paint){
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
