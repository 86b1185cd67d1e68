package com.obvotia.transparenteditorfree;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;


public class MainActivity extends AppCompatActivity {	
	
    /**
     * These request codes let onActivityResult tell a load pick from a save pick.
     */
    private static int LOAD_IMAGE_RESULTS = 1;
    private static int SAVE_IMAGE_RESULTS = 2;
  
    private static Matrix matrix= new Matrix();
    
    String Copy_Bitmap_ID;

    boolean Picked_Image;
	String raw_original_filePath;
	int raw_original_imageWidth;
	int raw_original_imageHeight;
    boolean Paint_On, FloodFill_On;
    boolean ChooseBackground_On;
    PasteClass Paste;
	/**
	 * These flags are static and shared. While copying is true, the paste actions do not run.
	 */
	static boolean Copying_And_Saving_Bitmap_Area = false, Pasting_Bitmap_Area = false;
	Bitmap ChooseBackground_Bitmap;
	int Collage_Left, Collage_Top, Collage_Bottom, Collage_Right, Collage_Type;
	boolean Collage_On;
	boolean Collage_HalfSize = false;
    boolean Image_Touching_Enabled;

    BrushClass BrushTest;
	RotateFlipTypes_Class RotateFLipTypes;

    static Bitmap Working_Bitmap;	
	static Bitmap CBitmap;
	static Canvas canvas;
	static Paint Paste_p = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap Bmp_OnActivity;
    String fname_OnActivity;

    boolean TraceBorder_On;
	boolean TraceBorderFillLeft_On, TraceBorderFillRight_On;
	
	static TextView Color_Text;
	static ImageView MyImageView;
	AlertDialog alertDialog;
    ProgressBar Progress_Bar;
	LinearLayout MasterToolbar_Layout,CursorSettings_Layout, Settings_Layout, ColorDetection_Layout;
    RelativeLayout MasterSettings_Layout, Images_Layout;
    SeekBar ColorRange_seekBar,CursorSize_seekBar, PasteSize_seekBar;
	TextView TransparencyRange_Text;
	Button ColorDetectionDone_Button, TransparencyReset_Button;
	boolean Copy_Image_Saved_On_File;
	
	LinearLayout Paste_Layout;
	Button PasteDone_Button;
	Button PasteIncrease_Button;
	Button PasteDecrease_Button;
	TextView PasteMessage_Text;


	public void Center_The_Matrix_Image(){
		
		 float imageWidth;
		 float imageHeight;
		 int containerWidth;
		 int containerHeight;
		 
		 containerWidth = Images_Layout.getWidth();
		 
		 containerHeight = Images_Layout.getHeight();
		 float values[] = new float[9];
		 matrix.getValues(values);
		 // Indices 0 and 4 are the x and y scale entries. They equal the zoom only while the
		 // matrix holds no rotation or skew.
		 float currentScaleX = values[0];
		 float currentScaleY = values[4];
		 
		 imageWidth = MyImageView.getDrawable().getIntrinsicWidth();
		 imageHeight = MyImageView.getDrawable().getIntrinsicHeight();
		 
		 float scaledImageWidth = imageWidth * currentScaleX;
		 float scaledImageHeight = imageHeight * currentScaleY;
		 
		 // Worked example: a container 1080 wide and a 500-wide image at scale 2 (1000 wide) give
		 // translateX = 40. The result is negative when the image is larger than the container.
		 float translateX = (containerWidth - scaledImageWidth) / 2;
		 float translateY = (containerHeight - scaledImageHeight) / 2;
		 
		 // The cast truncates toward zero, so -20.7 becomes -20.
		 translateX = (int) translateX;
		 translateY = (int) translateY;
		 
		 // postTranslate adds to the translation already in the matrix. The image ends up centered
		 // only if that translation was zero before.
		 matrix.postTranslate(translateX, translateY);
		
	}
		
