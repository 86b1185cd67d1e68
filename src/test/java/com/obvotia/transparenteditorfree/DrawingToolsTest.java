/*
 * Tests of the drawing tools on a white 320 x 270 picture with red as the fill colour: brush and
 * pencil strokes along the cursor path, finger painting and zoomed edits in a separate bitmap that
 * is written back or dropped, paint bands, trace border fills and flood fills. The helpers take
 * bitmap coordinates and map them to the view point that shows that pixel under fit-centre
 * scaling. cursorTo drives the touchpad-like cursor until it reaches the target and the cursor
 * timer has copied it to Last_Cursor_X and Last_Cursor_Y. Tools that finish on another thread are
 * awaited through the image view's enabled state or flags such as FloodFill_Done before pixels are
 * read. The cursor timer is cancelled after each test.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Brush, pencil, finger paint, zoomed edit, paint bands, trace border and flood fills. */
@RunWith(RobolectricTestRunner.class)
public class DrawingToolsTest {
    private static final int RED = Color.RED, WHITE = Color.WHITE, BLACK = Color.BLACK;
    /**
     * Set by open, which every test calls first; until then a stays null, which the cleanup method
     * checks for.
     */
    private EditorRule editor;
    private MainActivity a;
    private ImageView image;

    /** Opens a white 320 x 270 picture (black columns x0..x1-1 if given) and fills in red. */
    private void open(int x0, int x1) {
        Bitmap picture = EditorRule.solid(320, 270, WHITE);
        // Columns from x0 up to x1 - 1 become black on every row; equal bounds, as in open(0, 0),
        // leave the picture all white.
        for (int x = x0; x < x1; x++) for (int y = 0; y < 270; y++) picture.setPixel(x, y, BLACK);
        editor = new EditorRule();
        editor.openImage(picture);
        a = editor.activity;
        image = a.findViewById(R.id.ImageView);
        // Set after the new activity opens, so every tool in the test paints red.
        MainActivity.FillColor_Changed_Routine(RED, false, "Red");
    }

    /** The cursor timer outlives the test and would keep writing the static picked colour. */
    @After
    public void stopCursorTimer() {
        // Skips cancelling when a test failed before open assigned the activity.
        if (a != null) a.BrushTest_Task.cancel();
    }

    private static int px(int x, int y) {
        return MainActivity.Working_Bitmap.getPixel(x, y);
    }

    /** The view point (fit-centre) showing the bitmap pixel x, y. */
    private static float[] at(ImageView view, Bitmap bitmap, int x, int y) {
        // The fit-centre scale is the smaller of the two ratios, so the whole bitmap fits; a 640 x
        // 360 view gives s = min(2, 1.333) = 1.333.
        float s = Math.min(view.getWidth() / (float) bitmap.getWidth(), view.getHeight() / (float) bitmap.getHeight());
        // Adds the centring margin to the pixel's centre; with that view the margin is (640 -
        // 426.7) / 2 = 106.7, so pixel 0 maps to x 107.3.
        return new float[] {(view.getWidth() - bitmap.getWidth() * s) / 2 + (x + 0.5f) * s,
                (view.getHeight() - bitmap.getHeight() * s) / 2 + (y + 0.5f) * s};
    }

    /** A finger drag on the image view between two bitmap points. */
    private void drag(int x1, int y1, int x2, int y2) {
        // Both ends are mapped over the current working bitmap, since the drag is given in bitmap
        // pixels.
        float[] p = at(image, MainActivity.Working_Bitmap, x1, y1), q = at(image, MainActivity.Working_Bitmap, x2, y2);
        EditorRule.drag(image, p[0], p[1], q[0], q[1]);
    }

    /**
     * Moves the cursor like a touchpad (sensitivity 1), to within a pixel where the view shows the
     * bitmap smaller, and lets the cursor timer copy it.
     */
    private Point cursorTo(int x, int y) {
        Point c = a.BrushTest.Last_Cursor_BP;
        // Up to three drags from the cursor's point to the target, because rounding where the view
        // shows the bitmap smaller can leave the cursor a pixel short.
        for (int i = 0; i < 3 && !c.equals(x, y); i++) drag(c.x, c.y, x, y);
        assertTrue(c.toString(), Math.abs(c.x - x) <= 1 && Math.abs(c.y - y) <= 1);
        Point now = new Point(c);
        // Waits until the timer has copied the final position, since the tools read Last_Cursor_X
        // and Last_Cursor_Y.
        EditorRule.waitFor(() -> a.Last_Cursor_X == now.x && a.Last_Cursor_Y == now.y);
        return now;
    }

