package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;

/**
 * Holds collage settings. Width, Height and the thickness fields stay Strings so pixel and percent
 * values can share one field.
 */
public class CollageClass {
    boolean DataSaved, Evenly_Spaced, Outline, Outline2, Thickness_Is_Percent, Frame, Trim_Empty_Space, Keep_HeightWidth, Space_Between_Images, Special_Collage_On;
    int Orientation, Border_Color;
    String Width, Height, Stroke, Thickness_Percent, Thickness_Num; // The widths are either pixals which are integer widths or percentage widths so if pixals are true use integer else if percentage then use float number

    String Special_Collage_1_imagePath, Special_Collage_2_imagePath, Special_Collage_3_imagePath, Special_Collage_4_imagePath, Special_Collage_5_imagePath, Special_Collage_6_imagePath;
    Bitmap bmp_1, bmp_2, bmp_3, bmp_4, bmp_5, bmp_6;

    /**
     * Image paths start as "" rather than null. The other fields keep the Java defaults of false,
     * 0 and null.
     */
    public CollageClass() {
        Special_Collage_On = false;
        DataSaved = false;
        Special_Collage_1_imagePath = "";
        Special_Collage_2_imagePath = "";
        Special_Collage_3_imagePath = "";
        Special_Collage_4_imagePath = "";
        Special_Collage_5_imagePath = "";
        Special_Collage_6_imagePath = "";
    }
}
