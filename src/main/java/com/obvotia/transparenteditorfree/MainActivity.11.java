package com.obvotia.transparenteditorfree;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {

  static Canvas canvas = null;
  static Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

  private static int LOAD_IMAGE_RESULTS = 1;
  private static int SAVE_IMAGE_RESULTS = 2;

  static Bitmap CBitmap, Working_Bitmap;

  static ImageView MyImageView;
  static TextView Color_Text;

  int Drawing_Tool;

  static boolean Transparent_Start;
  static BitmapDrawable Transparent_bitmapDrawable;

  /**
   * 270 lies outside the 0 to 255 range a channel can take, so no real pixel matches these
   * starting values.
   */
  static int
    Pixel_Start,
    Red_Start = 270,
    Blue_Start = 270,
    Green_Start = 270,
    Fill_Color = 0,
    SavedColor_ID = 0,
    SavedColor2_ID = 0,
    SavedColor3_ID = 0,
    SavedColor4_ID = 0;

  Button SavePickColor_Button;

  int Pencil, Pencil_Size;


  int Brush, Brush_Size, Color_Range;
  BrushClass BrushTest;

  /**
   * Color_Out is only meaningful when Success is true.
   */
  public class GetPixel_Class {
    int Color_Out;
    boolean Success = false;

  }

  int MagnifyEdit_FingerCursor_Radius = 1; // Default value. Will be determined based on brush size and resized if need be.

  Bitmap Bmp_OnActivity;
  String fname_OnActivity;
  ProgressBar Progress_Bar;

  TextView MagnifyEdit_FingerCursorSize_TextView, BrushSize_Text, BrushSensitive_Text;
  boolean MagnifyEdit_Just_Edit_Portion = true;

  public void Set_Circle_Color(Bitmap b, Canvas c, int x, int y, int radius, int color) {

    if (Not_Out_Of_Bounds(x, y, b.getWidth(), b.getHeight())) {
      c.drawCircle(x, y, radius, p);
    }

  }

  public void Draw_Rectangle_Color(Bitmap b, Canvas c, int x, int y, int radius, int color) {

    if (Not_Out_Of_Bounds(x, y, b.getWidth(), b.getHeight())) {
      c.drawRect(x - radius, y - radius, x + radius, y + radius, p);
    }

  }

  public void Draw_Left_Horizontal_Line(Bitmap b, int SX, int EX, int y) {

    // Only EX is checked. Every X down to SX must also lie inside the bitmap, because setPixel
    // rejects coordinates outside it.
    if (Not_Out_Of_Bounds(EX, y, b.getWidth(), b.getHeight())) {
      for (int X = EX; X >= SX; X--) {
        b.setPixel(X, y, Fill_Color);
      }
    }

  }

  public void Draw_Right_Horizontal_Line(Bitmap b, int SX, int y, int Len) {

    // Only SX is checked. SX + Len - 1 must also be less than the bitmap width.
    if (Not_Out_Of_Bounds(SX, y, b.getWidth(), b.getHeight())) {
      for (int X = SX; X < (SX + Len); X++) {
        b.setPixel(X, y, Fill_Color);
      }
    }

  }

  public GetPixel_Class Get_Pixel_Color(Bitmap b, int x, int y) {
    GetPixel_Class Pixel_Return_Class = new GetPixel_Class();

    if (Not_Out_Of_Bounds(x, y, b.getWidth(), b.getHeight())) {
      Pixel_Return_Class.Color_Out = b.getPixel(x, y);
      Pixel_Return_Class.Success = true;
    } else {
      Pixel_Return_Class.Success = false;
    }

    return Pixel_Return_Class;
  }

  /**
   * The longer side divided by Brush_Divider, rounded down, with a minimum of 1. With a divider of
   * 40, a 1080 x 1920 canvas gives 48.
   */
  public int Get_Default_Brush_Size (int CanvasWidth, int CanvasHeight) {

    int Default_Brush_Size = 0;

    if (CanvasWidth > CanvasHeight) {
      Default_Brush_Size = (int) ((double) CanvasWidth / BrushTest.Brush_Divider);
    } else {
      Default_Brush_Size = (int) ((double) CanvasHeight / BrushTest.Brush_Divider);
    }

    if (Default_Brush_Size < 1) {
      Default_Brush_Size = 1;
    }

    return Default_Brush_Size;
  }

  /**
   * Same formula as Get_Default_Brush_Size: the longer side over Brush_Divider, with a minimum of
   * 1.
   */
  public int Get_Default_Brush_Stroke (int CanvasWidth, int CanvasHeight) {

    int Default_Brush_Stroke = 0;

    if (CanvasWidth > CanvasHeight) {
      Default_Brush_Stroke = (int) ((double) CanvasWidth / BrushTest.Brush_Divider);
    } else {
      Default_Brush_Stroke = (int) ((double) CanvasHeight / BrushTest.Brush_Divider);
    }

    if (Default_Brush_Stroke < 1) {
      Default_Brush_Stroke = 1;
    }

    return Default_Brush_Stroke;
  }

  public void ChooseImage_Routine () {

    Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(gintent, LOAD_IMAGE_RESULTS);
  }

  public void Set_PickColor_Pixels_To_FillColor (int PixelToChange, Bitmap Working_Bitmap) {
    int Height = Working_Bitmap.getHeight(), Width = Working_Bitmap.getWidth(), Image_Portions_Modified = 0;

    // Each pixel is visited once, so a pixel already set to Fill_Color is never tested again, even
    // if Fill_Color is within range of PixelToChange.
    for (int OuterColumn_X = 0; OuterColumn_X < Width; OuterColumn_X++){ //Outer Column is X as it is the Primary Resolution
      for (int InnerRow_Y = 0; InnerRow_Y < Height; InnerRow_Y++){

        if (Color_Matches(Working_Bitmap.getPixel(OuterColumn_X, InnerRow_Y), PixelToChange)){
          Set_Pixel_Color(Working_Bitmap, OuterColumn_X, InnerRow_Y, Fill_Color);
          // The counter is passed in and returned so the display refreshes at intervals during a
          // long scan.
          Image_Portions_Modified = Show_Image_At_Interval(Image_Portions_Modified);
        }

      }
    }

  }

  public boolean Color_In_Range(int Color_To_Check, int Color_To_Compare){

    if (Color_Matches(Color_To_Check, Color_To_Compare)) {
      return  true;
    }

    return false;
  }

  // Note the argument order: red, blue, green.
  public boolean Color_Matches(int CurrentColor, int Red, int Blue, int Green) {
    boolean Is_A_Match = true;

    // Each channel must lie in [value - Color_Range, value + Color_Range): the low end counts, the
    // high end does not. With Color_Range 10 and Red 100, reds 90 to 109 match. With Color_Range 0
    // no color can match.
    if (Color.red(CurrentColor) >= (Red - Color_Range)){
      if (Color.red(CurrentColor) < (Red + Color_Range)){
      } else {
        Is_A_Match = false;
      }
    } else {
      Is_A_Match = false;
    }

    if (Is_A_Match){
      if (Color.blue(CurrentColor) >= (Blue - Color_Range)){
        if (Color.blue(CurrentColor) < (Blue + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match){
      if (Color.green(CurrentColor) >= (Green - Color_Range)){
        if (Color.green(CurrentColor) < (Green + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match) {
      // Color.rgb builds a fully opaque color, so the pixel is compared with the transparency flag
      // of an opaque color. The arguments are reordered here to the red, green, blue order
      // Color.rgb takes.
      if (Pixel_Transparent_Flag(CurrentColor) != Pixel_Transparent_Flag(Color.rgb(Red, Green, Blue))) {
        Is_A_Match = false;
      }
    }

    return Is_A_Match;
  }

  public boolean Color_Matches_Borders(int CurrentColor) {

    int [] Border_Colors = { SavedColor_ID, SavedColor2_ID, SavedColor3_ID, SavedColor4_ID};
    boolean Is_A_Match = false;

    int Array_Number = 0;
    // Stops at the first saved color that matches. All four slots are always compared, whether or
    // not a color was ever saved in them.
    while (Array_Number < Border_Colors.length && !Is_A_Match){
      if (Color_Matches(CurrentColor,Border_Colors[Array_Number])) {
        Is_A_Match = true;
      }
      ++ Array_Number;
    }

    return Is_A_Match;
  }

  public boolean Color_Matches(int CurrentColor, int Compare_Color) {
    boolean Is_A_Match = true;
    int Red = Color.red(Compare_Color), Blue = Color.blue(Compare_Color), Green = Color.green(Compare_Color);

    if (Color.red(CurrentColor) >= (Red - Color_Range)){
      if (Color.red(CurrentColor) < (Red + Color_Range)){
      } else {
        Is_A_Match = false;
      }
    } else {
      Is_A_Match = false;
    }

    if (Is_A_Match){
      if (Color.blue(CurrentColor) >= (Blue - Color_Range)){
        if (Color.blue(CurrentColor) < (Blue + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match){
      if (Color.green(CurrentColor) >= (Green - Color_Range)){
        if (Color.green(CurrentColor) < (Green + Color_Range)){
        } else {
          Is_A_Match = false;
        }
      } else {
        Is_A_Match = false;
      }
    }

    if (Is_A_Match) {
      // Even with every channel in range, both colors must agree on Pixel_Transparent_Flag.
      if (Pixel_Transparent_Flag(CurrentColor) != Pixel_Transparent_Flag(Compare_Color)) {
        Is_A_Match = false;
      }
    }

    return Is_A_Match;
  }

  public void Add_Image_To_Gallery (Bitmap Bitmap_For_Gallery, String fname) {
    boolean save = false;

    // Android 9.0 or higher Requires a different Method.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      // ACTION_CREATE_DOCUMENT returns the chosen location later as an activity result. The bitmap
      // and name are kept in fields so they are still at hand then.
      Bmp_OnActivity = Bitmap_For_Gallery;
      fname_OnActivity = fname;

      Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/png");

      intent.putExtra(Intent.EXTRA_TITLE, fname);

      startActivityForResult(intent, SAVE_IMAGE_RESULTS);

    } else {

      OutputStream fOut;
      String yourRealPath = Environment.getExternalStorageDirectory().toString();

      File Android_Filesystem = new File(yourRealPath + "/Download");
      Android_Filesystem.mkdirs();

      File file = new File(Android_Filesystem, fname);
      // An existing file with the same name is deleted first, so the new PNG replaces it.
      if (file.exists()) file.delete();

      try {
        fOut = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 90 has no effect on the output.
        Bitmap_For_Gallery.compress(Bitmap.CompressFormat.PNG, 90, fOut);
        fOut.flush();
        fOut.close();
        save = true;
      } catch (Exception e) {
      }

      // Any exception leaves save false. The media scan only runs for a file that was fully
      // written.
      if (save) {
        Scan_File(file.getAbsolutePath());
        Toast.makeText(getApplicationContext(), "Image Saved in Download", Toast.LENGTH_SHORT).show();

      } else {
        Toast.makeText(getApplicationContext(), "Could Not Save Image at: " + yourRealPath + "/Download", Toast.LENGTH_SHORT).show();
      }
    }

  }

  public String TimeStamp () {
    // A whole millisecond count has no fraction, and "#.##" uses no grouping, so the result is a
    // plain string of digits.
    DecimalFormat df = new DecimalFormat("#.##");
    df.setRoundingMode(RoundingMode.DOWN);
    return df.format(System.currentTimeMillis());
  }

  private void Scan_File (String Filename) {
    MediaScannerConnection.scanFile(this,
      new String[]{ Filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
        public void onScanCompleted(String path, Uri uri) {
          Toast.makeText(getApplicationContext(), "ExternalStorage -> uri=" + uri, Toast.LENGTH_SHORT).show();
        }
      });
  }

  public void Set_Red_Green_Blue_And_Color_Text(int x, int y) {

    // The color is read on the calling thread. Only the view updates are posted to the UI thread.
    Set_Red_Green_Blue(x, y);

    runOnUiThread (new Runnable() {
      public void run() {

        // A transparent pick shows Transparent_bitmapDrawable rather than the raw pixel color.
        if (Transparent_Start) {
          Color_Text.setBackground(Transparent_bitmapDrawable);
          SavePickColor_Button.setBackground(Transparent_bitmapDrawable);

        } else {
          Color_Text.setBackgroundColor(Pixel_Start);
          SavePickColor_Button.setBackgroundColor(Pixel_Start);

        }

      }});

  }

  public void Set_Red_Green_Blue(int x, int y) {

    // x and y must lie inside Working_Bitmap, because getPixel throws for coordinates outside it.
    Pixel_Start = Working_Bitmap.getPixel(x, y);
    Red_Start = Color.red(Pixel_Start);
    Green_Start = Color.green(Pixel_Start);
    Blue_Start = Color.blue(Pixel_Start);
    Transparent_Start = Pixel_Transparent_Flag(Pixel_Start);

  }

  public void Do_Function(FunctionShell_Class function_info) {

    // A NameID not listed here does nothing.
    if (function_info.NameID == FunctionShell_Class.Set_PickColor_Pixels_To_FillColor){
      Set_PickColor_Pixels_To_FillColor(Pixel_Start, Working_Bitmap);

    } else if (function_info.NameID == FunctionShell_Class.Bitmap_Color_Shaded){
      Bitmap_Color_Shaded(function_info.info_string);

    } else if (function_info.NameID == FunctionShell_Class.CartoonRoutine){
      CartoonRoutine(function_info.info_string);

    } else if (function_info.NameID == FunctionShell_Class.LightenOrDarkenBitMap){
      LightenOrDarkenBitMap(Working_Bitmap, function_info.info_boolean);

    } else if (function_info.NameID == FunctionShell_Class.CropDone){
      CropDone();

    } else if (function_info.NameID == FunctionShell_Class.RotateFlip){
      RotateFlip(function_info.info_int);

    } else if (function_info.NameID == FunctionShell_Class.PasteCursorArea){
      PasteCursorArea();

    } else if (function_info.NameID == FunctionShell_Class.PaintRoutine){
      PaintRoutine(function_info.info_int, function_info.info_int2);

    } else if (function_info.NameID == FunctionShell_Class.PasteCursorAreaTile){
      PasteCursorAreaTile();

    } else if (function_info.NameID == FunctionShell_Class.RectCrop){
      RectCrop();

    } else if (function_info.NameID == FunctionShell_Class.DrawTextRoutine){
      DrawTextRoutine();

    } else if (function_info.NameID == FunctionShell_Class.instantCrop){
      instantCrop();

    }

  }

  public void Do_Function_UI(FunctionShell_Class function_info){

    // A UI_NameID not listed here does nothing.
    if (function_info.UI_NameID == FunctionShell_Class.CropDone_UI){
      CropDone_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.RotateFlip_UI){
      RotateFlip_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.PasteCursorArea_UI){
      PasteCursorArea_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.PaintRoutine_UI){
      PaintRoutine_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.instantCrop_UI){
      instantCrop_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.RectCrop_UI){
      RectCrop_UI();

    } else if (function_info.UI_NameID == FunctionShell_Class.DrawTextRoutine_UI){
      DrawTextRoutine_UI(function_info.info_boolean);

    }

  }

  public void FunctionShell (final FunctionShell_Class function_info){

    // With no UI step, this method itself shows the progress bar before the work and hides it
    // afterwards.
    if (function_info.UI_NameID == FunctionShell_Class.No_Function){
      Done_Brushing_Set();
      MyImageView.setImageBitmap(Working_Bitmap);
      Progress_Bar.setVisibility(View.VISIBLE);
    }

    // The snapshot is taken before Do_Function runs, so it holds the image as it was before the
    // change.
    Save_Last_Bitmap_OnThread(CBitmap);
    Do_Function(function_info);

    // Views may only be touched on the UI thread, so the result is shown from here.
    runOnUiThread (new Runnable() {
      public void run() {

        if (function_info.UI_NameID != FunctionShell_Class.No_Function){

          Do_Function_UI(function_info);

        } else {

          MyImageView.setImageBitmap(Working_Bitmap);
          Progress_Bar.setVisibility(View.GONE);
          Brush_SetUp(true, true);

        }

      }});
  }

  public void Switch_Pixels_Colors (View view) {

    FunctionShell_Class function_info = CreateFunction(FunctionShell_Class.Set_PickColor_Pixels_To_FillColor);
    FunctionShell(function_info);

  }

  public void Bitmap_Color_Shaded(String ColorString) {
    int color = 1;

    // Any other string keeps the red setting.
    if(ColorString.equals("red")){
      color = 1;
    } else if(ColorString.equals("green")){
      color = 2;
    } else if(ColorString.equals("blue")){
      color = 3;
    }

    CBitmap = Bitmap_ColorShaded(color, CBitmap);
    // Working_Bitmap and the shared canvas are rebound to the new bitmap, so later drawing lands
    // on it and not on the bitmap it replaced.
    Working_Bitmap = CBitmap;
    canvas = new Canvas(Working_Bitmap);

  }

  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }

  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID, int info_int){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_int = info_int;
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }


  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID, int info_int, int info_int2){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_int = info_int;
    function_info.info_int2 = info_int2;
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }

  public FunctionShell_Class CreateFunctionWithUI (int NameID, int UI_NameID, boolean Boolean_Info){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_boolean = Boolean_Info;
    function_info.NameID = NameID;
    function_info.UI_NameID = UI_NameID;
    return function_info;
  }

  /**
   * Fields not set here keep their Java defaults: 0, false or null.
   */
  public FunctionShell_Class CreateFunction (int NameID){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public FunctionShell_Class CreateFunction (int NameID, boolean Boolean_Info){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_boolean = Boolean_Info;
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public FunctionShell_Class CreateFunction (int NameID, int info_int){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_int = info_int;
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public FunctionShell_Class CreateFunction (int NameID, String ColorString){
    FunctionShell_Class function_info = new FunctionShell_Class();
    function_info.info_string = ColorString;
    function_info.NameID = NameID;
    function_info.UI_NameID = FunctionShell_Class.No_Function;
    return function_info;
  }

  public void BitmapColorShaded (View view) {
    String ColorString = view.getTag().toString(); // The view's tag names the color to keep

    FunctionShell_Class function_info = CreateFunction(FunctionShell_Class.Bitmap_Color_Shaded, ColorString);
    FunctionShell(function_info);

  }

  public Bitmap Bitmap_ColorShaded(int color, Bitmap CBitmap) {


    Paint paint_brush = new Paint();

    float[] red = {
      0, 1, 0, 0, 0, // Keep Red Only.
      0, 0, 0, 0, 0,
      0, 0, 0, 0, 0,
      0, 0, 0, 1, 0
    };

    float[] green = {
      0, 0, 0, 0, 0, // Keep Green Only.
      0, 1, 0, 0, 0,
      0, 0, 0, 0, 0,
      0, 0, 0, 1, 0
    };

    float[] blue = {
      0, 0, 0, 0, 0, // Keep Blue Only.
      0, 0, 0, 0, 0,
      0, 1, 0, 0, 0,
      0, 0, 0, 1, 0
    };

    float[] color_matrix = red; // Red unless green or blue is asked for.

    switch (color) {
      case 2:
        color_matrix = green;
        break;
      case 3:
        color_matrix = blue;
        break;
    }

    ColorMatrixColorFilter color_matrix_to_Sepia = new ColorMatrixColorFilter(color_matrix);
    paint_brush.setColorFilter(color_matrix_to_Sepia);

    Bitmap New_Bitmap = Bitmap.createBitmap(CBitmap, 0, 0, CBitmap.getWidth(), CBitmap.getHeight());

    Canvas canvas = new Canvas(New_Bitmap);
    canvas.drawBitmap(New_Bitmap, 0, 0, paint_brush);

    // copy(..., true) returns a mutable bitmap, so later setPixel calls and canvases can write to
    // the result.
    return New_Bitmap.copy(New_Bitmap.getConfig(), true);

  }

  public void Brush_OnOff (View view) {

    Drawing_Tool = Brush;
    int Size = Brush_Size;
    BrushSize_Text.setText(Get_BrushSize_String(Size));
    BrushSensitive_Text.setText(Get_BrushSensitivity_String(BrushTest.Sensitivity, false));
    Brush_On_Off();

  }

  public void Pencil_OnOff (View view) {

    Drawing_Tool = Pencil;
    int Size = Pencil_Size;
    BrushSize_Text.setText(Get_BrushSize_String(Size));
    Brush_On_Off();

  }

  public void Finger_Draw (View view) {

    MagnifyEdit_Just_Edit_Portion = false;
    // The cursor radius is set before MagnifyEdit opens, so the size label matches the cursor from
    // the start.
    MagnifyEdit_FingerCursor_Radius = BrushTest.Inner_Cursor_Radius();
    MagnifyEdit_FingerCursorSize_TextView.setText("Size: " + Integer.toString(MagnifyEdit_FingerCursor_Radius));
    MagnifyEdit("Draw with Finger", true);
  }

}
