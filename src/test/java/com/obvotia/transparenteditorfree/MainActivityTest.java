/*
 * Checks under Robolectric that starting a new image leaves a 300 x 300 working bitmap that is
 * transparent at its centre. It also checks that the main image view draws that same bitmap
 * object, and that the toolbar and brush button are visible afterwards.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void newImageGivesBlankTransparentCanvasAndShowsTools() {
        EditorRule editor = new EditorRule();
        editor.newImage();

        // Working_Bitmap is static on MainActivity, so it is read from the class rather than from
        // the activity instance.
        Bitmap bitmap = MainActivity.Working_Bitmap;
        assertEquals(300, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 150));
        ImageView image = editor.activity.findViewById(R.id.ImageView);
        // assertSame checks identity, so the view must hold the very bitmap the editor works on.
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.Main_Toolbar_Layout).getVisibility());
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.Brush_Button).getVisibility());
    }
}
