package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Lets the user drag four bars over a copy of one collage image, then crops that image and writes
 * the result back into the slot it was read from.
 */
public class CropActivity extends AppCompatActivity {

	Bitmap
		CBitmap,
		Working_Bitmap;

	Bitmap	less_Resolution_Bitmap;

	Canvas canvas, canvas2;
	Paint Crop_p = new Paint(Paint.ANTI_ALIAS_FLAG);
	ImageView MyImageView, MyImage2_View;
	int Brush_MovedX, Brush_MovedY;
	Button CropDone_Button, CropCancel_Button;

	TextView CropDimensions_TextView;
	Point BP;

	CropClass Crop = new CropClass();

	boolean Image_Resized = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

		CropDimensions_TextView = (TextView) findViewById(R.id.Crop_Dimensions_TextView);
		CropDone_Button = (Button) findViewById(R.id.CropDone_Button);
		CropCancel_Button = (Button) findViewById(R.id.CropCancel_Button);
	
		MyImageView = (ImageView) findViewById(R.id.ImageView);
		MyImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				int action = event.getAction();
				int touch_x = (int) event.getX(), touch_y = (int) event.getY();

				switch (action) {
					case MotionEvent.ACTION_DOWN:
						Action_Down_Routine(touch_x, touch_y);
						break;
					case MotionEvent.ACTION_MOVE:
						Action_Move_Routine(touch_x, touch_y);
						break;
					case MotionEvent.ACTION_UP:
						Action_Up_Routine(touch_x, touch_y);
						break;
					default:
						break;
				}
			
