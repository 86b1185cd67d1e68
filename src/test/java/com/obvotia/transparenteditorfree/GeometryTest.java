/*
 * Drives the editor's geometry tools with the clicks, menu items and touches a user would make,
 * then checks the pixels of MainActivity.Working_Bitmap. The tools covered are rotate, flip, three
 * kinds of crop, area copy, precision moves and drawing, lines, rectangles and canvas resizing.
 * Most tests open a gradient in which each pixel's red and green equal its own x and y, so one
 * pixel read after a crop or shift shows which source pixel landed there. Touches are given in
 * bitmap pixels and mapped to view pixels with the fit-centre scale. The cursor moves like a
 * touchpad, so its place is read back from BrushTest.Last_Cursor_BP rather than assumed.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
    /**
     * Set by open, so every helper that reads it needs open to have run first in the test.
     */
    private EditorRule editor;

    /** Pixel (x, y) is rgb(x, y, 0), so any pixel tells where it came from. */
    private static Bitmap gradient(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Color.rgb puts x and y into whole bytes, so the colour names its pixel only while both
        // sides stay within 256; every gradient here is 200 or less.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.rgb(x, y, 0));
        return b;
    }

    private MainActivity open(Bitmap picture) {
        // A fresh EditorRule for each opened picture; its constructor also stops the cursor timer
        // of the editor made before.
        editor = new EditorRule();
        editor.openImage(picture);
        return editor.activity;
    }

    private ImageView image() { return editor.activity.findViewById(R.id.ImageView); }

    /** The view point at the centre of bitmap pixel (x, y), fit-centre. */
    private float[] viewPoint(int x, int y) {
        ImageView v = image();
        Bitmap b = MainActivity.Working_Bitmap;
        float s = Math.min((float) v.getWidth() / b.getWidth(), (float) v.getHeight() / b.getHeight());
        // Adds the letterbox margin to the scaled pixel centre; for a 1000 by 800 view showing 200
        // by 200, s = min(5, 4) = 4, so pixel x 10 maps to (1000 - 800) / 2 + 10.5 * 4 = 142.
        return new float[] {(v.getWidth() - b.getWidth() * s) / 2 + (x + 0.5f) * s,
                (v.getHeight() - b.getHeight() * s) / 2 + (y + 0.5f) * s};
    }

    /** Drags a finger from bitmap point (x1, y1) to (x2, y2) on the image view. */
    private void dragBitmap(int x1, int y1, int x2, int y2) {
        float[] a = viewPoint(x1, y1), b = viewPoint(x2, y2);
        EditorRule.touch(image(), MotionEvent.ACTION_DOWN, a[0], a[1]);
        EditorRule.touch(image(), MotionEvent.ACTION_MOVE, a[0], a[1]);
        EditorRule.touch(image(), MotionEvent.ACTION_MOVE, b[0], b[1]);
        EditorRule.touch(image(), MotionEvent.ACTION_UP, b[0], b[1]);
    }

    /** Moves the cursor like a touchpad by (dx, dy) bitmap pixels and returns where it is. */
    private Point moveCursor(int dx, int dy) {
        Bitmap b = MainActivity.Working_Bitmap;
        // Starts half the move before the centre, so the finger stays on the picture; on a 200
        // wide picture dx 30 runs x from 85 to 115, and dy -20 runs y from 110 to 90.
        int x = b.getWidth() / 2 - dx / 2, y = b.getHeight() / 2 - dy / 2;
        dragBitmap(x, y, x + dx, y + dy);
        // Copied, so later moves do not change the point already returned.
        return new Point(editor.activity.BrushTest.Last_Cursor_BP);
    }

    /** Clicks a view once the user can see it. */
    private void tap(int id) {
        // The banner ad hides the tool panels for 2 s of every 25 s (of the clock waitFor advances).
        EditorRule.waitFor(editor.activity.findViewById(id)::isShown);
        editor.click(id);
    }

    /** Clicks the button of this panel that shows the text, as the user sees it. */
    private static void press(View panel, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text contains the given words, case ignored; the first one found is
        // pressed, so the words must single out one button of the panel.
        panel.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        EditorRule.waitFor(found.get(0)::isShown);
        assertTrue(found.get(0).performClick());
        EditorRule.idle();
    }

    private void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog gives the last dialog created, so it must still be on screen for
        // its button to mean anything.
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        EditorRule.idle();
    }

    /** Asserts the image's size and returns it. */
    private static Bitmap sized(Bitmap b, int w, int h) {
        // Both sides are compared as one "WxH" string, so a failure shows the whole size at once.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        return b;
    }

    private static Bitmap sized(int w, int h) {
        return sized(MainActivity.Working_Bitmap, w, h);
    }

    private Bitmap waitForCopy() {
        // Both the static copy flag and the re-enabled image view must settle before the copy is
        // read back.
        EditorRule.waitFor(() -> !MainActivity.Copying_And_Saving_Bitmap_Area && image().isEnabled());
        assertTrue(editor.activity.Copy_Image_Saved_On_File);
        // The copy is stored apart and fetched by its id through getBitmap.
        return editor.activity.getBitmap(editor.activity.Copy_Bitmap_ID);
    }

    @Test
    public void rotateAndFlips() {
        Bitmap marked = EditorRule.solid(60, 40, Color.WHITE);
        // A red mark in the top-left corner of a 60 by 40 picture follows each turn and flip.
        marked.setPixel(0, 0, Color.RED);
        open(marked);
        tap(R.id.Rotate90_Button);
        // A clockwise quarter turn takes the top-left corner to the top-right, so the mark is at
        // (39, 0) of the 40 by 60 result.
        assertEquals(Color.RED, sized(40, 60).getPixel(39, 0));
        tap(R.id.FlipHorizontal_Button);
        // A horizontal flip sends column 39 to column 0.
        assertEquals(Color.RED, sized(40, 60).getPixel(0, 0));
        tap(R.id.FlipVertical_Button);
        // A vertical flip sends row 0 to row 59 of the 60 rows.
        assertEquals(Color.RED, sized(40, 60).getPixel(0, 59));
    }

    @Test
    public void instantCropKeepsSquareUnderCursor() {
        MainActivity a = open(gradient(200, 200));
        Point c = moveCursor(30, -20);
        int r = a.BrushTest.Inner_Cursor_Radius();
        tap(R.id.InstantCrop_Button);
        // The crop is the 2r square centred on the cursor, so its top-left pixel came from (c.x -
        // r, c.y - r), which the gradient colours rgb(c.x - r, c.y - r, 0).
        assertEquals(Color.rgb(c.x - r, c.y - r, 0), sized(2 * r, 2 * r).getPixel(0, 0));
        assertTrue(image().isEnabled());
    }

    @Test
    public void barCropCopiesCropsAndCancels() {
        MainActivity a = open(gradient(200, 200));
        tap(R.id.Crop_Button);
        dragBitmap(10, 100, 40, 100);   // left bar, half width 6
        Bitmap shown = ((BitmapDrawable) image().getDrawable()).getBitmap();
        // The view shows a preview bitmap with the bars drawn on it; three pixels inside the bar
        // from its x must be red.
        assertEquals(Color.RED, shown.getPixel(a.Crop.LeftBar_X + 3, 100)); // the moved bar shows
        dragBitmap(100, 190, 100, 150); // bottom bar
        // Columns from the left bar's inner edge to the last; rows from the first to above the
        // bottom bar's inner edge.
        int left = a.Crop.LeftBar_X + 6 - 1, w = 200 - left, h = a.Crop.BottomBar_Y - 6 - 1;
        // For example, LeftBar_X 40 gives left 45 and w 155, and BottomBar_Y 150 gives h 143; the
        // label must show exactly these numbers.
        assertEquals("Dimensions: " + w + " : " + h,
                ((TextView) a.findViewById(R.id.CropDimensions_TextView)).getText().toString());

        tap(R.id.CropCopy_Button);
        // The copy has the crop's size, and its corners came from gradient pixels (left, 0) and
        // (199, h - 1).
        Bitmap copy = sized(waitForCopy(), w, h);
        assertEquals(Color.rgb(left, 0, 0), copy.getPixel(0, 0));
        assertEquals(Color.rgb(199, h - 1, 0), copy.getPixel(w - 1, h - 1));

        tap(R.id.CropDone_Button);
        // Done then crops the working picture itself to the very pixels the copy holds.
        assertTrue(copy.sameAs(sized(w, h)));

        // With no bar moved Done keeps the whole picture.
        tap(R.id.Crop_Button);
        tap(R.id.CropDone_Button);
        // With no bar moved, the picture stays w by h and its top-left still came from (left, 0)
        // of the first gradient.
        assertEquals(Color.rgb(left, 0, 0), sized(w, h).getPixel(0, 0));

        tap(R.id.Crop_Button);
        // This drag would move the left bar, but Cancel must drop it, keep the size and turn crop
        // mode off.
        dragBitmap(w / 20, h / 2, w / 2, h / 2);
        tap(R.id.CropCancel_Button);
        sized(w, h);
        assertFalse(a.Crop.On);
        assertEquals(View.GONE, a.findViewById(R.id.CropCancel_Button).getVisibility());
    }

    @Test
    public void precisionCropTrimsByStepAndAsksAgain() {
        MainActivity a = open(gradient(100, 80));
        tap(R.id.PrecisionCrop_Button);
        EditorRule.waitFor(() -> a.findViewById(R.id.PrecisionDone_Button).isEnabled());
        SeekBar bar = a.findViewById(R.id.CursorSize_seekBar);
        assertTrue(bar.isShown());
        bar.setProgress(4); // as a drag on the bar sets it
        editor.menu(R.id.action_precision_pixel_increase);
        // With the bar at 4, one press of the increase item gives a step of 5.
        assertEquals(5, a.Brush_Precision);
        tap(R.id.Precision_LeftArrow_Button);
        tap(R.id.Precision_UpArrow_Button);
        tap(R.id.PrecisionDone_Button);
        // The left and up arrows each trim one step of 5, so 100 by 80 becomes 95 by 75 and its
        // top-left came from (5, 5).
        assertEquals(Color.rgb(5, 5, 0), sized(95, 75).getPixel(0, 0));

        // After Done a dialog asks whether to go on; the positive answer keeps precision cropping
        // on.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.Precision_Cropping);
        editor.menu(R.id.action_precision_pixel_decrease);
        // The decrease item brings the step back to 4, so the right arrow trims 4 columns: 95 - 4
        // = 91, and the height stays 75.
        tap(R.id.Precision_RightArrow_Button);
        tap(R.id.PrecisionDone_Button);
        sized(91, 75);
        // The negative answer ends precision cropping and brings the main tools back.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.Precision_Cropping);
        assertTrue(a.findViewById(R.id.Rotate90_Button).isShown());
    }

    @Test
    public void precisionImageMoveShiftsPictureInsideFrame() {
        MainActivity a = open(gradient(100, 80));
        editor.menu(R.id.action_precision_image_move);
        EditorRule.waitFor(() -> a.findViewById(R.id.PrecisionDone_Button).isEnabled());
        tap(R.id.Precision_RightArrow_Button);
        tap(R.id.Precision_RightArrow_Button);
        tap(R.id.Precision_DownArrow_Button);
        tap(R.id.PrecisionDone_Button);
        // Two right arrows and one down arrow shift the picture by (2, 1) inside an unchanged
        // frame; the vacated columns are transparent and the bottom-right corner holds gradient
        // pixel (97, 78).
        Bitmap b = sized(100, 80);
        assertEquals(Color.TRANSPARENT, b.getPixel(1, 40));
        assertEquals(Color.BLACK, b.getPixel(2, 1)); // was (0, 0)
        assertEquals(Color.rgb(97, 78, 0), b.getPixel(99, 79));
        assertFalse(a.Precision_Cropping);
        assertFalse(a.findViewById(R.id.PrecisionDone_Button).isShown());

        // A later session ended with no arrow keeps the picture as it now is.
        tap(R.id.Rotate90_Button);
        editor.menu(R.id.action_precision_image_move);
        EditorRule.waitFor(() -> a.findViewById(R.id.PrecisionDone_Button).isEnabled());
        tap(R.id.PrecisionDone_Button);
        // Done with no arrows keeps the rotated picture, whose black pixel moved from (2, 1) to
        // (79 - 1, 2) = (78, 2) in the clockwise quarter turn.
        assertEquals(Color.BLACK, sized(80, 100).getPixel(78, 2));
    }

    @Test
    public void lineAndRectangleDrawInFillColour() {
        MainActivity a = open(EditorRule.solid(200, 200, Color.WHITE));
        // Sets the fill through the static routine directly, with no colour screen.
        MainActivity.FillColor_Changed_Routine(Color.BLUE, false, "Blue");
        tap(R.id.Line_Button);
        Point start = new Point(a.BrushTest.Last_Cursor_BP);
        // The line runs from the start point to the cursor after a move of 60 to the right; its
        // middle column is checked.
        int midX = (start.x + moveCursor(60, 0).x) / 2;
        tap(R.id.Precision_Draw_Button); // 10 wide
        Bitmap b = MainActivity.Working_Bitmap;
        // A 10-wide line centred on the start row covers 4 rows below it but not 7.
        assertEquals(Color.BLUE, b.getPixel(midX, start.y + 4));
        assertEquals(Color.WHITE, b.getPixel(midX, start.y + 7));
        tap(R.id.PrecisionDone_Button);

        tap(R.id.Rectangle_Button);
        tap(R.id.Precision_DrawRect_StyleValue_Button);
        // One tap on the style value turns it to "2".
        assertEquals("2", ((TextView) a.findViewById(R.id.Precision_DrawRect_StyleValue_Button)).getText());
        Point corner = moveCursor(-80, 60);
        tap(R.id.PrecisionDone_Button); // outline, 20 wide
        // Halfway up the 60-pixel side, the left side of the outline reaches 9 pixels right of the
        // corner, but not 11.
        assertEquals(Color.BLUE, b.getPixel(corner.x + 9, corner.y - 30));
        assertEquals(Color.WHITE, b.getPixel(corner.x + 11, corner.y - 30));

        tap(R.id.Rectangle_Button);
        tap(R.id.Precision_DrawRect_Style_Button);
        Point c2 = moveCursor(30, 30);
        tap(R.id.Precision_Draw_Button); // filled
        // The Style button switches to a filled rectangle, so its centre, 15 back from the 30 by
        // 30 corner, is blue.
        assertEquals(Color.BLUE, b.getPixel(c2.x - 15, c2.y - 15));
        tap(R.id.PrecisionDone_Button);
        assertEquals(View.GONE, a.findViewById(R.id.PrecisionMoving_Layout).getVisibility());
    }

    @Test
    public void copyAreaAndCropAreaTakeTheRectangle() {
        MainActivity a = open(gradient(200, 200));
        tap(R.id.RectangleCopy_Button);
        Point p1 = new Point(a.BrushTest.Last_Cursor_BP);
        Point p2 = moveCursor(-40, -30);
        tap(R.id.PrecisionDone_Button);
        // The copy spans from the moved cursor p2 to the start p1, so its size is their difference
        // and its top-left came from p2.
        assertEquals(Color.rgb(p2.x, p2.y, 0), sized(waitForCopy(), p1.x - p2.x, p1.y - p2.y).getPixel(0, 0));

        tap(R.id.RectangleCrop_Button);
        moveCursor(50, 40);
        tap(R.id.Rect_Cancel_Button);
        // Cancel leaves the picture uncropped and hides the moving panel.
        sized(200, 200);
        assertEquals(View.GONE, a.findViewById(R.id.PrecisionMoving_Layout).getVisibility());

        tap(R.id.RectangleCrop_Button);
        Point q1 = new Point(a.BrushTest.Last_Cursor_BP);
        Point q2 = moveCursor(50, 40);
        tap(R.id.PrecisionDone_Button);
        // The crop runs from the start q1 to the moved cursor q2, so its top-left came from q1.
        assertEquals(Color.rgb(q1.x, q1.y, 0), sized(q2.x - q1.x, q2.y - q1.y).getPixel(0, 0));
        assertTrue(image().isEnabled());
    }

    @Test
    public void precisionPixelAndLineDrawAsArrowsMove() {
        MainActivity a = open(EditorRule.solid(200, 200, Color.WHITE));
        MainActivity.FillColor_Changed_Routine(Color.RED, false, "Red");
        editor.menu(R.id.action_precision_draw);
        Point c = new Point(a.BrushTest.Last_Cursor_BP);
        tap(R.id.Precision_Draw_Button);
        tap(R.id.Precision_RightArrow_Button);
        tap(R.id.Precision_RightArrow_Button);
        Bitmap b = MainActivity.Working_Bitmap;
        // Draw colours the cursor pixel and each right arrow paints as it moves, so columns c.x to
        // c.x + 2 turn red and c.x + 3 stays white.
        assertEquals(Color.RED, b.getPixel(c.x, c.y));
        assertEquals(Color.RED, b.getPixel(c.x + 2, c.y));
        assertEquals(Color.WHITE, b.getPixel(c.x + 3, c.y));
        tap(R.id.Precision_TextView);
        // Tapping the precision label shows the current step as a toast.
        assertEquals("1 pixel(s) at a time.", ShadowToast.getTextOfLatestToast());
        tap(R.id.PrecisionDone_Button);

        editor.menu(R.id.action_precision_drawline);
        c = new Point(a.BrushTest.Last_Cursor_BP);
        int r = a.BrushTest.Inner_Cursor_Radius();
        tap(R.id.Precision_DrawLine_Button);
        // One tap turns the line mode to "L1".
        assertEquals("L1", ((TextView) a.findViewById(R.id.Precision_DrawLine_Button)).getText());
        tap(R.id.Precision_Draw_Button);
        tap(R.id.Precision_DownArrow_Button);
        // In L1 the down arrow draws r pixels to the left of the cursor, from c.x - r to c.x - 1,
        // on the row it moved to; c.x - r - 2 stays white.
        assertEquals(Color.RED, b.getPixel(c.x - r, c.y + 1));
        assertEquals(Color.RED, b.getPixel(c.x - 1, c.y + 1));
        assertEquals(Color.WHITE, b.getPixel(c.x - r - 2, c.y + 1));

        // Near an edge the line stops at the picture's edge.
        tap(R.id.Precision_Draw_Button);
        // Moves the cursor so that its x lands on 1, one pixel from the left edge.
        Point edge = moveCursor(1 - c.x, 20);
        tap(R.id.Precision_Draw_Button); // L1 from x 1
        // The line reaches column 0 and stops at the picture's edge.
        assertEquals(Color.RED, b.getPixel(0, edge.y));
        tap(R.id.Precision_Draw_Button);
        // Three more taps step the mode from L1 to R1.
        for (int i = 0; i < 3; i++) tap(R.id.Precision_DrawLine_Button);
        assertEquals("R1", ((TextView) a.findViewById(R.id.Precision_DrawLine_Button)).getText());
        edge = moveCursor(197 - edge.x, 20);
        tap(R.id.Precision_Draw_Button); // R1 from x 197
        // From x 197, the line reaches the last column, 199.
        assertEquals(Color.RED, b.getPixel(199, edge.y));
        tap(R.id.PrecisionDone_Button);
    }

    @Test
    public void changeDimensionsPadsOrCutsTheCanvas() {
        MainActivity a = open(gradient(100, 80));
        editor.menu(R.id.action_change_dimensions);
        View panel = a.findViewById(R.id.Dimensions_Layout);
        TextView width = a.findViewById(R.id.changeWidth_editText), height = a.findViewById(R.id.changeHeight_editText);
        // The fields start filled with the current size.
        assertEquals("100x80", width.getText() + "x" + height.getText());
        width.setText("120");
        height.setText("50");
        press(panel, "Preview");
        ImageView preview = a.findViewById(R.id.Dimensions_ImageView);
        // Preview shows the new 120 by 50 canvas before anything is applied.
        sized(((BitmapDrawable) preview.getDrawable()).getBitmap(), 120, 50);

        press(panel, "Apply");
        // Moves the main looper's clock on 10 ms, so work posted with that short delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Bitmap b = sized(120, 50);
        // Pixels keep their place: (99, 49) is still the gradient's own, so the picture is cut at
        // the bottom and padded on the right with transparent pixels.
        assertEquals(Color.rgb(99, 49, 0), b.getPixel(99, 49));
        assertEquals(Color.TRANSPARENT, b.getPixel(110, 10));
        assertEquals(View.GONE, panel.getVisibility());

        editor.menu(R.id.action_change_dimensions);
        // Cancel hides the panel and leaves the size as it was.
        press(panel, "Cancel");
        assertEquals(View.GONE, panel.getVisibility());
        sized(120, 50);
    }
}
