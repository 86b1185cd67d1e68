/*
 * Keeps the state of a four-bar crop selection over the bitmap Bmp: current bar positions, the
 * last drawn positions, which bar is held and which bars have moved. Lock_Bar picks a bar for a
 * touch point, Check_Bounds moves and clamps it, and Save_Last_Coordinates records what was drawn
 * so the caller can erase it. CropDimensions and Crop_The_Bitmap turn the bars into a 1-based
 * start and a size, treating unmoved bars as image edges.
 */
package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.graphics.Point;

public class CropClass {

    Bitmap Bmp;
    boolean On = false, Done = true;
	int
			LeftBar_X,
			RightBar_X,
			TopBar_Y,
			BottomBar_Y,
			Last_LeftBar_X,
			Last_RightBar_X,
			Last_TopBar_Y,
			Last_BottomBar_Y,
		    Bar_Half_Width, 
		    Bar_Half_Height;

	/**
	 * Bar codes for Bar_Locked; NO_BAR_LOCKED equals the initial Bar_Locked of 0.
	 */
	int BottomBar_Locked = 4, TopBar_Locked = 3, LeftBar_Locked = 1, RightBar_Locked = 2, NO_BAR_LOCKED = 0;

	/**
	 * Each flag chooses between a bar's position and the image edge in the crop math, and only
	 * Crop_The_Bitmap clears them.
	 */
	boolean
			Left_Bar_Moved = false, Right_Bar_Moved = false, Top_Bar_Moved = false, Bottom_Bar_Moved = false;

    int Bar_Locked = 0;

    public void Lock_Bar(Point BP){

		// A held bar stays held until Bar_Locked is set back to NO_BAR_LOCKED, and zones are
		// tested left, right, top, then bottom, so where zones overlap the left bar wins.
		if (Bar_Locked == NO_BAR_LOCKED) {
			if (BP.x >= LeftBar_X - Bar_Half_Width && BP.x <= LeftBar_X + Bar_Half_Width) {
				Bar_Locked = LeftBar_Locked;
				Left_Bar_Moved = true;
			} else if (BP.x >= RightBar_X - Bar_Half_Width && BP.x <= RightBar_X + Bar_Half_Width) {
				Bar_Locked = RightBar_Locked;
				Right_Bar_Moved = true;
			} else if (BP.y >= TopBar_Y - Bar_Half_Height && BP.y <= TopBar_Y + Bar_Half_Height) {
				Bar_Locked = TopBar_Locked;
				Top_Bar_Moved = true;
			} else if (BP.y >= BottomBar_Y - Bar_Half_Height && BP.y <= BottomBar_Y + Bar_Half_Height) {
				Bar_Locked = BottomBar_Locked;
				Bottom_Bar_Moved = true;
			}
		}
    }      
    
    
    public void Check_Bounds(Point BP){

		if(Bar_Locked == LeftBar_Locked){
			LeftBar_X = BP.x;
			if(LeftBar_X < 0)	LeftBar_X=0;
			// Keeps the left bar 2*Bar_Half_Width+1 short of the right one, so with half width 10
			// and the right bar at 300 the left bar stops at 279.
			if( LeftBar_X > (RightBar_X - 2*Bar_Half_Width - 1) ){ LeftBar_X = RightBar_X - 2*Bar_Half_Width - 1; }
		}
	
		if(Bar_Locked == RightBar_Locked){
			RightBar_X = BP.x;
			if(RightBar_X > Bmp.getWidth())		RightBar_X = Bmp.getWidth();
			if(RightBar_X < (LeftBar_X + 2*Bar_Half_Width + 1)){ RightBar_X = LeftBar_X + 2*Bar_Half_Width + 1; }
		}
	
		if(Bar_Locked == TopBar_Locked){
			TopBar_Y = BP.y;
			if(TopBar_Y < 0)		TopBar_Y =0;
			if(TopBar_Y > (BottomBar_Y - 2*Bar_Half_Height - 1)){ TopBar_Y = BottomBar_Y - 2*Bar_Half_Height - 1; }
		}
	
		if(Bar_Locked == BottomBar_Locked){
			BottomBar_Y = BP.y;
			if(BottomBar_Y > Bmp.getHeight())		BottomBar_Y = Bmp.getHeight();
			if(BottomBar_Y < (TopBar_Y + 2*Bar_Half_Height + 1)){ BottomBar_Y = TopBar_Y + 2*Bar_Half_Height + 1; }
		}
    }

	public void Save_Last_Coordinates(){

		Last_LeftBar_X = LeftBar_X;
		Last_RightBar_X = RightBar_X;
		Last_TopBar_Y = TopBar_Y;
		Last_BottomBar_Y = BottomBar_Y;

	}
		
	///////////Crop Functions Section////////////////////////////////////////////////////
	public int Crop_X_Start(){

		// Uses the left bar's inner edge; the 1-based start pairs with the -1 in the copy loop.
		return Left_Bar_Moved?(LeftBar_X + Bar_Half_Width):1;
	}
	public int Crop_Y_Start(){
		
		return Top_Bar_Moved?(TopBar_Y + Bar_Half_Height):1;
	}
	public Point CropDimensions(){

		Point CropPoint= new Point();
		int Crop_X_St=Crop_X_Start(), Crop_Y_St=Crop_Y_Start();
		// An unmoved end bar is one past the last column, as an unmoved start is 1, so the whole
		// width is kept.
		int Crop_X_End = Right_Bar_Moved?(RightBar_X - Bar_Half_Width):Bmp.getWidth() + 1;
		int Crop_Y_End = Bottom_Bar_Moved?(BottomBar_Y - Bar_Half_Height):Bmp.getHeight() + 1;
	
		CropPoint.set((Crop_X_End-Crop_X_St), (Crop_Y_End-Crop_Y_St));
	
		return CropPoint;
	}
	public String DimensionsString(){

		Point CropPoint=CropDimensions();

		String X="Dimensions: ";
		X=X.concat(Integer.toString(CropPoint.x));
		X=X.concat(" : ");
		X=X.concat(Integer.toString(CropPoint.y));
		return X;
	}

	/***
	 * Final Crop Routine: copies the selected area of the given bitmap into a new bitmap.
	 */
	public Bitmap Crop_The_Bitmap(Bitmap Bitmap){

        Bitmap ScreenCrop;
		int x;

		ScreenCrop=Bmp.copy(Bmp.getConfig(), true);
		Bmp.setHasAlpha(true);
		int Crop_X_St=Crop_X_Start(), Crop_Y_St=Crop_Y_Start();

		Point CropPoint=CropDimensions();

		// Resizes the copy of Bmp to the crop size instead of allocating a new bitmap.
		ScreenCrop.setWidth(CropPoint.x);
		ScreenCrop.setHeight(CropPoint.y);


		int StepX=1;
		// x counts rows and y columns; a start of (11,1) reads source column 10 for output column
		// 0.
		for(x=0;x<ScreenCrop.getHeight();x=x+StepX){
			for(int y=0;y<ScreenCrop.getWidth();y=y+1){
				ScreenCrop.setPixel(y, x, Bitmap.getPixel(Crop_X_St-1+y, Crop_Y_St-1+x));
			}
		}

		// Clearing the flags makes a later crop start from full-image edges.
		Right_Bar_Moved=false; 
		Left_Bar_Moved=false;
		Top_Bar_Moved=false;
		Bottom_Bar_Moved=false;

		return ScreenCrop.copy(ScreenCrop.getConfig(), true);
	}
	/////////////////////////////////////////////////////////////////////////////////
}