	public void Custom_Center_The_Matrix_Image(){
	
		float imageWidth;
		float imageHeight;
		int containerWidth;
		int containerHeight;
		
		containerWidth = Images_Layout.getWidth();
		
		containerHeight = Images_Layout.getHeight();
		float values[] = new float[9];
		matrix.getValues(values);
		float currentScaleX = values[0];
		float currentScaleY = values[4];
		
		imageWidth = MyImageView.getDrawable().getIntrinsicWidth();
		imageHeight = MyImageView.getDrawable().getIntrinsicHeight();
		
		float scaledImageWidth = imageWidth * currentScaleX;
		float scaledImageHeight = imageHeight * currentScaleY;
		
			
		// This is the cursor position minus half of To_Bitmap's size. Scaled by the current zoom,
		// it is subtracted below so that this point lands at the container's centered origin. For
		// example, cursor x 600 and width 200 give 500; at scale 2 the image shifts left by 1000.
		int XAbsolute = BrushTest.Last_Cursor_BP.x - (BrushTest.To_Bitmap.getWidth() / 2);
		int YAbsolute = BrushTest.Last_Cursor_BP.y - (BrushTest.To_Bitmap.getHeight() / 2);
		
		float translateX = (containerWidth - scaledImageWidth) / 2;
		float translateY = (containerHeight - scaledImageHeight) / 2;
		
		translateX = (int) translateX;
		translateY = (int) translateY;
		
		translateX = translateX - (int)(currentScaleX*XAbsolute);
		translateY = translateY - (int)(currentScaleY*YAbsolute);

		matrix.postTranslate(translateX, translateY);
		
	}	

	public void SetUp_Settings(View view)
	{
		Set_Up_Settings();
	}
	
	public void Set_Up_Settings()
	{
        if (Paint_On) {Brush_SetUp(true, true);}
		MasterToolbar_Layout.setVisibility(View.GONE);
		MasterSettings_Layout.setVisibility(View.VISIBLE);
		Settings_Layout.setVisibility(View.VISIBLE);
		CursorSettings_Layout.setVisibility(View.GONE);
		// The maximum is reset each time settings open, so the bar follows BrushTest's current
		// limit.
		CursorSize_seekBar.setMax(BrushTest.Max_Brush_Size());
	}
	
	public void Settings_Cancel(View view)
	{
		MasterToolbar_Layout.setVisibility(View.VISIBLE);
		Settings_Layout.setVisibility(View.GONE);
	
	}
	public void Display_File_Info (View view)
	{
		 String message = ""; 
		 
		 // raw_original_filePath must be set first. String.concat(null) throws
		 // NullPointerException.
		 message = message.concat(raw_original_filePath);
		 message = message.concat("\n\nwidth: ");
		 message = message.concat(Integer.toString(raw_original_imageWidth));
		 message = message.concat("\nheight: ");
		 message = message.concat(Integer.toString(raw_original_imageHeight));
		 message = message.concat("\n\nThe final image you save will have a different name, and may have a different size, and dimensions.");
		 
        alertDialog.setTitle("File Info");
        alertDialog.setMessage(message);
        alertDialog.show();
			
	}
	
	public void Cursor_Settings_Setup(View view)
	{
        if (BrushTest.On) {
            // Clicks are ignored unless the brush is on and not in the middle of a stroke.
            if (!BrushTest.Start_Brushing) {
                Image_Touching_Enabled = true;
                Set_Tools_Off();
                Settings_Layout.setVisibility(View.GONE);
                ColorDetection_Layout.setVisibility(View.GONE);
                CursorSettings_Layout.setVisibility(View.VISIBLE);
                UI_CursorSettings();
                UIBrushTest_Common();
            }
        }
		
	}

	
	public void Color_Detection_Setup(View view)
	{
		
		Settings_Layout.setVisibility(View.GONE);
		ColorDetection_Layout.setVisibility(View.VISIBLE);
		TransparencyRange_Text.setVisibility(View.VISIBLE);
		ColorRange_seekBar.setVisibility(View.VISIBLE);
		ColorDetectionDone_Button.setVisibility(View.VISIBLE);
		TransparencyReset_Button.setVisibility(View.VISIBLE);
		// Touching the image stays off while this panel is open. ColorDetection_Done turns it back
		// on.
		Image_Touching_Enabled = false;

		
	}
	
	public void ColorDetection_Done(View view)
	{
        MasterToolbar_Layout.setVisibility(View.VISIBLE);
		MasterSettings_Layout.setVisibility(View.GONE);
		TransparencyRange_Text.setVisibility(View.GONE);
		ColorRange_seekBar.setVisibility(View.GONE);
		ColorDetectionDone_Button.setVisibility(View.GONE);
		TransparencyReset_Button.setVisibility(View.GONE);
        if(FloodFill_On){UI_Toolbar_Invisible(); 
				 		 UI_FloodFill_Toolbar_Visible();
        				}
        Image_Touching_Enabled = true;
	}
	