				return true;
			}	
		});

		MyImage2_View = (ImageView) findViewById(R.id.Image2View);
		
		// Collage_Index is 1-based and must be 1 to 3 on this path; any other value leaves CBitmap
		// null.
		if(MainActivity.Collage.Special_Collage_On){
			if(CollageActivity.Collage_Index==1)		CBitmap=CollageActivity.bmp_1.copy(CollageActivity.bmp_1.getConfig(), true);
			else if(CollageActivity.Collage_Index==2)	CBitmap=CollageActivity.bmp_2.copy(CollageActivity.bmp_2.getConfig(), true);
			  else if(CollageActivity.Collage_Index==3)	CBitmap=CollageActivity.bmp_3.copy(CollageActivity.bmp_3.getConfig(), true);
		}
		else {
			// Collage_Index is 1-based, so the array slot is one lower.
			CBitmap = CollageShapesActivity.bmp[CollageShapesActivity.Collage_Index-1].copy(CollageShapesActivity.bmp[CollageShapesActivity.Collage_Index-1].getConfig(), true);
		}
			
		CBitmap.setHasAlpha(true);
		// Working_Bitmap and CBitmap are the same object, not a copy.
		Working_Bitmap = CBitmap;
		Crop.On = true;

		UI_Invisible_At_Start();
		CropDone_Button.setVisibility(View.VISIBLE);
		CropCancel_Button.setVisibility(View.VISIBLE);
		MyImage2_View.setVisibility(View.VISIBLE);
		MyImage2_View.setImageBitmap(Working_Bitmap);

        // Bars are painted into this separate copy, so the image that gets cropped never carries
        // them.
        Crop.Bmp = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);
		Crop.Bmp = Crop.Bmp.copy(Crop.Bmp.getConfig(), true);
		Crop_p.setColor(Color.RED);
		// Bar size scales with the image: a 900 px wide bitmap gives a half width of 30, so bars
		// are 60 px thick. The half height reuses it so all four bars match.
		Crop.Bar_Half_Width = Crop.Bmp.getWidth() / 30;
		Crop.Bar_Half_Height = Crop.Bar_Half_Width;

		// Bars start 1/20 inside each edge: at 900 px wide, left is 45 and right is 855.
		Crop.LeftBar_X = Crop.Bmp.getWidth() / 20;
		Crop.RightBar_X = Crop.Bmp.getWidth() - Crop.Bmp.getWidth() / 20;
		Crop.TopBar_Y = Crop.Bmp.getHeight() / 20;
		Crop.BottomBar_Y = Crop.Bmp.getHeight() - Crop.Bmp.getHeight() / 20;

		// canvas2 must exist before Draw_Crop, which paints through it.
		canvas2 = new Canvas(Crop.Bmp);

		// This first draw also records the Last_* coordinates that the first Remove_Last_Draw_Crop
		// erases.
		Draw_Crop(Color.RED, Color.BLUE);

        MyImageView.setImageBitmap(Crop.Bmp);
	}
	
	/**
	 * A bar is grabbed on the first move event, not on touch down.
	 */
	public void Action_Down_Routine(int touch_x, int touch_y){}
	
	/**
	 * Unlocking on release lets the next gesture grab a different bar.
	 */
	public void Action_Up_Routine(int touch_x, int touch_y){
			Crop.Bar_Locked = Crop.NO_BAR_LOCKED;
	}
	
	public void Action_Move_Routine(int touch_x, int touch_y){
	
		Brush_MovedX = touch_x; Brush_MovedY = touch_y;	
		
		int My_Height = MyImageView.getHeight();
		int My_Width = MyImageView.getWidth();
		
		if(Not_Out_Of_Bounds(Brush_MovedX, Brush_MovedY, My_Width, My_Height)){ 
		
			// Done blocks a nested redraw. On goes false after done or cancel, so later touches
			// are ignored.
			if(Crop.On && Crop.Done){
				Crop.Done = false;
				BP = Get_Bitmap_Point(Brush_MovedX, Brush_MovedY);

				// Lock_Bar only picks a bar while none is locked, so a bar stays held even when
				// the finger drifts off it.
				Crop.Lock_Bar(BP);

				if(Crop.Bar_Locked != Crop.NO_BAR_LOCKED){
						Crop.Check_Bounds(BP);
						// The old frame must be erased before Draw_Crop runs, because Draw_Crop
						// overwrites the Last_* coordinates used for erasing.
						Remove_Last_Draw_Crop();

						Draw_Crop(Color.RED, Color.BLUE);
						CropDimensions_TextView.setText(Crop.DimensionsString());
						
						MyImageView.setImageBitmap(Crop.Bmp);
				}
				Crop.Done = true;
			}
		}

	}

	/**
	 * Correction is on, so touches in the empty margins snap to the nearest image edge.
	 */
	public Point Get_Bitmap_Point(int touch_x, int touch_y) {
		return Get_BitmapPoint(touch_x,touch_y,MyImageView,Working_Bitmap,true);
	}

	/**
	 * @brief Maps screen coordinates to bitmap coordinates.
	 *
	 * This function translates a point from screen space to the corresponding
	 * coordinates on the bitmap currently shown in the ImageView.
	 *
	 * The method assumes that the image is scaled to fit inside the view and centered,
	 * like in ImageView.FIT_CENTER, so one dimension may leave an empty offset on both sides.
	 *
	 * If Correction is true, the touch point is first clamped to the area
	 * covered by the displayed bitmap.
	 *
	 * Parameters:
	 * @param Screen_Touch_X - X-coordinate of the touch event on the screen.
	 * @param Screen_Touch_Y - Y-coordinate of the touch event on the screen.
	 * @param View - The ImageView displaying the bitmap.
	 * @param Bitmap - The bitmap currently shown in the ImageView.
	 * @param Correction - Clamp the touch point to the displayed bitmap area.
	 *
	 * @return A Point representing the corresponding location on the bitmap.
	 */
	public Point Get_BitmapPoint(int Screen_Touch_X,int Screen_Touch_Y,ImageView View,Bitmap Bitmap,boolean Correction){

		Point Bitmap_Point = new Point();

		int
			Bitmap_Width = Bitmap.getWidth(),
			Bitmap_Height = Bitmap.getHeight(),
			View_Width = View.getWidth(),
			View_Height = View.getHeight(),
			Scaled_Bitmap_Width,
			Scaled_Bitmap_Height,
			screen_x_offset,
			screen_y_offset;

		double
			Bitmap_Aspect_Ratio = (double)Bitmap_Width / (double)Bitmap_Height,
			Canvas_Aspect_Ratio = (double)View_Width / (double)View_Height;

		// Example: a 1000x500 bitmap (ratio 2.0) in an 800x800 view (ratio 1.0) shows at 800x400
		// with a y offset of 200. Touch (400,300) maps to (0.5*1000, 0.25*500) = (500,125).
		if (Bitmap_Aspect_Ratio > Canvas_Aspect_Ratio) 		/*Calculate the effective dimensions of the Bitmap on screen*/
	    {
			Scaled_Bitmap_Width = View_Width;
			Scaled_Bitmap_Height = (int)((Canvas_Aspect_Ratio / Bitmap_Aspect_Ratio) * (double)View_Height);
			screen_x_offset = 0;
			screen_y_offset = (View_Height - Scaled_Bitmap_Height) / 2;
	    }
	    else
        {
			Scaled_Bitmap_Height = View_Height;
			Scaled_Bitmap_Width = (int)((Bitmap_Aspect_Ratio / Canvas_Aspect_Ratio) * (double)View_Width);
			screen_x_offset = (View_Width - Scaled_Bitmap_Width) / 2;
			screen_y_offset = 0;
        }

		// With a bar half width of 0 this only clamps. A touch on the far edge maps to
		// Bitmap_Width or Bitmap_Height, one past the last pixel index.
		if (Correction) {
			Screen_Touch_X = X_Correction(Screen_Touch_X, screen_x_offset, Scaled_Bitmap_Width, 0);
			Screen_Touch_Y = Y_Correction(Screen_Touch_Y, screen_y_offset, Scaled_Bitmap_Height, 0);
		}

		double Scaled_Width_To_Screen_Ratio = (double)(Screen_Touch_X - screen_x_offset) / (double)Scaled_Bitmap_Width;
		double Scaled_Height_To_Screen_Ratio = (double)(Screen_Touch_Y - screen_y_offset) / (double)Scaled_Bitmap_Height;

		Bitmap_Point.set((int) (Scaled_Width_To_Screen_Ratio * Bitmap_Width), (int) (Scaled_Height_To_Screen_Ratio * Bitmap_Height));

		return Bitmap_Point;

	}

	public void UI_Invisible_At_Start(){
		CropDone_Button.setVisibility(View.GONE);
		CropCancel_Button.setVisibility(View.GONE);
	}
	 
	public void Draw_Crop(int Bar_Color, int Background_Color){
		
		Draw_Custom_Crop(Crop.LeftBar_X, Crop.TopBar_Y, Crop.RightBar_X, Crop.BottomBar_Y, Bar_Color, Background_Color);

		Crop.Save_Last_Coordinates();
	}

	/**
	 * Paints four full-length bars plus an outline around their outer edges. Crop_p is shared, so
	 * its style and stroke width are reset at the end.
	 */
	public void Draw_Custom_Crop(int LeftBar_X, int TopBar_Y, int RightBar_X, int BottomBar_Y, int Bar_Color, int Background_Color){
	
		Crop_p.setStyle(Paint.Style.FILL);
		
		//Bars
		Crop_p.setColor(Bar_Color);
		canvas2.drawRect(LeftBar_X - Crop.Bar_Half_Width, 1, LeftBar_X + Crop.Bar_Half_Width, Crop.Bmp.getHeight(), Crop_p);
		canvas2.drawRect(RightBar_X - Crop.Bar_Half_Width, 1, RightBar_X + Crop.Bar_Half_Width, Crop.Bmp.getHeight(), Crop_p);
		canvas2.drawRect(1, TopBar_Y - Crop.Bar_Half_Height, Crop.Bmp.getWidth(), TopBar_Y + Crop.Bar_Half_Height, Crop_p);
		canvas2.drawRect(1, BottomBar_Y - Crop.Bar_Half_Height, Crop.Bmp.getWidth(), BottomBar_Y + Crop.Bar_Half_Height, Crop_p);
		Crop_p.setStyle(Paint.Style.STROKE);
		Crop_p.setColor(Background_Color);
		Crop_p.setStrokeWidth(Crop.Bar_Half_Width);
		
		canvas2.drawRect(LeftBar_X - Crop.Bar_Half_Width, TopBar_Y - Crop.Bar_Half_Height, RightBar_X + Crop.Bar_Half_Width, BottomBar_Y + Crop.Bar_Half_Height, Crop_p);

		Crop_p.setStyle(Paint.Style.FILL);
		Crop_p.setStrokeWidth(1);
	}

	/**
	 * Repaints the previous frame in color 0 with SRC_OUT, which leaves those pixels of Crop.Bmp
	 * transparent. The xfermode is then taken off Crop_p, so the next frame paints over the image.
	 */
	public void Remove_Last_Draw_Crop(){
		Crop_p.setAlpha(0);
		Crop_p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		Draw_Custom_Crop(Crop.Last_LeftBar_X, Crop.Last_TopBar_Y, Crop.Last_RightBar_X, Crop.Last_BottomBar_Y, 0, 0);
		Crop_p.setXfermode(null);
	}

	/**
	 * Crop coordinates come from Crop.Bmp. They apply to CBitmap only because Crop.Bmp was copied
	 * from it at the same size.
	 */
	public void Crop_Done(View v){

		Crop.On = false;
		CBitmap = Crop.Crop_The_Bitmap(CBitmap);
		Working_Bitmap = CBitmap;
		canvas = new Canvas(Working_Bitmap);	
		MyImageView.setImageBitmap(Working_Bitmap);
		UI_Invisible_At_Start();
		CropDone_Button.setVisibility(View.GONE);
		CropCancel_Button.setVisibility(View.GONE);
		MyImage2_View.setVisibility(View.GONE);

		// These ifs are not chained, but Collage_Index matches at most one of them.
		if(MainActivity.Collage.Special_Collage_On){
			if(CollageActivity.Collage_Index==1)		CollageActivity.bmp_1 = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);
			if(CollageActivity.Collage_Index==2	)	CollageActivity.bmp_2 = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);
			if(CollageActivity.Collage_Index==3	)	CollageActivity.bmp_3 = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);
		}
		else{
			CollageShapesActivity.bmp[CollageShapesActivity.Collage_Index-1] = Working_Bitmap.copy(Working_Bitmap.getConfig(), true);
		}

		Show_Crop_Msg();

		CropActivity.this.finish();
	}
	/**
	 * The message goes through the collage activity's static dialog, not one owned by this
	 * activity.
	 */
	public void Show_Crop_Msg(){

		if(MainActivity.Collage.Special_Collage_On){
			CollageActivity.alertDialog.setTitle("Crop Info");
			CollageActivity.alertDialog.setMessage("Finished Crop");
			CollageActivity.alertDialog.show();

		}else{
			CollageShapesActivity.alertDialog.setTitle("Crop Info");
			CollageShapesActivity.alertDialog.setMessage("Finished Crop");
			CollageShapesActivity.alertDialog.show();

		}
	}
	/**
	 * The source slot is left untouched, so the collage keeps its uncropped image.
	 */
	public void Crop_Cancel(View v){

		Crop.On = false;
		UI_Invisible_At_Start();
		CropDone_Button.setVisibility(View.GONE);
		CropCancel_Button.setVisibility(View.GONE);
		MyImageView.setImageBitmap(Working_Bitmap);
		MyImage2_View.setVisibility(View.GONE);

		CropActivity.this.finish();
	}
	
	/**
	 * @brief Loads a scaled-down bitmap from the file system.
	 * 
	 * This function loads a bitmap from the given path and scales it down toward
	 * an 850x850 target size. Scaling is handled using {@link BitmapFactory.Options},
	 * which allows efficient decoding without exceeding memory limits.
	 * 
	 * @param Bitmap_Path Absolute path to the image file to load.
	 * @return Scaled-down bitmap, or null if the file could not be decoded.
	 */
    public Bitmap lessResolution(String Bitmap_Path){
    	
		//First decode with inJustDecodeBounds=true reads only width and height, no bitmap is returned
		BitmapFactory.Options bmp =  new BitmapFactory.Options();
		bmp.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(Bitmap_Path, bmp);

		//Calculating insamplesize based on requested width and height and image width and height
		bmp.inSampleSize = calculateInSampleSize(bmp, 850, 850);

		//Second decode returns the actual bitmap
		bmp.inJustDecodeBounds = false;

		//This is where image is decoded
		return BitmapFactory.decodeFile(Bitmap_Path, bmp);
    }


	/**
	 * @brief Calculates the appropriate inSampleSize based on target dimensions.
	 *
	 * This helper function determines how much a bitmap needs to be downscaled
	 * during decoding, based on the image's original height and width (from {@code options})
	 * and the desired {@code reqWidth} and {@code reqHeight}.
	 *
	 * @param options Options containing the image's original width and height.
	 * @param reqWidth Target width.
	 * @param reqHeight Target height.
	 * @return The computed inSampleSize value.
	 */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		int heightRatio;
		int widthRatio;
		
		// Raw height and width of image
		int Original_Height = options.outHeight;
		int Original_Width = options.outWidth;
		// Side effect: records whether a reduction was requested by the last call.
		Image_Resized = false;
        int inSampleSize = 1;

        // A 900x900 image passes this test, but both ratios round to 1, so nothing shrinks even
        // though Image_Resized becomes true.
        if (Original_Height > reqHeight || Original_Width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
			heightRatio = Math.round((float) Original_Height / (float) reqHeight);
            widthRatio = Math.round((float) Original_Width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio == widthRatio ? heightRatio : (heightRatio < widthRatio ? heightRatio : widthRatio);

			Image_Resized = true;
        }
		
		return inSampleSize + 0;
		
    }

	/**
	 * Returns true if the point lies inside a Width x Height area starting at 0,0.
	 */
	public boolean Not_Out_Of_Bounds(int X, int Y, int Width, int Height){
		// Width and Height themselves count as outside.
		return !((X < 0) || (X >= Width) || (Y < 0) || (Y >= Height));
	}

	/**
	 * Clamps X into the range from Min_X to Min_X + Width, keeping Bar_Half_Width away from both ends.
	 */
	public int X_Correction(int Point_X, int Min_X, int Width, int Bar_Half_Width) {

		int Max_X = Min_X + Width;

		// If the range is narrower than twice the half width, this upper clamp is the one applied.
		if ((Point_X + Bar_Half_Width) > Max_X) {
			Point_X = Max_X - Bar_Half_Width;
		}
		else if ((Point_X - Bar_Half_Width) < Min_X) {
			Point_X = Min_X + Bar_Half_Width;
		}

		return Point_X;
	}

	/**
	 * Clamps Y into the range from Min_Y to Min_Y + Height, keeping Bar_Half_Height away from both ends.
	 */
	public int Y_Correction(int Point_Y, int Min_Y, int Height, int Bar_Half_Height){

		int Max_Y = Min_Y + Height;

		if((Point_Y + Bar_Half_Height) > Max_Y){
			Point_Y = Max_Y - Bar_Half_Height;
		}
		else if((Point_Y - Bar_Half_Height) < Min_Y){
			Point_Y = Min_Y + Bar_Half_Height;
		}

		return Point_Y;
	}
}
