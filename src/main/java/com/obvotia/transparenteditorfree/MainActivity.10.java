package com.obvotia.transparenteditorfree;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import java.util.Deque;
import java.util.LinkedList;

public class MainActivity extends AppCompatActivity {

    int Brush_Size; int Brush_Stroke;

    static Bitmap Working_Bitmap;

    static int Pixel_Start; static boolean Transparent_Start;

    Button TransparencyCheck_Button; boolean TransparencyCheck_On;

    Deque<String> bitmapID_q; Bitmap L_CBitmap; String RecentBitmap_ID; String RecentBitmapSaved_FieldName;
    int Bitmap_Counter;
    BrushClass BrushTest;
    TextView BrushSensitive_Text; TextView BrushSize_Text;
    TextView BrushTestSensitivity_Text; TextView BrushTestSize_Text; TextView BrushTestStroke_Text;
    /**
     * Color_Out is meaningful only when Success is true, and Success starts out false.
     */
    public class GetPixel_Class {
        int Color_Out; boolean Success = false;
    }
    int Outer_Cursor_Radius; int Last_Cursor_X; int Last_Cursor_Y;

    /**
     * Coordinates outside the bitmap are ignored without any error.
     */
    public void Set_Pixel_Color(Bitmap bitmap, int x, int y, int new_color) {
        if(Not_Out_Of_Bounds(x, y, bitmap.getWidth(), bitmap.getHeight())) {
            bitmap.setPixel(x, y, new_color);
        }
    }
    static Bitmap CBitmap;

    static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    static Canvas canvas;
    static ImageView MyImageView;

