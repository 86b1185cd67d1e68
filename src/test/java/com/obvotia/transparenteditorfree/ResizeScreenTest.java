/*
 * Drives the resize screen end to end. openResize loads a 300 x 300 picture, red on the left half
 * and blue on the right, into the editor and picks the Resize menu item. It then takes the intent
 * that the item fires and builds ResizeActivity from it under Robolectric. One test enters a new
 * size and checks that the static bitmaps are scaled, that the editor shows the new picture and
 * that the cursor picks from it, then undoes. The other feeds bad sizes and then Cancel, and
 * checks that nothing changes.
 */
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
import android.graphics.Point;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResizeScreenTest {
    /**
     * JUnit makes a new ResizeScreenTest for each test method, so each test gets its own editor.
     */
    private final EditorRule editor = new EditorRule();

    /** Opens a 300 x 300 picture, red on the left half and blue on the right, then menu Resize. */
    private ResizeActivity openResize() {
        Bitmap picture = EditorRule.solid(300, 300, Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Paints columns 150 to 299 blue over the red fill, so after any horizontal scaling the
        // left part stays red and the right part blue.
        new Canvas(picture).drawRect(150, 0, 300, 300, blue);
        editor.openImage(picture);
        editor.menu(R.id.action_resize);
        // The intent Robolectric recorded is checked, then used to build the screen by hand.
        Intent started = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(ResizeActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric's setup() runs create, start, resume and visible, so the fields are filled
        // before the test types into them.
        ResizeActivity screen = Robolectric.buildActivity(ResizeActivity.class, started).setup().get();
        // Both tests later call editor.comeBack() once the resize screen has finished.
        editor.leave();
        return screen;
    }

    private static void enter(ResizeActivity screen, String width, String height) {
        ((EditText) screen.findViewById(R.id.resizeWidth_editText)).setText(width);
        ((EditText) screen.findViewById(R.id.resizeHeight_editText)).setText(height);
    }

    private static void click(ResizeActivity screen, int id) {
        // performClick returns true only when a click listener is attached, so this also checks
        // that each button is wired.
        assertTrue(screen.findViewById(id).performClick());
        EditorRule.idle();
    }

    @Test
    public void resizeScalesMainImageAndUndoRestoresIt() {
        ResizeActivity screen = openResize();
        // The width field starts out holding the current image width.
        assertEquals("300", ((EditText) screen.findViewById(R.id.resizeWidth_editText)).getText().toString());
        // 150 x 60 halves the width and cuts the height to a fifth, so x 10 falls in the red half
        // and x 140 in the blue half.
        enter(screen, "150", "60");
        click(screen, R.id.Resize_Button);
        assertTrue(screen.isFinishing());

        Bitmap image = MainActivity.Working_Bitmap;
        // After a resize, CBitmap and Working_Bitmap refer to the same bitmap object.
        assertSame(image, MainActivity.CBitmap);
        assertEquals(Color.RED, image.getPixel(10, 30));
        assertEquals(Color.BLUE, image.getPixel(140, 30));
        // The editor shows the new picture after the cursor timer has ticked, and the cursor
        // picks its colours.
        Bitmap shown = editor.comeBack();
        assertEquals("150x60", shown.getWidth() + "x" + shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertEquals(Color.BLUE, shown.getPixel(145, 55));
        // A drag 30 to the left and then 60 to the right puts the cursor over red and then over
        // blue. waitFor repeats its check until the timer-driven Pixel_Start holds that colour.
        editor.dragBy(-30, 0);
        EditorRule.waitFor(() -> MainActivity.Pixel_Start == Color.RED);
        editor.dragBy(60, 0);
        EditorRule.waitFor(() -> MainActivity.Pixel_Start == Color.BLUE);

        // Undo must restore the 300 x 300 original, with blue still at (290, 150).
        editor.click(R.id.Undo_Button);
        assertEquals(300, MainActivity.CBitmap.getWidth());
        assertEquals(300, MainActivity.CBitmap.getHeight());
        assertEquals(Color.BLUE, MainActivity.CBitmap.getPixel(290, 150));
    }

    @Test
    public void badSizeOrCancelChangesNothing() {
        ResizeActivity screen = openResize();
        Bitmap before = MainActivity.CBitmap;
        // An empty width, a zero height and a non-numeric width must each raise a "Please enter"
        // toast and leave the screen open.
        String[][] sizes = {{"", "60"}, {"150", "0"}, {"abc", "60"}};
        for (String[] size : sizes) {
            enter(screen, size[0], size[1]);
            click(screen, R.id.Resize_Button);
            assertFalse(screen.isFinishing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please enter"));
            // assertSame: rejected input must not replace CBitmap with another bitmap, not even an
            // equal one.
            assertSame(before, MainActivity.CBitmap);
        }
        // Copied into a new Point because Last_Cursor_BP belongs to the editor and could change
        // under the test. Cancel must leave the cursor where it was.
        Point cursor = new Point(editor.activity.BrushTest.Last_Cursor_BP);
        click(screen, R.id.ResizeCancel_Button);
        assertTrue(screen.isFinishing());
        assertEquals(300, editor.comeBack().getWidth());
        assertSame(before, MainActivity.CBitmap);
        assertEquals(cursor, editor.activity.BrushTest.Last_Cursor_BP);
    }
}
