package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResizeScreenTest {
    private final EditorRule editor = new EditorRule();

    /** Opens a 300 x 300 picture, red on the left half and blue on the right, then menu Resize. */
    private ResizeActivity openResize() {
        Bitmap picture = EditorRule.solid(300, 300, Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(picture).drawRect(150, 0, 300, 300, blue);
        editor.openImage(picture);
        editor.menu(R.id.action_resize);
        Intent started = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(ResizeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ResizeActivity.class, started).setup().get();
    }

    private static void enter(ResizeActivity screen, String width, String height) {
        ((EditText) screen.findViewById(R.id.resizeWidth_editText)).setText(width);
        ((EditText) screen.findViewById(R.id.resizeHeight_editText)).setText(height);
    }

    private static void click(ResizeActivity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        EditorRule.idle();
    }

    @Test
    public void resizeScalesMainImageAndUndoRestoresIt() {
        ResizeActivity screen = openResize();
        assertEquals("300", ((EditText) screen.findViewById(R.id.resizeWidth_editText)).getText().toString());
        enter(screen, "150", "60");
        click(screen, R.id.Resize_Button);
        assertTrue(screen.isFinishing());

        Bitmap image = MainActivity.Working_Bitmap;
        assertSame(image, MainActivity.CBitmap);
        ImageView view = editor.activity.findViewById(R.id.ImageView);
        assertSame(image, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(150, image.getWidth());
        assertEquals(60, image.getHeight());
        assertEquals(Color.RED, image.getPixel(10, 30));
        assertEquals(Color.BLUE, image.getPixel(140, 30));

        editor.click(R.id.Undo_Button);
        assertEquals(300, MainActivity.CBitmap.getWidth());
        assertEquals(300, MainActivity.CBitmap.getHeight());
        assertEquals(Color.BLUE, MainActivity.CBitmap.getPixel(290, 150));
    }

    @Test
    public void badSizeOrCancelChangesNothing() {
        ResizeActivity screen = openResize();
        Bitmap before = MainActivity.CBitmap;
        String[][] sizes = {{"", "60"}, {"150", "0"}, {"abc", "60"}};
        for (String[] size : sizes) {
            enter(screen, size[0], size[1]);
            click(screen, R.id.Resize_Button);
            assertFalse(screen.isFinishing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please enter"));
            assertSame(before, MainActivity.CBitmap);
        }
        click(screen, R.id.ResizeCancel_Button);
        assertTrue(screen.isFinishing());
        assertSame(before, MainActivity.CBitmap);
        assertEquals(300, before.getWidth());
    }
}