    private static void touch(ImageView view, Bitmap bitmap, int x, int y) {
        float[] p = at(view, bitmap, x, y);
        // Down and up at the same point, a tap with no move between them.
        EditorRule.touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        EditorRule.touch(view, MotionEvent.ACTION_UP, p[0], p[1]);
    }

    @Test
    public void brushAndPencilDrawTheCursorPathUntilPressedAgain() {
        open(0, 0);
        cursorTo(60, 150);
        editor.click(R.id.Brush_Button);
        // The brush is usable once the image view is enabled again.
        EditorRule.waitFor(image::isEnabled);
        int size = a.Brush_Size;
        editor.click(R.id.BrushSize_Increase_Button);
        assertEquals(size + 1, a.Brush_Size);
        editor.click(R.id.BrushSensitive_Decrease_Button);
        Point c = new Point(a.BrushTest.Last_Cursor_BP);
        drag(0, 0, 80, 0); // half speed: the cursor goes 40 to the right
        assertEquals(c.x + 40, a.BrushTest.Last_Cursor_BP.x, 1);
        editor.click(R.id.BrushSensitive_Increase_Button);
        int y = cursorTo(260, 150).y, half = a.Brush_Size * 5; // stroke width Brush_Size * 10
        // The brush line runs along y from x 60 to 260; at x 160 a point 3 inside the half width
        // is red and one 3 outside is white.
        assertEquals(RED, px(160, y));
        assertEquals(RED, px(160, y + half - 3));
        assertEquals(WHITE, px(160, y + half + 3));
        editor.click(R.id.Brush_Button);
        assertFalse(a.Brush_On);
        // The move from 260, 150 to 60, 30 passes its midpoint 160, 90, which stays white because
        // the brush is off.
        y = cursorTo(60, 30).y; // no longer draws
        assertEquals(WHITE, px(160, 90));

        editor.click(R.id.Pencil_Button);
        EditorRule.waitFor(image::isEnabled);
        editor.click(R.id.BrushSize_Increase_Button);
        editor.click(R.id.BrushSize_Increase_Button);
        assertEquals(2, a.Pencil_Size); // stroke width Pencil_Size * 2
        cursorTo(260, y);
        assertEquals(RED, px(160, y));
        // Two pencil steps give width 4, so 5 below the line is still white.
        assertEquals(WHITE, px(160, y + 5));
        editor.click(R.id.Pencil_Button);
        assertFalse(a.Brush_On);
    }

