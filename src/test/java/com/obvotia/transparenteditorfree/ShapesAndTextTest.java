/*
 * Tests the shapes panel and the text tool on a 900 x 900 white picture with red as the fill
 * colour, by counting red pixels in the static working bitmap. The helpers move the cursor by
 * dragging on the image view and wait for any threads that a click starts. They also count pixels
 * of a colour in a clipped rectangle, and undo each drawing so the next check starts from an
 * all-white picture. The tests cover each shape button's icon and placement, outline style and
 * stroke width, lines drawn with two presses and their thickness toggle, and text drawn on Enter
 * and on Done.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapesAndTextTest {
    /**
     * Every single-press shape button. The two-press line button is tested on its own.
     */
    private static final int[] SHAPES = {R.id.Circle_Button, R.id.Square_Button, R.id.RectangleH_Button,
            R.id.RectangleV_Button, R.id.Dot_Button, R.id.Triangle_Button, R.id.Star_Button, R.id.Heart_Button,
            R.id.SmileyFace_Button, R.id.Diamond_Button, R.id.Pentagon_Button, R.id.Ellipse_Button,
            R.id.WindowShape_Button, R.id.VerticalLine_Button, R.id.HorizontalLine_Button};

    /** Opens a 900 x 900 white picture (cursor radius 30) with red as the fill colour. */
    private static EditorRule opened() {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(900, 900, Color.WHITE));
        // The static routine is called directly to set red as the fill colour, so all drawing is
        // caught by the red counters.
        MainActivity.FillColor_Changed_Routine(Color.RED, false, "Red");
        return editor;
    }

    /** Clicks a view and waits for the worker threads the click started. */
    private static void clickAndWait(EditorRule editor, int id) {
        andWait(() -> editor.click(id));
    }

    /** Does a user's action and waits for the worker threads it started. */
    private static void andWait(Runnable action) {
        // Snapshot of the live threads. Any thread that exists after the action but not before it
        // is waited on until it ends, so its drawing is in the bitmap before the assertions read
        // it.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) EditorRule.waitFor(() -> !thread.isAlive());
        }
    }

    /**
     * Moves the cursor by dragging on the image view, and returns where it is. Moves go up or to
     * the side: the cursor timer keeps the cursor inside the part of the image the panels leave
     * visible.
     */
    private static Point moveCursor(EditorRule editor, float dx, float dy) {
        View image = editor.activity.findViewById(R.id.ImageView);
        // Starts from the centre of the view, so a drag of a few tens of pixels stays inside it.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        EditorRule.drag(image, x, y, x + dx, y + dy);
        // Copied because Last_Cursor_BP is the editor's own object, and later moves would change
        // it.
        return new Point(editor.activity.BrushTest.Last_Cursor_BP);
    }

    private static Point cursor(EditorRule editor) {
        return new Point(editor.activity.BrushTest.Last_Cursor_BP);
    }

    /** Counts pixels of the colour (or, with not, of any other colour) in the bitmap's rectangle. */
    private static int count(Bitmap b, boolean not, int color, int left, int top, int right, int bottom) {
        // Clips the rectangle to the bitmap so callers can pass a box that runs off the edge. For
        // example, redAround at (10, 10) with r 30 gives left -20, which is clipped to 0.
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(b.getWidth(), right);
        bottom = Math.min(b.getHeight(), bottom);
        // The stride equals the rectangle width, so pixels holds the rectangle row by row with no
        // gaps.
        int[] pixels = new int[(right - left) * (bottom - top)];
        b.getPixels(pixels, 0, right - left, left, top, right - left, bottom - top);
        int n = 0;
        // When not is false this counts pixels equal to color; when not is true it counts all the
        // other pixels.
        for (int pixel : pixels) if ((pixel == color) != not) n++;
        return n;
    }

    private static int red(int left, int top, int right, int bottom) {
        return count(MainActivity.Working_Bitmap, false, Color.RED, left, top, right, bottom);
    }

    private static int redAround(Point c, int r) {
        // A square of side 2r + 1 centred on c; right and bottom are exclusive, hence the + 1. For
        // example, c (450, 450) with r 40 covers 410 to 490 inclusive on each axis.
        return red(c.x - r, c.y - r, c.x + r + 1, c.y + r + 1);
    }

    /** Closes the shapes panel, undoes the last shape and opens the panel again. */
    private static void freshArea(EditorRule editor) {
        editor.click(R.id.ShapesDone_Button);
        editor.click(R.id.Undo_Button);
        // Undo must leave no red anywhere, so each shape is checked against a clean white picture.
        assertEquals(0, red(0, 0, 900, 900));
        editor.click(R.id.Shapes_Button);
    }

    /** A button of the shapes panel's second row that has no id. */
    private static Button shapesControl(EditorRule editor, int index) {
        View thickness = editor.activity.findViewById(R.id.Line_Thickness_Button);
        // Reaches buttons that have no id by their position among the thickness button's siblings.
        // The indexes depend on the layout's child order: 2 is the style toggle, while 3 and 4
        // change the stroke in the outline test.
        return (Button) ((ViewGroup) thickness.getParent()).getChildAt(index);
    }

    @Test
    public void shapesShowTheirIconsAndEachDrawsItsShapeRoundTheCursor() {
        EditorRule editor = opened();
        editor.click(R.id.Shapes_Button);
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.Shapes_Layout).getVisibility());
        // Moves the cursor up and to the side, as moveCursor's note requires.
        moveCursor(editor, -20, -15);
        // The half-size of the check box: the inner cursor radius plus the stroke, so any shape
        // drawn round the cursor lies inside redAround, stroke included.
        int r = editor.activity.BrushTest.Inner_Cursor_Radius() + MainActivity.ShapeStroke;
        for (int id : SHAPES) {
            ImageButton button = editor.activity.findViewById(id);
            Bitmap icon = ((BitmapDrawable) button.getDrawable()).getBitmap();
            // Each icon must contain red somewhere in its top-left 100 x 100 area (count clips the
            // area to the icon's size), so the icon is drawn in the fill colour.
            assertTrue(button.getTag() + " icon", count(icon, false, Color.RED, 0, 0, 100, 100) > 0);

            // The cursor is read before the click because each shape is drawn round it.
            Point c = cursor(editor);
            clickAndWait(editor, id);
            int drawn = redAround(c, r);
            assertTrue(button.getTag() + " drawn", drawn > 50);
            // All the red in the image must lie in the box, so nothing was drawn anywhere else.
            assertEquals(button.getTag() + " only round the cursor", drawn, red(0, 0, 900, 900));

            freshArea(editor);
        }
    }

    @Test
    public void outlineAndStrokeChangeTheShapesAndSolidFillsThemAgain() {
        EditorRule editor = opened();
        editor.click(R.id.Shapes_Button);
        Button style = shapesControl(editor, 2);
        // The first click on the style toggle switches it from Solid to Outline.
        style.performClick();
        assertEquals("Outline", style.getText().toString());
        Bitmap icon = ((BitmapDrawable) ((ImageButton) editor.activity.findViewById(R.id.Square_Button)).getDrawable()).getBitmap();
        // The outline icon's centre (50, 50) is not red, while (7, 50) near its left edge is.
        assertTrue(icon.getPixel(50, 50) != Color.RED && icon.getPixel(7, 50) == Color.RED);

        Point c = cursor(editor);
        int r = editor.activity.BrushTest.Inner_Cursor_Radius();
        int[] edge = new int[3];
        // Each pass draws an outlined square and counts the non-white pixels on the row through
        // the cursor, from 20 pixels outside the left edge to the centre, which measures the
        // stroke width. It then presses stroke controls: 4 presses on control 4 after the first
        // square, then 8 and 12 presses on control 3.
        for (int i = 0; i < 3; i++) {
            clickAndWait(editor, R.id.Square_Button);
            Bitmap image = MainActivity.Working_Bitmap;
            // In outline style the centre stays white, while the left edge at radius r is painted.
            assertEquals(Color.WHITE, image.getPixel(c.x, c.y));
            assertNotEquals(Color.WHITE, image.getPixel(c.x - r, c.y));
            edge[i] = count(image, true, Color.WHITE, c.x - r - 20, c.y, c.x, c.y + 1);
            for (int k = 0; k < 4 * (i + 1); k++) shapesControl(editor, i == 0 ? 4 : 3).performClick();
            freshArea(editor);
        }
        // Four presses on control 4 must make the stroke wider than the default, and eight presses
        // on control 3 after that must make it narrower than the default.
        assertTrue(edge[0] + " < " + edge[1] + ", " + edge[2], edge[0] < edge[1] && edge[2] < edge[0]);

        style.performClick();
        assertEquals("Solid", style.getText().toString());
        clickAndWait(editor, R.id.Circle_Button);
        // Back in Solid style, a circle fills the cursor point red.
        assertEquals(Color.RED, MainActivity.Working_Bitmap.getPixel(c.x, c.y));
    }

    @Test
    public void lineRunsFromFirstPressToSecondThicknessTogglesAndDoneCloses() {
        EditorRule editor = opened();
        editor.click(R.id.Shapes_Button);
        Point a = cursor(editor);
        // The first press only records the start point; nothing is drawn yet.
        editor.click(R.id.Line2_Button);
        assertEquals(0, red(0, 0, 900, 900));
        Point b = moveCursor(editor, -30, 0);
        // The drag must move the cursor more than 60 image pixels to the left of a, so the line is
        // long enough to measure at its middle.
        assertTrue(a.x - b.x > 60);
        clickAndWait(editor, R.id.Line2_Button);
        int mid = (a.x + b.x) / 2;
        // All the red lies in the box spanning both ends, so the line runs only between a and b.
        assertEquals(red(0, 0, 900, 900), red(b.x - 20, a.y - 20, a.x + 20, a.y + 20));
        // A one-pixel column at the midpoint, 40 rows tall, measures the thick line's width; both
        // ends must also have red close to them.
        int thick = red(mid, a.y - 20, mid + 1, a.y + 20);
        assertTrue(thick > 10 && red(a.x - 5, a.y - 5, a.x, a.y + 5) > 0 && red(b.x, b.y - 5, b.x + 5, b.y + 5) > 0);

        editor.click(R.id.Line_Thickness_Button);
        assertEquals("Thin", ((Button) editor.activity.findViewById(R.id.Line_Thickness_Button)).getText().toString());
        // Moves the cursor up so the thin line is drawn on rows away from the thick one, then
        // draws it back to the right from c.
        Point c = moveCursor(editor, 0, -20);
        editor.click(R.id.Line2_Button);
        moveCursor(editor, 30, 0);
        clickAndWait(editor, R.id.Line2_Button);
        int thin = red(mid, c.y - 20, mid + 1, c.y + 20);
        // The thin line is measured in the same column at its own rows and must be narrower than
        // the thick one, but not empty.
        assertTrue(thin + " < " + thick, thin > 0 && thin < thick);

        editor.click(R.id.ShapesDone_Button);
        assertEquals(View.GONE, editor.activity.findViewById(R.id.Shapes_Layout).getVisibility());
        // Done hides the panel and shows the Shapes button again.
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.Shapes_Button).getVisibility());
    }

    /** Taps the text field and types the keys into it. */
    private static void type(EditText field, int... keys) {
        // requestFocus returns true only if the field took focus, which key events need in order
        // to reach it.
        assertTrue(field.requestFocus());
        for (int key : keys) {
            // Sends a down and an up event for each key, as a keyboard does; Enter is sent the
            // same way.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        EditorRule.idle();
    }

    @Test
    public void textIsDrawnAtTheCursorOnEnterAndDoneButNotWhenEmpty() {
        EditorRule editor = opened();
        editor.click(R.id.InsertText_Button);
        EditText field = editor.activity.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, field.getVisibility());
        type(field, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I);
        assertEquals("hi", field.getText().toString());
        Point c = cursor(editor);
        // Enter draws the typed text at the cursor. The box checked runs from 60 above the cursor
        // to 20 below it, and 100 to the right.
        andWait(() -> type(field, KeyEvent.KEYCODE_ENTER));
        int drawn = red(c.x, c.y - 60, c.x + 100, c.y + 20);
        assertTrue(drawn > 50);
        assertEquals(drawn, red(0, 0, 900, 900));
        // Enter empties the field but leaves it open for more text.
        assertEquals("", field.getText().toString());
        assertEquals(View.VISIBLE, field.getVisibility());

        // Enter on an empty field draws nothing.
        andWait(() -> type(field, KeyEvent.KEYCODE_ENTER));
        assertEquals(drawn, red(0, 0, 900, 900));

        type(field, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_K);
        Point d = cursor(editor);
        // Red already in the box near d, where the first word may reach, is subtracted so that
        // only the second word is measured.
        int before = red(d.x, d.y - 60, d.x + 100, d.y + 20);
        clickAndWait(editor, R.id.DrawTextDone_Button);
        int all = red(0, 0, 900, 900);
        assertTrue(all - drawn > 50);
        // All the new red lies in the box near d.
        assertEquals(all - drawn, red(d.x, d.y - 60, d.x + 100, d.y + 20) - before);
        assertEquals(View.GONE, field.getVisibility());

        editor.click(R.id.InsertText_Button);
        // Done with an empty field draws nothing but still closes the field.
        clickAndWait(editor, R.id.DrawTextDone_Button);
        assertEquals(all, red(0, 0, 900, 900));
        assertEquals(View.GONE, field.getVisibility());
    }
}