    static int Fill_Color = 0; static boolean Fill_Color_TransparentFlag = true;
    /**
     * p1 is the end with the smaller y. When y equals Brush_LastY the loop runs zero times. Every
     * row is filled from the last brush x, not from an x interpolated along the stroke.
     */
    public void LeftEffect_Routine(int x, int y) {
        Point pb = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        Point p1, p2; boolean R_Min = (y > Brush_LastY);
        if(R_Min) {
            p1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY); p2 = Get_Bitmap_Point(x, y);
        } else {p1 = Get_Bitmap_Point(x, y); p2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);}

        if(!TransparencyCheck_On) {
            canvas.drawRect(p1.x, p1.y, 0, p2.y, p);
        } else {
            for (int Y = p1.y; Y < p2.y; Y++) {
                Left_Effect_The_Bitmap(pb.x, Y);
            }
        }
    }
    public void RightEffect_Routine(int x, int y) {
        Point pb = Get_Bitmap_Point(Brush_LastX, Brush_LastY);
        Point p1, p2; boolean R_Min = (y > Brush_LastY);
        if(R_Min) {
            p1 = Get_Bitmap_Point(Brush_LastX, Brush_LastY); p2 = Get_Bitmap_Point(x, y);
        } else {p1 = Get_Bitmap_Point(x, y); p2 = Get_Bitmap_Point(Brush_LastX, Brush_LastY);}

        if(!TransparencyCheck_On) {
            canvas.drawRect(p1.x, p1.y, Working_Bitmap.getWidth(), p2.y, p);
        } else {
            for (int Y = p1.y; Y < p2.y; Y++) {
                Right_Effect_The_Bitmap(pb.x, Y);
            }
        }
    }
    /**
     * Fills column X downward from Y, and then upward from Y-1 so that row Y is written only once.
     * With the transparency check on, each direction stops writing once it meets the fill color,
     * and stays stopped after that. With the check off, the whole column is filled. A pixel that
     * cannot be read does not stop the scan.
     */
    public void Vertical_Effect_The_Bitmap(int X, int Y) {

        int bitmap_height = Working_Bitmap.getHeight();
        GetPixel_Class get_pixel = null;
        boolean stop_loop_bottom = false, stop_loop_top = false;
        //Downwards from Y until the fill color is met
        for (int i = Y; i < bitmap_height; i++) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, i);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_bottom = true;
                }
            }
            if(!stop_loop_bottom || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, i, Fill_Color);
            }
        }
        //Upwards from Y until the fill color is met
        for (int j = Y - 1; j >= 0; j--) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, j);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_top = true;
                }
            }
            if(!stop_loop_top || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, j, Fill_Color);
            }
        }
    }
    public void Bottom_Effect_The_Bitmap(int X, int Y) {
        int bitmap_height = Working_Bitmap.getHeight();
        GetPixel_Class get_pixel = new GetPixel_Class();
        boolean stop_loop_bottom = false;
        for (int i = Y; i < bitmap_height; i++) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, i);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_bottom = true;
                }
            }
            if(!stop_loop_bottom || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, i, Fill_Color);
            }
        }
    }
    public void Top_Effect_The_Bitmap(int X, int Y) {
        GetPixel_Class get_pixel = new GetPixel_Class();
        boolean stop_loop_top = false;
        for (int i = Y-1; i >= 0; i--) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, X, i);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop_top = true;
                }
            }
            if(!stop_loop_top || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, X, i, Fill_Color);
            }
        }
    }
    public void Left_Effect_The_Bitmap(int X, int Y) {
        GetPixel_Class get_pixel = new GetPixel_Class(); boolean stop_loop = false;
        for (int i = X-1; i >= 0; i--) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, i, Y);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop = true;
                }
            }
            if(!stop_loop || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, i, Y, Fill_Color);
            }
        }
    }
    public void Right_Effect_The_Bitmap(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        GetPixel_Class get_pixel = new GetPixel_Class(); boolean stop_loop = false;
        for (int i = X; i < bitmap_width; i++) {
            get_pixel = Get_Pixel_Color(Working_Bitmap, i, Y);
            if(get_pixel.Success == true) {
                if (get_pixel.Color_Out == Fill_Color) {
                    stop_loop = true;
                }
            }
            if(!stop_loop || !TransparencyCheck_On) {
                Set_Pixel_Color(Working_Bitmap, i, Y, Fill_Color);
            }
        }
    }
    public void Horizontal_Effect_The_Bitmap(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        int bitmap_height = Working_Bitmap.getHeight();
        GetPixel_Class get_pixel = new GetPixel_Class(); boolean stop_loop_left = false, stop_loop_right = false;
        // With the check off, the whole row is drawn with the current paint instead of being
        // scanned pixel by pixel.
        if(!TransparencyCheck_On) {
            canvas.drawLine(0, Y, Working_Bitmap.getWidth(), Y, p);
        } else {
            //Do right
            for (int i = X; i < bitmap_width; i++) {
                get_pixel = Get_Pixel_Color(Working_Bitmap, i, Y);
                if (get_pixel.Success == true) {
                    if (get_pixel.Color_Out == Fill_Color) {
                        stop_loop_left = true;
                    }
                }
                if (!stop_loop_left || !TransparencyCheck_On) {
                    Set_Pixel_Color(Working_Bitmap, i, Y, Fill_Color);
                }
            }
            //now do left
            for (int j = X - 1; j >= 0; j--) {
                get_pixel = Get_Pixel_Color(Working_Bitmap, j, Y);
                if (get_pixel.Success == true) {
                    if (get_pixel.Color_Out == Fill_Color) {
                        stop_loop_right = true;
                    }
                }
                if (!stop_loop_right || !TransparencyCheck_On) {
                    Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
                }
            }
        }
    }
    /**
     * Walks from X plus the inner cursor radius (at least 10, clamped to the width) back towards
     * X, filling until a pixel matching the start pixel's color is seen, and then fills from that
     * outer edge to the right border. Example: X=100 with radius 4 scans 110 down to 101 and then
     * fills 110 onwards. Nothing is written if the start pixel cannot be read.
     */
    public void TraceBorderFillRight(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        GetPixel_Class get_pixel = Get_Pixel_Color(Working_Bitmap, X, Y);
        int B_Radius = BrushTest.Inner_Cursor_Radius();
        if(B_Radius < 10) {B_Radius = 10;}
        B_Radius = X + B_Radius; if(B_Radius > bitmap_width) {B_Radius = bitmap_width;}
        boolean stop_loop_right = false;
        if(get_pixel.Success) {
            //now do right, from the outer edge back towards X until the start color is met
            for (int j = B_Radius; j > X; j--) {
                GetPixel_Class border_pixel = Get_Pixel_Color(Working_Bitmap, j, Y);
                if (border_pixel.Success == true) {
                    if (Color_Matches(border_pixel.Color_Out, get_pixel.Color_Out)) {
                        stop_loop_right = true;
                    }
                }
                if (!stop_loop_right) {
                    Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
                }
            }
            for (int j = B_Radius; j < bitmap_width; j++) {
                Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
            }
        }
    }
    /**
     * Mirror of TraceBorderFillRight: the edge is X minus the radius, clamped to 0, and the scan
     * runs from the edge up to X-1. After that, everything from the edge down to column 0 is
     * filled.
     */
    public void TraceBorderFillLeft(int X, int Y) {
        int bitmap_width = Working_Bitmap.getWidth();
        GetPixel_Class get_pixel = Get_Pixel_Color(Working_Bitmap, X, Y);
        int B_Radius = BrushTest.Inner_Cursor_Radius();
        if(B_Radius < 10) {B_Radius = 10;}
        B_Radius = X - B_Radius; if(B_Radius < 0) {B_Radius = 0;}
        boolean stop_loop_left = false;
        int j;
        if(get_pixel.Success) {
            //now do left, from the outer edge towards X until the start color is met
            for (j = B_Radius; j < X; j++) {
                GetPixel_Class border_pixel = Get_Pixel_Color(Working_Bitmap, j, Y);
                if (border_pixel.Success == true) {
                    if (Color_Matches(border_pixel.Color_Out, get_pixel.Color_Out)) {
                        stop_loop_left = true;
                    }
                }
                if (!stop_loop_left) {
                    Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
                }
            }
            for (j = B_Radius; j >= 0; j--) {
                Set_Pixel_Color(Working_Bitmap, j, Y, Fill_Color);
            }
        }
    }
    /**
     * Draws a filled square with side 2*Radius, centred on (x, y), using the current paint.
     */
    public void Brush_At_XY(int x, int y, int Radius) {
        int x1 = x - Radius; int y1 = y - Radius; int x2 = x + Radius; int y2 = y + Radius;
        canvas.drawRect(x1, y1, x2, y2, p);
    }
    /**
     * Stamps one step per unit of the longer axis and moves the shorter axis by the fractional
     * slope, so the stroke has no gaps. Only the magnitudes of x_diff and y_diff are used;
     * direction comes from comparing the endpoints. Example: (0,0) to (2,6) gives slope 1/3 and
     * stamps at x 0,0,1,1,1,2 for y 0..5. The end row itself is never stamped. With both diffs
     * zero the else branch runs no iterations, so the 0/0 slope is never used.
     */
    public void Brush_Line_At_XY(int x1, int y1, int x2, int y2, int x_diff, int y_diff, int Radius) {
        int j;
        if(Math.abs(x_diff) < Math.abs(y_diff)) {
            //y distance is greater than x distance, so step once per y and advance x by the fractional slope
            double slope = Math.abs(((double) x_diff) / ((double) y_diff));
            //now check for negative
            if(x1 > x2) {slope = slope * -1.0;}
            //also check for negative y in terms of start point
            double y_start = 1.0;
            if(y1 < y2) {
            } else {y_start = -1.0;}
            double x_pos = x1;
            for (j = 0; j < Math.abs(y_diff); j++) {
                x_pos = x_pos + slope;
                Brush_At_XY((int) x_pos, (int) y_start * j + y1, Radius);
            }
        } else {
            //x distance is greater than y distance, so step once per x and advance y by the fractional slope
            double slope;
            //now check for negative x in terms of start point
            double x_start = 1.0;
            if(x1 < x2) {
            } else {x_start = -1.0;}
            slope = Math.abs(((double) y_diff) / ((double) x_diff));
            //now check for negative y
            if(y1 > y2) {slope = slope * -1.0;}
            double y_pos = y1;
            for (j = 0; j < Math.abs(x_diff); j++) {
                y_pos = y_pos + slope;
                Brush_At_XY((int) x_start * j + x1, (int) y_pos, Radius);
            }
        }
    }
    int Brush_LastX, Brush_LastY;
    Point BP;
    ProgressBar Progress_Bar;
    int TColor;
    boolean FloodFill_On; boolean FloodFill_Done;
    /**
     * These button handlers differ only in whether the fill is bounded by border colors, which
     * uses FloodFill2, or by the start color, which uses FloodFill.
     */
    public void FloodFill_Normal(View v) {Floodfill_TransparencyCheck_On = false; FloodFillRoutine();}
    public void Precision_FloodFill_Normal(View v) {Floodfill_TransparencyCheck_On = false; Precision_FloodFillRoutine();}
    public void FloodFill_UsingBorderColors(View v) {Floodfill_TransparencyCheck_On = true; FloodFillRoutine();}
    boolean Floodfill_TransparencyCheck_On;
    public void SetupUI_FloodFill_UsingBorderColors(View v) {SetUp_Floodfill_UsingBorderColors();}
    public void SetUp_Floodfill_UsingBorderColors() {
        TurnOn_FloodFill_TransparencyCheck_Routine();

        TransparencyCheck_Button.setBackground(ContextCompat.getDrawable(this, R.drawable.star_unfilled));
        FloodFill_On = true;

        UI_Toolbar_Invisible();
        UI_FloodFill_Toolbar_Visible();
    }
    public void FloodFillRoutine() {
        // FloodFill_Done works as a busy flag. A second request while a fill is running is ignored
        // until the worker sets it back to true.
        if (FloodFill_Done) {
            FloodFill_Done = false;

            // The snapshot is taken before the fill so Undo returns to the unfilled image.
            Save_Last_Bitmap(CBitmap);
            Done_Brushing_Set();
            MyImageView.setImageBitmap(Working_Bitmap);
            //Last touched location in image coordinates and the color and transparency of the starting pixel
            BP = new Point(Last_Cursor_X, Last_Cursor_Y);
            TColor = Pixel_Start;
            // Called before Transparent_Start is read in the checks below.
            Pixel_Transparent_Flag(TColor);

            boolean interact_rel_transparent = (Transparent_Start && (Fill_Color_TransparentFlag));
            boolean interact_rel_transparent_primary_equal_color = (TColor == Fill_Color);
            boolean interact_rel_Transparent_flag_equal = (Transparent_Start == Fill_Color_TransparentFlag);
            // Nothing would change if the start pixel already has the fill color and the same
            // transparency, or if both are transparent, so the fill is skipped and the UI is
            // restored at once.
            if (((interact_rel_transparent_primary_equal_color) && interact_rel_Transparent_flag_equal) || interact_rel_transparent) {
                FloodFill_Done = true;
                FloodFill_Done_Routine();
            } else {
                Progress_Bar.setVisibility(View.VISIBLE);
                // The fill runs off the UI thread on Working_Bitmap, and the view refresh is
                // posted back with runOnUiThread because views may only be touched there.
                new Thread(new Runnable() {
                    public void run() {
                        if(Floodfill_TransparencyCheck_On) {
                            FloodFill2(Working_Bitmap, BP, MainActivity.Fill_Color);
                        } else {
                            FloodFill(Working_Bitmap, BP, TColor, MainActivity.Fill_Color);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                FloodFill_Done_Routine();
                            }
                        });
                        FloodFill_Done = true;
                    }
                }).start();
            }
        }
    }
    public void Precision_FloodFillRoutine() {
        if (FloodFill_Done) {
            FloodFill_Done = false;

            Save_Last_Bitmap(CBitmap);

            MyImageView.setImageBitmap(Working_Bitmap);
            //Last touched location in image coordinates and the color and transparency of the starting pixel
            BP = new Point(Last_Cursor_X, Last_Cursor_Y);
            TColor = Pixel_Start;
            Pixel_Transparent_Flag(TColor);

            boolean interact_rel_transparent = (Transparent_Start && (Fill_Color_TransparentFlag));
            boolean interact_rel_transparent_primary_equal_color = (TColor == Fill_Color);
            boolean interact_rel_Transparent_flag_equal = (Transparent_Start == Fill_Color_TransparentFlag);
            if (((interact_rel_transparent_primary_equal_color) && interact_rel_Transparent_flag_equal) || interact_rel_transparent) {
                FloodFill_Done = true;
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        if(Floodfill_TransparencyCheck_On) {
                            FloodFill2(Working_Bitmap, BP, MainActivity.Fill_Color);
                        } else {
                            FloodFill(Working_Bitmap, BP, TColor, MainActivity.Fill_Color);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                        FloodFill_Done = true;
                    }
                }).start();
            }
        }
    }
    public void FloodFill_Done_Routine() {
        MyImageView.setImageBitmap(Working_Bitmap);
        Progress_Bar.setVisibility(View.GONE);
        Brush_SetUp(true, true);
    }
    //Clamps the point into the bitmap bounds
    public Point Check_Bounds_And_Correct(int x, int y, int width, int height) {
        Point point = new Point();
        if(x < 0) {x = 0;}
        if(x > width - 1) {x = width - 1;}
        if(y < 0) {y = 0;}
        if(y > height - 1) {y = height - 1;}
        point.set(x, y);
        return point;
    }
    //Clamps x and y into the given min/max range, returned as {x, y}
    public int[] Check_Bounds_And_Correct_Them(int x, int y, int min_x, int min_y, int max_x, int max_y) {
        int[] corrected = {0, 0};
        if(x < min_x) {x = min_x;}
        if(x > max_x) {x = max_x;}
        if(y < min_y) {y = min_y;}
        if(y > max_y) {y = max_y;}
        corrected[0] = x;
        corrected[1] = y;
        return corrected;
    }
    /**
     * The view shows the loaded bitmap while edits go to a mutable copy. CBitmap and
     * Working_Bitmap are that same object, and the canvas draws into it. CBitmap must be set
     * before the brush defaults are reset, because they read its size. The new queue then holds
     * this image as its only undo entry.
     */
    public void Set_Bitmap_And_Reset_Que(String newBitmapName) {
        Bitmap temp_bitmap = getBitmap(newBitmapName);
        MyImageView.setImageBitmap(temp_bitmap); CBitmap = temp_bitmap.copy(temp_bitmap.getConfig(), true); CBitmap.setHasAlpha(true); Working_Bitmap = CBitmap;
        canvas = new Canvas(Working_Bitmap); bitmapID_q = null; bitmapID_q = new LinkedList<String>();
        Reset_Brush_Defaults_AndSet_ShapeStroke();
        Save_Last_Bitmap(CBitmap);
    }
    static int ShapeButtonStroke;
    /**
     * A negative brush stroke is clamped to 0.
     */
    public int Reset_ShapeButtonStroke() {
        int new_shape_stroke = 0;
        new_shape_stroke = Brush_Stroke;
        if(new_shape_stroke < 0) {new_shape_stroke = 0;}
        return new_shape_stroke;
    }
    /**
     * Uses 10% of the longer side, at least 1. Example: 640x480 gives 64, and 5x3 gives 1.
     */
    public int Get_Default_Shape_Stroke(int width, int height) {
        int new_shape_stroke = 0;
        if(width > height) {
            new_shape_stroke = (int) (((double) width) * 0.1);
        } else {
            new_shape_stroke = (int) (((double) height) * 0.1);
        }
        if(new_shape_stroke < 1) {
            new_shape_stroke = 1;
        }
        return new_shape_stroke;
    }
    public void Reset_Brush_Defaults_AndSet_ShapeStroke() {
        //Resetting Default Size and Sensitivity
        Reset_Brush_Defaults();
        //Setting Shape Stroke Defaults
        ShapeButtonStroke = Reset_ShapeButtonStroke();
    }
    public void Reset_Brush_Defaults() {
        Brush_Size = Get_Default_Brush_Size(CBitmap.getWidth(), CBitmap.getHeight());
        Brush_Stroke = Get_Default_Brush_Stroke(CBitmap.getWidth(), CBitmap.getHeight());
        // The outer cursor radius is always ten times the inner one.
        Outer_Cursor_Radius = BrushTest.Inner_Cursor_Radius() * 10;
        BrushSize_Text.setText(Get_BrushSize_String(Brush_Size)); BrushSensitive_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTestSize_Text.setText(Get_BrushSize_String(Brush_Size));
        BrushTestStroke_Text.setText(Get_BrushStroke_String(Brush_Stroke));
        BrushTestSensitivity_Text.setText(Get_BrushSensitivity_String(1, true));
        BrushSensitive_Text.setText(Get_BrushSensitivity_String(1, false));
    }
    public String Get_BrushSize_String(int number) {return ("Size: ").concat(String.valueOf(number));}
    public String Get_BrushStroke_String(int number) {return ("Stroke: ").concat(String.valueOf(number));}
    public String Get_BrushSensitivity_String(int number, boolean Sensitivity) {String sensitivity_string = "";
        // The shown value is inverted: Max_Sensitivity+1-number, so passing 1 shows
        // Max_Sensitivity.
        if (Sensitivity) {sensitivity_string = "Sensitive: ";} else {sensitivity_string = "Sens:";} return (sensitivity_string).concat(String.valueOf(BrushTest.Max_Sensitivity+1-number));}
    /**
     * Each saved entry holds the state from before an edit, so popping the last one restores it.
     * Its file is deleted once it has been loaded. The old dimensions are read before CBitmap is
     * replaced so that a size change can be detected.
     */
    public void Undo() {
        if (bitmapID_q.size() > 0) {
            Done_Brushing_Set();
            //Getting current bitmap dimensions
            int current_bitmap_width = CBitmap.getWidth();
            int current_bitmap_height = CBitmap.getHeight();
            //Get bitmap based on Last Id from the Que
            String bitmap_id = bitmapID_q.removeLast();
            //Set in canvas and delete the stored file
            final Bitmap current_bitmap = getBitmap(bitmap_id);
            Delete_File_From_Internal_Storage(bitmap_id);
            CBitmap = current_bitmap.copy(current_bitmap.getConfig(), true); CBitmap.setHasAlpha(true); Working_Bitmap = CBitmap;
            canvas = new Canvas(Working_Bitmap); MyImageView.setImageBitmap(CBitmap);
            //Remember the id now at the end of the Que, or none
            String most_recent_id_string = bitmapID_q.peekLast();
            if(most_recent_id_string != null) {
                RecentBitmap_ID = most_recent_id_string;
            } else {RecentBitmap_ID = "";}
            // An empty string is stored when the queue has become empty.
            Save_Last_BitmapID(RecentBitmap_ID);
            //Re-center only when the restored bitmap has other dimensions
            if(CBitmap.getWidth() == current_bitmap_width && CBitmap.getHeight() == current_bitmap_height) {
                Brush_SetUp(true, true);
            } else {
                Brush_SetUp(false, true);
                CenterTheImage();
                MyImageView.setImageBitmap(Working_Bitmap);
            }
        }
    }
    public void Save_Last_Bitmap_OnThread(Bitmap Bitmap_To_Save) {
        new Thread(new Runnable() {
            public void run() {
                Save_Last_Bitmap(Bitmap_To_Save);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Runs on the UI thread once the snapshot has been written. The tone plays
                        // for 150 ms.
                        new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(44, 150);
                    }
                });
            }
        }).start();
    }
    /**
     * The counter is pre-incremented to give each snapshot a new name, and it is rolled back if
     * the save fails. Because of this, the queue holds only names whose files were written. The
     * copy keeps later drawing into Bitmap_Image out of the snapshot.
     */
    public void Save_Last_Bitmap(Bitmap Bitmap_Image) {
        int bitmap_width = Bitmap_Image.getWidth();
        int bitmap_height = Bitmap_Image.getHeight();
        L_CBitmap = Bitmap_Image.copy(Bitmap_Image.getConfig(), true);
        L_CBitmap.setHasAlpha(true);
        String bitmap_name = ("Bitmap").concat(String.valueOf(++Bitmap_Counter)).concat(".png");
        Boolean file_saved = Save_Bitmap_To_Internal_Storage(L_CBitmap, bitmap_name);
        if(file_saved) {
            bitmapID_q.offerLast(bitmap_name); //Queing Bitmap ID
            Save_Last_BitmapID(bitmap_name);
        } else {
            --Bitmap_Counter;
        }
    }
    public void Save_Last_BitmapID(String Bitmap_ID_ToSave) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        editor.putString(RecentBitmapSaved_FieldName, Bitmap_ID_ToSave);
        // commit writes synchronously, so the id is stored before the method returns.
        editor.commit();
    }
    public void Save_ColorID(int ColorID, String FieldName) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        editor.putInt(FieldName, ColorID);
        editor.commit();
    }
}