    @Test
    public void fingerPaintsCirclesSwitchRestoresDoneWritesCancelDrops() {
        open(0, 0);
        editor.click(R.id.Finger_Button);
        ImageView view = a.findViewById(R.id.MagnifyEdit_ImageView);
        Bitmap edit = a.MagnifyEdit_bmp;
        int r = a.MagnifyEdit_FingerCursor_Radius;
        editor.click(R.id.MagnifyEdit_Plus_Button);
        assertEquals(r + 1, a.MagnifyEdit_FingerCursor_Radius);
        editor.click(R.id.MagnifyEdit_Minus_Button);
        editor.click(R.id.MagnifyEdit_Minus_Button);
        // One step up and two down leave the radius one below where it started.
        r = a.MagnifyEdit_FingerCursor_Radius;
        float[] p = at(view, edit, 60, 100), q = at(view, edit, 140, 100);
        EditorRule.drag(view, p[0], p[1], q[0], q[1]); // circles at x 60, 80, .. 140
        // The stroke along row 100 reaches r pixels below it, so r - 2 below is red and r + 2
        // below is white.
        assertEquals(RED, edit.getPixel(100, 100 + r - 2));
        assertEquals(WHITE, edit.getPixel(100, 100 + r + 2));
        editor.click(R.id.MagnifyEdit_Switch_Button);
        touch(view, edit, 100, 100);
        // After the switch, a touch puts back the original white instead of painting, and the
        // working picture is still untouched.
        assertEquals(WHITE, edit.getPixel(100, 100));
        assertEquals(WHITE, px(80, 100));
        editor.click(R.id.MagnifyEdit_Done_Button);
        // Done writes the edit back: the stroke at 80, 100 is red, while 100, 100, restored to
        // white, stays white.
        assertEquals(RED, px(80, 100));
        assertEquals(WHITE, px(100, 100));

        editor.click(R.id.Finger_Button);
        touch(view, a.MagnifyEdit_bmp, 200, 200);
        // Cancel drops the edit, so the touched 200, 200 stays white and the main image comes
        // back.
        editor.click(R.id.MagnifyEdit_Cancel_Button);
        assertEquals(WHITE, px(200, 200));
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void zoomedEditPaintsAroundTheCursorAndWritesItBack() {
        open(0, 0);
        Point c = cursorTo(100, 100);
        int[] items = {R.id.action_magnify_edit, R.id.action_magnify_edit_40X40,
                R.id.action_magnify_edit_80X80, R.id.action_magnify_edit_160X160};
        ImageView view = a.findViewById(R.id.MagnifyEdit_ImageView);
        for (int i = 0; i < items.length; i++) {
            // 20 << i gives edges of 20, 40, 80 and 160, one for each menu item.
            int edge = 20 << i;
            editor.menu(items[i]);
            Bitmap part = a.MagnifyEdit_bmp;
            assertEquals(edge, part.getWidth());
            // The cursor sits at the edit's centre edge/2, so a touch edge/4 to the right matches
            // working pixel c.x + edge/4; for edge 80 that is 20 to the right.
            touch(view, part, edge / 2 + edge / 4, edge / 2);
            // Nothing reaches the working picture before the edit is closed.
            assertEquals(WHITE, px(c.x + edge / 4, c.y));
            // The first size is closed by choosing its menu item again, the others by Done.
            if (i == 0) editor.menu(items[i]); else editor.click(R.id.MagnifyEdit_Done_Button);
            int painted = px(c.x + edge / 4, c.y); // a small anti-aliased circle from 40 x 40 on
            assertTrue("edge " + edge, Color.red(painted) == 255 && Color.green(painted) < 64);
        }
    }

    @Test
    public void paintFillsBandsBetweenDownAndUp() {
        open(0, 0);
        // Paint fills the band swept between the finger's down and up rows or columns.
        editor.click(R.id.Paint_Button);
        drag(10, 50, 10, 100); // horizontal: rows 50..99, the whole width
        assertEquals(RED, px(300, 50));
        assertEquals(RED, px(300, 99));
        assertEquals(WHITE, px(300, 110));
        editor.click(R.id.Vertical_Effect_Button);
        drag(200, 200, 250, 200); // columns 200..250, the whole height
        assertEquals(RED, px(200, 5));
        assertEquals(RED, px(249, 265));
        assertEquals(WHITE, px(260, 265));
        editor.click(R.id.Half_Effect_Button);
        drag(100, 150, 100, 180); // left half: rows 150..179 left of x 100
        assertEquals(RED, px(0, 160));
        assertEquals(WHITE, px(150, 160));
        editor.click(R.id.Horizontal_Effect_Button);
        // With this check on, a row's fill stops where it meets the fill colour, so the red
        // vertical band at 200..249 ends it.
        editor.click(R.id.TransparencyCheck_Button);
        drag(100, 205, 100, 215); // each row stops at the fill colour (the vertical band)
        assertEquals(RED, px(0, 210));
        assertEquals(RED, px(150, 210));
        assertEquals(WHITE, px(280, 210));
        editor.click(R.id.Back_Button);
        // Back leaves paint mode and returns to the cursor.
        assertFalse(a.Paint_On);
        assertTrue(a.BrushTest.On);
    }

    /** Drags the cursor down the column x in small steps, waiting for each move's row fill. */
    private void traceDown(int x, int y1, int y2, int filledX) {
        float[] p = at(image, MainActivity.Working_Bitmap, x, y1);
        // One down and then moves of 5 pixels, so each move triggers its own row fill.
        EditorRule.touch(image, MotionEvent.ACTION_DOWN, p[0], p[1]);
        for (int y = y1 + 5; y <= y2; y += 5) {
            float[] q = at(image, MainActivity.Working_Bitmap, x, y);
            EditorRule.touch(image, MotionEvent.ACTION_MOVE, q[0], q[1]);
            int row = a.BrushTest.Last_Cursor_BP.y;
            // The fill for a move can land after the touch returns; waiting for the cursor's row
            // keeps moves from outrunning it.
            EditorRule.waitFor(() -> px(filledX, row) == RED);
        }
        // Lifts at the start point to end the gesture.
        EditorRule.touch(image, MotionEvent.ACTION_UP, p[0], p[1]);
    }

    @Test
    public void traceBorderFillsRowsFromTheCursorToTheBorder() {
        open(148, 153); // a black border at x 148..152
        cursorTo(150, 50);
        editor.menu(R.id.action_traceborder_fill_right);
        // Rows near 70 are filled from the black border at 148..152 to the right edge, while the
        // border stays black and the left side white.
        traceDown(150, 50, 90, 319); // each move fills 10 rows from the cursor
        assertEquals(RED, px(153, 70));
        assertEquals(RED, px(319, 70));
        assertEquals(BLACK, px(150, 70));
        assertEquals(WHITE, px(100, 70));
        editor.click(R.id.TraceBorderDone_Button);
        assertFalse(a.TraceBorder_On);

        cursorTo(150, 130);
        editor.menu(R.id.action_traceborder_fill_left);
        // Fill left from the cursor: columns 0 to 147 turn red on the traced rows, and the right
        // side stays white.
        traceDown(150, 130, 170, 0);
        assertEquals(RED, px(147, 150));
        assertEquals(RED, px(0, 150));
        assertEquals(WHITE, px(200, 150));
        editor.click(R.id.TraceBorderDone_Button);
        assertFalse(a.TraceBorder_On);
    }

    @Test
    public void floodFillFillsTheCursorColourWithinRange() {
        open(200, 210);
        int grey = Color.rgb(235, 235, 235), dark = Color.rgb(150, 150, 150);
        // Grey 235 lies within Color_Range of white and is filled; dark 150 lies outside it and
        // stays as it is.
        MainActivity.Working_Bitmap.setPixel(50, 50, grey);
        MainActivity.Working_Bitmap.setPixel(60, 60, dark);
        cursorTo(100, 100);
        editor.click(R.id.FloodFill_Button);
        EditorRule.waitFor(() -> a.FloodFill_Done && a.BrushTest.On);
        assertEquals(RED, px(100, 100));
        assertEquals(RED, px(50, 50)); // within Color_Range of white
        assertEquals(dark, px(60, 60));
        // The black columns 200..209 bound the white area, so the fill from 100, 100 leaves x 250
        // white.
        assertEquals(WHITE, px(250, 100));

        // A fill colour within range of the area's colour fills the area once and ends.
        int nearRed = Color.rgb(250, 5, 5);
        MainActivity.FillColor_Changed_Routine(nearRed, false, "Near red");
        // Waits until the timer reads red under the cursor, so the next fill starts from the red
        // area.
        EditorRule.waitFor(() -> MainActivity.Pixel_Start == RED);
        editor.click(R.id.FloodFill_Button);
        EditorRule.waitFor(() -> a.FloodFill_Done && a.BrushTest.On);
        assertEquals(nearRed, px(100, 100));
        // Filling with near red replaces the whole red area, including the former grey pixel.
        assertEquals(nearRed, px(50, 50));

        MainActivity.FillColor_Changed_Routine(Color.BLUE, false, "Blue");
        editor.menu(R.id.action_precision_draw);
        cursorTo(250, 100);
        // Precision flood fill from x 250 fills the white area right of the black band in blue and
        // leaves the left side near red.
        editor.click(R.id.Precision_DrawFloodfill_Button);
        EditorRule.waitFor(() -> a.FloodFill_Done);
        assertEquals(Color.BLUE, px(319, 0));
        assertEquals(BLACK, px(205, 100));
        assertEquals(nearRed, px(100, 100));
    }

    @Test
    public void floodFillWithBorderColoursCrossesOtherColours() {
        open(200, 210);
        // A green column at x 100 cuts the white area left of the black band in two.
        for (int y = 0; y < 270; y++) MainActivity.Working_Bitmap.setPixel(100, y, Color.GREEN);
        editor.click(R.id.FloodFill2_Button);
        assertEquals(View.VISIBLE, a.findViewById(R.id.FloodFill_BorderColors_Layout).getVisibility());
        cursorTo(205, 100);
        // The cursor is on black at x 205, so black becomes the border colour.
        editor.click(R.id.BorderColor_Button); // border 1 takes the cursor's colour
        cursorTo(50, 100);
        editor.click(R.id.FloodFill_Action_Button);
        EditorRule.waitFor(() -> a.FloodFill_Done && a.BrushTest.On);
        assertEquals(RED, px(50, 100));
        assertEquals(RED, px(100, 100));
        // With black as the only border, the fill from x 50 crosses the green column and runs on
        // to x 150, then stops at black, leaving x 250 white.
        assertEquals(RED, px(150, 100));
        assertEquals(BLACK, px(205, 100));
        assertEquals(WHITE, px(250, 100));

        editor.click(R.id.FloodFill2_Button);
        // Reopening the border colour screen and pressing Done closes it and ends flood fill mode.
        editor.click(R.id.FloodFill_Done_Button);
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.FloodFill_BorderColors_Layout).getVisibility());
        assertFalse(a.FloodFill_On);
    }
}