	public void Rotate90(View view)
	{
		
		Rotate_Flip(RotateFLipTypes.ROTATE_90_DEGREES);
		
	}
	
	public void Flip_Horizontal(View view)
	{
		
		Rotate_Flip(RotateFLipTypes.FLIP_HORIZONTAL);

		
	}

	public void Flip_Vertical(View view)
	{
		
		Rotate_Flip(RotateFLipTypes.FLIP_VERTICAL);
		
	}
	
	public void SetUp_DrawText(View view)
	{
        if (BrushTest.On) {
            Image_Touching_Enabled = true;
            Set_Tools_Off();
            UI_DrawText();
            Color_Text.setEnabled(false);
        }
		
		
	}

	
	public void Copy_Cursor_Area (View view)
	{
		
		
				Copy_And_Save_Bitmap_Area_Routine(true);
				
			
		
	}
	
	public void Copy_And_Save_Bitmap_Area_Routine(boolean CreateCopyPortion)
	{
			Copy_And_Save_Bitmap_Area(CreateCopyPortion);
			// The flag is set whatever CreateCopyPortion was.
			Copy_Image_Saved_On_File = true;
	}


	public void Paste_Cursor_Area (View view)
	{

		
		Paste_CursorArea();
			
		

		
		
	}	
	
	public void PasteCursorArea()
	{

		// The copied bitmap is resized to a square of side twice the inner radius and centered on
		// the last cursor point. For example, radius 50 at cursor (300,200) draws 100x100 at
		// (250,150).
		Bitmap b = Resize_Bitmap_Routine(getBitmap(Copy_Bitmap_ID), BrushTest.Inner_Cursor_Radius() * 2, BrushTest.Inner_Cursor_Radius() * 2);
		
		int Xabsolute;
		int Yabsolute ;
		
		Xabsolute = BrushTest.Last_Cursor_BP.x;
		Yabsolute = BrushTest.Last_Cursor_BP.y;
		
	
		Xabsolute = Xabsolute - (b.getWidth() / 2);
		Yabsolute = Yabsolute - (b.getHeight() / 2);
		canvas.drawBitmap(b, Xabsolute, Yabsolute, Paste_p);
		// This clears the flag that Paste_CursorArea set before handing the work to FunctionShell.
		Pasting_Bitmap_Area = false;
		
	}
	
	
	public void PasteCursorArea_UI()
	{
	
		MyImageView.setEnabled(true);
		Progress_Bar.setVisibility(View.GONE);
		
		
	}
	
	
	public void Paste_CursorArea()
	{
		if (Copy_Image_Saved_On_File) 
		{
					// While a copy is being saved, a paste request is dropped without a message.
					// The tile paste shows "Please wait..." instead.
					if (!(Copying_And_Saving_Bitmap_Area))
					{
						Pasting_Bitmap_Area = true;
						// The view stays disabled until PasteCursorArea_UI re-enables it.
						MyImageView.setEnabled(false);
						Progress_Bar.setVisibility(View.VISIBLE);

						FunctionShell(CreateFunctionWithUI(FunctionShell_Class.PasteCursorArea, FunctionShell_Class.PasteCursorArea_UI));
						
					} 
		 }
			else
			{
				Toast.makeText(getApplicationContext(), "Nothing copied yet. Please copy an area first.", Toast.LENGTH_SHORT).show();
			}
	
	}
	
	
	public void PasteCursorAreaTile()
	{
		Bitmap b = Resize_Bitmap_Routine(getBitmap(Copy_Bitmap_ID), BrushTest.Inner_Cursor_Radius() * 2, BrushTest.Inner_Cursor_Radius() * 2);
		int rows, columns;
		int C_Bitmap_w = canvas.getWidth();
		int C_Bitmap_h = canvas.getHeight();
		// enough tiles to cover the whole canvas
		columns = (C_Bitmap_w / b.getWidth()) + 1;
		rows = (C_Bitmap_h / b.getHeight()) + 1; 
		int X,Y;
		for (int i = 0; i < columns; i++)
		{
			for (int j = 0; j < rows; j++)
			{
			     X = b.getWidth() * i;
			     Y = b.getHeight() * j;
			     // The whole grid starts one pixel up and left of the canvas origin.
			     canvas.drawBitmap(b, X-1, Y-1, Paste_p);
			}
		}
		
	}

	
	public void Paste_Cursor_Area_Tile(View view)
	{

	if (Copy_Image_Saved_On_File) 
	{
		if (!(Copying_And_Saving_Bitmap_Area))
		{

			FunctionShell(CreateFunction(FunctionShell_Class.PasteCursorAreaTile));
			
		} else {Toast.makeText(getApplicationContext(), "Please wait...", Toast.LENGTH_SHORT).show();}
	} else {Toast.makeText(getApplicationContext(), "Nothing copied yet. Please copy an area first.", Toast.LENGTH_SHORT).show();}
		
		
	}

