/*
 * Holds the preset palette as hex strings for Color.parseColor, with the same values ColorActivity
 * writes onto its buttons in onStart, so the two lists must be kept in step.
 */
package com.obvotia.transparenteditorfree;

public class ColorsClass {

    final static String Orange_Color_String = "#FF5500";
    final static String Sienna_Color_String = "#A0522D";
    final static String Pink_Color_String = "#FFC0CB";
    final static String Teal_Color_String = "#008080";
    final static String Indigo_Color_String = "#4B0082";
    final static String Turquoise_Color_String = "#40E0D0";
    final static String Tan_Color_String = "#D2B48C";
    final static String Silver_Color_String = "#C0C0C0";
    final static String SkyBlue_Color_String = "#87CEEB";
    final static String Violet_Color_String = "#EE82EE";
    final static String LightBlue_Color_String = "#ADD8E6";
    final static String Gold_Color_String = "#E6B121";
    final static String Beige_Color_String = "#F5F5DC";
    final static String Salmon_Color_String = "#FA8072";
    final static String RoseyBrown_Color_String = "#BC8F8F";
    final static String HotPink_Color_String = "#FF69B4";
    final static String Lavender_Color_String = "#E6E6FA";
    final static String Red2_Color_String = "#DC143C";
    /**
     * Eight hex digits, read by Color.parseColor as alpha, red, green, blue, so the FF prefix
     * makes it fully opaque; the six-digit strings are opaque by default.
     */
    final static String Orange2_Color_String = "#FFFFBB33";
    final static String Brown_Color_String = "#A52A2A";

}
