/*
 * Static helpers that keep no state between calls: a SHA-1 hex digest, plain holders for account
 * and download fields, a progress message that appears only on chosen percentage steps, a resource
 * lookup by name, the fit calculation that sizes the crop window, and two routines that paint a
 * white area ruled with a red grid. The drawing routines borrow the caller's Paint and restore
 * only its stroke width, leaving its colour red.
 */
package com.obvotia.transparenteditorfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class MyCommonClasses {

    public static String SHAsum (byte [] convertme) throws NoSuchAlgorithmException {
        // Gives 20 digest bytes, so the result is 40 lowercase hex characters.
        MessageDigest md = MessageDigest.getInstance ("SHA-1");
        return byteArray2Hex (md.digest (convertme));
    }

    private static String byteArray2Hex (final byte [] hash) {
        Formatter formatter = new Formatter ();
        for (byte b : hash) {
            // For a byte, %x formats a negative value as its unsigned form, so each byte gives
            // exactly two digits.
            formatter.format ("%02x", b);
        }
        return formatter.toString ();
    }

    /**
     * Field holders with no behaviour; every value starts as an empty string.
     */
    public static class SecurityClass {
        String
            ID = "",
            Password = "",
            FirstName = "",
            LastName = "",
            Phone = "",
            Email = "";
    }

    /**
     * Key names for account fields.
     */
    public static class AccountFieldNames {
        static String
            ID = "id",
            Password = "password",
            FirstName = "firstName",
            LastName = "lastName",
            Phone = "phone",
            Email = "email",
            Address = "address",
            City = "city",
            State = "state";
    }

    public static class DownloadClass {
        String downloadedData = "";
        boolean Success = false;
    }

    public static String Message_Percent_Progress_On_Interval
            (int progress_numberRecordsAnimalsTable,
             int progress_numberRecordsACTIVEAnimalsTable, // for max
             int progress_PRINT_STDOUT_Interval_PERCENT) {
        int progress;
        // The float division avoids integer truncation before scaling; for example 37 of 50
        // records gives 74.
        progress = (int) (progress_numberRecordsAnimalsTable * 100.0F / progress_numberRecordsACTIVEAnimalsTable);
        // With interval 10, 74 gives an empty string and 80 gives the message; an interval of 0
        // throws ArithmeticException.
        if (progress % progress_PRINT_STDOUT_Interval_PERCENT == 0)
            return ("Loading Animals.  Please Wait...(progress " +
                    Integer.toString (progress) + " %)");
        return "";
    }

    public static int getResourceId(Context context, String pVariableName, String pResourcename)
    {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(pVariableName, pResourcename, context.getPackageName());
    }




    // Find new dimensions for the rectangle (dim_width, dim_height)
    // so that there is aspect ratio for one rectangle (original_width, original_height)
    // and (block_width, block_height) contains it
    // returns int array new_dim_width, new_dim_height (with enough space to fit in both dimensions)
    public static int [] Recalculate_Width_Height_To_Fit_Inside (
            int original_width, int original_height, // bitmap dimensions
            int block_width, int block_height) { // dimensions of box of that bitmap
        int new_dim_width, new_dim_height;
        int [] width_height;
        int temp;

        new_dim_width = 0;
        new_dim_height = 0;
        // height of the block's aspect ratio at the original width
        temp = (int)(block_height * ((double)original_width /
                (double) block_width));
        // For example, a 1000x500 image in a 300x300 block gives temp 1000, above 500, so the
        // result is 500x500.
        if (temp > original_height) { // too tall: keep the original height, shrink the width
            new_dim_width = (int) (original_width * ((double) original_height /
                    (double) temp));
            new_dim_height = original_height;
        }
        else {
            new_dim_width = original_width;
            new_dim_height = temp;
        }
        width_height = new int [2];
        width_height [0] = new_dim_width;
        width_height [1] = new_dim_height;
        return width_height;
    }

    public static void Draw_Transparent_Background (int width, int height,
                    Paint p, Canvas canvas) {
        float stroke_width_previous = p.getStrokeWidth ();

        // white background
        p.setColor (Color.WHITE);
        // The fill uses whatever style p already has; this routine does not set it.
        canvas.drawRect (0, 0, width, height, p);

        // red lines
        p.setColor (Color.RED);
        int squareSize;
        // Grid spacing is a twentieth of the shorter side, at least 10; an 800x600 area gives 30.
        if (height > width)
            squareSize = width / 20;
        else
            squareSize = height / 20;
        if (squareSize < 10)
            squareSize = 10;

        // Integer division, so spacing 30 gives a 3-pixel line and spacing 10 gives 1.
        p.setStrokeWidth (squareSize / 10); // line width

        for (int i = 0; i < height; i += squareSize)
            canvas.drawLine (0, i, width, i, p);

        for (int i = 0; i < width; i += squareSize)
            canvas.drawLine (i, 0, i, height, p);

        p.setStrokeWidth (stroke_width_previous);
    }

    public static void Draw_TransparentBackground (int x1, int y1, int x2, int y2,
                                                   Paint p, Canvas canvas) {
        int x_left, y_top;
        int x_right, y_bottom;
        int w, h;
        float old_stroke_width;

        // find left-top and right-bottom points from the given points
        if (x1 > x2) {
            x_left = x2;
            x_right = x1;
        }
        else {
            x_left = x1;
            x_right = x2;
        }
        if (y1 > y2) {
            y_top = y2;
            y_bottom = y1;
        }
        else {
            y_top = y1;
            y_bottom = y2;
        }
        w = Math.abs (x_right - x_left);  // width of the rectangle
        h = Math.abs (y_bottom - y_top);  // height of the rectangle

        old_stroke_width = p.getStrokeWidth ();

        // fill with white background
        p.setColor (Color.WHITE);
        // Unlike Draw_Transparent_Background, the fill style is forced here, and p is left with
        // FILL style and red colour.
        p.setStyle (Paint.Style.FILL);
        canvas.drawRect (x_left, y_top, x_right, y_bottom, p); // this needs top-left and bottom-right

        // red lines
        p.setColor (Color.RED);
        int squareSize;
        if (h > w)
            squareSize = w / 20;
        else
            squareSize = h / 20;
        if (squareSize < 10)
            squareSize = 10;

        p.setStrokeWidth (squareSize / 10); // line width

        // grid lines inside the rectangle
        for (int i = y_top; i < y_top + h; i += squareSize)
            canvas.drawLine (x_left, i, x_left + w, i, p);

        // Lines start at the rectangle's own left and top edges, so the grid lines up with the
        // rectangle rather than the canvas origin.
        for (int i = x_left; i < x_left + w; i += squareSize)
            canvas.drawLine (i, y_top, i, y_top + h, p);

        p.setStrokeWidth (old_stroke_width);
    }
}