    /**
     * Copies the content behind a picked Uri into the app's data directory and returns that file's
     * absolute path. Returns null when there is no ContentResolver, when the stream can't be
     * opened, or on any IOException.
     */
    public static String createCopyAndReturnRealPath( Context context, Uri uri ) {
        final ContentResolver contentResolver = context.getContentResolver();
        if ( contentResolver == null )
            return null;

        // Create file path inside app's data dir
        String filePath = context.getApplicationInfo().dataDir + File.separator
                + System.currentTimeMillis();
        File file = new File( filePath );
        try {
            InputStream inputStream = contentResolver.openInputStream( uri );
            if ( inputStream == null )
                return null;
            OutputStream outputStream = new FileOutputStream( file );
            byte[] buf = new byte[ 1024 ];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while((len=inputStream.read(buf)) > 0)
                outputStream.write(buf,0,len);
            outputStream.close();
            inputStream.close();
        } catch ( IOException ignore ) {
            return null;
        }
        return file.getAbsolutePath();
    }

	@Override protected void
	onActivityResult (final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
        try {
            // The load result is handled only for RESULT_OK with non-null data. Modes are tried in
            // this order: Paste, ChooseBackground, Collage, then a new start image. If several
            // flags are set, the first one wins.
            if ((requestCode == LOAD_IMAGE_RESULTS) && (resultCode == RESULT_OK) && (data != null)) {


                Uri uri = data.getData();
                String filePath = createCopyAndReturnRealPath(this, uri);
                Image_Touching_Enabled = true;
                if (Paste.On) {
                    Paste.From_Bitmap = BitmapFactory.decodeFile(filePath);
                    int imageWidth = Working_Bitmap.getWidth();
                    int imageHeight = Working_Bitmap.getHeight();
                    Make_Paste_Bitmap_Fit_In_Original(imageWidth, imageHeight);
                    Paste_Setup(filePath, imageWidth, imageHeight, 1, 1);
                } else if (ChooseBackground_On) {
                    ChooseBackground_Bitmap = BitmapFactory.decodeFile(filePath);
                    Done_Brushing_Set();
                    if (ChooseBackground_Bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Couldn't upload image because it's null", Toast.LENGTH_LONG).show();
                    } else {
                        // BitmapFactory returns an immutable bitmap by default, so a mutable copy
                        // is taken.
                        ChooseBackground_Bitmap = ChooseBackground_Bitmap.copy(ChooseBackground_Bitmap.getConfig(), true);
                        Make_Background_Size_Enough_To_Fit_Original_Bitmap();
                        Paste.On = true;
                        // The current image becomes the paste source, so it is placed on top of
                        // the chosen background.
                        Paste.From_Bitmap = CBitmap.copy(CBitmap.getConfig(), true);
                        Save_Paste_From_Bitmap_And_Settings();
                        ChooseBackground_Initial_Work();
                        Fit_Images_To_ImageView();
                    }
                } else if (Collage_On) {
                    Collage_OnActivityResult_Routine(filePath);
                } else {
                    Choose_Start_Image(lessResolution(filePath, true));

                    MasterToolbar_Layout.setVisibility(View.VISIBLE);
                }
            }
            else if ((requestCode == SAVE_IMAGE_RESULTS) && (resultCode == RESULT_OK)) {
                if (data != null) {
                    Uri uri = data.getData();
                    ParcelFileDescriptor parcelFileDescriptor;
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor);
                        // For PNG the quality value 100 has no effect, since the format is
                        // lossless.
                        Bmp_OnActivity.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();

                        Toast.makeText(MainActivity.this, "saved " + fname_OnActivity, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "something went wrong" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            } else {

                if (Picked_Image) {
                    if (Paste.On || ChooseBackground_On) {
                        PasteSize_seekBar.setVisibility(View.GONE);
                        UI_CursorSizeSeekBar_AndCancel_Visible();
                    }

                    if (Paste.On) {
                        Paste.On = false;
                    }

                    if (ChooseBackground_On) {
                        ChooseBackground_On = false;
                    } else {
                        Brush_SetUp(true, true);
                    }
                }
            }
        } catch (Exception e){
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
	}

    public void Collage_OnActivityResult_Routine(String filePath)
    {
        Collage_On = false;
        Paste.On = true;
        Paste.From_Bitmap = BitmapFactory.decodeFile(filePath);
        // Halving uses integer division without filtering. For example, 1001x601 becomes 500x300.
        if (Collage_HalfSize){ Working_Bitmap = Bitmap.createScaledBitmap(Working_Bitmap,(Working_Bitmap.getWidth()/2),(Working_Bitmap.getHeight()/2),false);}

        // These sizes are taken before ChangeDimensions grows Working_Bitmap, so Paste_Setup gets
        // the pre-collage size.
        int imageWidth = Working_Bitmap.getWidth();
        int imageHeight = Working_Bitmap.getHeight();
        Make_Paste_Bitmap_Fit_In_Original(imageWidth, imageHeight);

        // Right and Bottom grow the image and pass zeros as the last pair. Top and Left pass the
        // paste height or width there and paste at (0,0). For example, 800x600 plus a 400-wide
        // paste on the Right gives 1200x600, with the paste offset at x=800.
        if (Collage_Type == Collage_Right)
        {
            Working_Bitmap = ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth() + Paste.From_Bitmap.getWidth(),Working_Bitmap.getHeight(),0,0);
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, imageWidth, 0);
        }
        else if (Collage_Type == Collage_Bottom)
        {
            Working_Bitmap =  ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth(),Working_Bitmap.getHeight() + Paste.From_Bitmap.getHeight(),0,0);
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, 0, imageHeight);
        }
        else if (Collage_Type == Collage_Top)
        {
            Working_Bitmap = ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth(),Working_Bitmap.getHeight() + Paste.From_Bitmap.getHeight(),0,Paste.From_Bitmap.getHeight());
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, 0, 0);
        }
        else if (Collage_Type == Collage_Left)
        {
            Working_Bitmap = ChangeDimensions(Working_Bitmap,Working_Bitmap.getWidth() + Paste.From_Bitmap.getWidth(),Working_Bitmap.getHeight(),Paste.From_Bitmap.getWidth(),0);
            Change_CBitmap(Working_Bitmap);
            CenterTheImage();
            Paste_Setup(filePath ,imageWidth, imageHeight, 0, 0);
        }

    }



	/**
	 * The paste bitmap is saved under Copy_Bitmap_ID and the flag is set before the UI changes. A
	 * later Paste_CursorArea relies on both.
	 */
	public void Paste_Setup(String filePath, int imageWidth, int imageHeight, int PasteInsert_OriginalImage_X_OffSet, int PasteInsert_OriginalImage_Y_OffSet)
	{
		Save_Paste_From_Bitmap_And_Settings();
		Save_Bitmap_To_Internal_Storage(Paste.From_Bitmap,Copy_Bitmap_ID);
		Copy_Image_Saved_On_File = true;
		Paste_Initial_Work(PasteInsert_OriginalImage_X_OffSet,PasteInsert_OriginalImage_Y_OffSet);	
		
		UI_Invisible_At_Start_Set1();
        Set_Tools_Off();
		
		Paste_Layout.setVisibility(View.VISIBLE);
		
		PasteMessage_Text.setText("Choose where to Paste at");//change text on the message text
		PasteMessage_Text.setVisibility(View.VISIBLE);
		PasteDone_Button.setVisibility(View.VISIBLE);
		PasteIncrease_Button.setVisibility(View.VISIBLE);
		PasteDecrease_Button.setVisibility(View.VISIBLE);
		

		
	}
	
	public void Choose_Start_Image(Bitmap Bitmap)
	{
		Choose_Original_Bitmap(Bitmap);  
		Fit_Images_To_ImageView();
		Brush_SetUp(false, true);
		
	}
	

	
	public void UI_TraceBorder()
	{
	    TextView Text = (TextView) findViewById(R.id.TraceBorder_TextView);
	    Button TraceBorder_Done_Button = (Button) findViewById(R.id.TraceBorderDone_Button);
		Text.setVisibility(View.VISIBLE);
		TraceBorder_Done_Button.setVisibility(View.VISIBLE);
		UI_Toolbar_Invisible();
	}
	
	public void TraceBorder_Done(View view)
	{
		TraceBorder_On = false;
		TraceBorderFillRight_On = false;
		TraceBorderFillLeft_On = false;

	    TextView Text = (TextView) findViewById(R.id.TraceBorder_TextView);
	    Button TraceBorder_Done_Button = (Button) findViewById(R.id.TraceBorderDone_Button);
		Text.setVisibility(View.GONE);
		TraceBorder_Done_Button.setVisibility(View.GONE);
		UI_Invisible_At_Start_Set1();
		UI_Visible_After_Picked_Image_Set1();
	}
	
	/**
	 * CBitmap and Working_Bitmap end up as the same new bitmap. The canvas must be rebuilt,
	 * because the old one still draws into the replaced bitmap.
	 */
	public void RotateFlip(int RotatePosition)
	{
		
		if (RotatePosition == RotateFLipTypes.ROTATE_90_DEGREES)
		{
			CBitmap = Rotate_90_Degrees_Routine(CBitmap);
		}
		else if (RotatePosition == RotateFLipTypes.FLIP_HORIZONTAL)
		{
			CBitmap = Flip_Horizontal_Routine(CBitmap);
		}
		else if (RotatePosition == RotateFLipTypes.FLIP_VERTICAL)
		{
			CBitmap = Flip_Vertical_Routine(CBitmap);
		}

		Working_Bitmap = CBitmap;
		canvas = new Canvas(Working_Bitmap);
	
		
	}
	
	public void RotateFlip_UI()
	{

		MyImageView.setImageBitmap(Working_Bitmap);		
		CenterTheImage();
		Progress_Bar.setVisibility(View.GONE);
		Brush_SetUp(true, true);
		
	}
	
	public void Rotate_Flip(int RotatePosition)
	{
		// The view is refreshed and fitted before the transform is queued. RotateFlip_UI
		// re-centers the image and hides the progress bar afterwards.
		MyImageView.setImageBitmap(Working_Bitmap);		
		Fit_Images_To_ImageView();
		Progress_Bar.setVisibility(View.VISIBLE);
		FunctionShell(CreateFunctionWithUI(FunctionShell_Class.RotateFlip, FunctionShell_Class.RotateFlip_UI, RotatePosition));
		
	}
	
	public Bitmap Flip_Horizontal_Routine(Bitmap bitmap)
	{
	
		Matrix m = new Matrix();
		// Scaling by -1 about the center mirrors the image in place, keeping its size.
		m.postScale(-1 ,1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		Bitmap flip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		
		return flip;
		
	}
	public Bitmap Flip_Vertical_Routine(Bitmap bitmap)
	{
	
		Matrix m = new Matrix();
		m.postScale(1, -1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		Bitmap flip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

		return flip;
	
	}

	/**
	 * A 90 degree turn swaps the dimensions. For example, 800x600 becomes 600x800.
	 */
	public Bitmap Rotate_90_Degrees_Routine(Bitmap bitmap)
	{
										
		Matrix m = new Matrix();
		m.postRotate(90);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		return bitmap;
		
	}
	

	
	public Bitmap Create_Copy_Portion_bmp()
	{
		
		// The square spans the cursor plus and minus the inner radius, the same side that
		// PasteCursorArea resizes to. For example, r=50 at (300,200) gives left 250, right 350, up
		// 150, down 250, so 100x100.
		Bitmap copy = CreateCopyPortion_bmp(BrushTest.Last_Cursor_BP.x - BrushTest.Inner_Cursor_Radius(), BrushTest.Last_Cursor_BP.x + BrushTest.Inner_Cursor_Radius(),BrushTest.Last_Cursor_BP.y - BrushTest.Inner_Cursor_Radius(),  BrushTest.Last_Cursor_BP.y + BrushTest.Inner_Cursor_Radius());
		return copy;
		
	}
	
	public Bitmap CreateCopyPortion_bmp(int LEFT,int RIGHT,int UP,int DOWN)
	{

			int width = RIGHT - LEFT;
			int height = DOWN - UP;
			// ARGB_8888 keeps the alpha channel, so transparent pixels survive the copy.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Copy_Bitmap_Area(Working_Bitmap,bitmap,LEFT,UP,width,height);

		return bitmap;
		
	}

	public Bitmap CreateCopyPortion_bmp_2(Bitmap Get,int LEFT,int RIGHT,int UP,int DOWN)
	{

		int width = RIGHT - LEFT;
		int height = DOWN - UP;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Copy_Bitmap_Area(Get,bitmap,LEFT,UP,width,height);

		return bitmap;

	}

}
