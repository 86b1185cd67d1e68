/*
 * Robolectric tests that drive MainActivity through an EditorRule: each test opens a bitmap,
 * clicks buttons, menu items or collage texts, answers the gallery pick, and then reads pixels of
 * the static MainActivity.Working_Bitmap. They cover four features: copying the square under the
 * cursor and pasting it once or tiled, pasting a picked image moved and resized, choosing a
 * background, and collage growth and cancelling. Several of these steps finish on another thread.
 * The tests therefore poll with EditorRule.waitFor, until the image view or the paste button is
 * enabled again, before they drag or read pixels.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyPasteTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own rule; field
     * initializers run in order, so the rule's activity exists when image is looked up.
     */
    private final EditorRule editor = new EditorRule();
    private final ImageView image = editor.activity.findViewById(R.id.ImageView);

    /** Red picture with a green square around its centre. */
    private static Bitmap redWithGreenCentre() {
        Bitmap bitmap = EditorRule.solid(300, 300, Color.RED);
        // Covers x and y 130 to 169, a 40-pixel square whose centre pixel 150, 150 is where the
        // first test puts the cursor.
        for (int x = 130; x < 170; x++) for (int y = 130; y < 170; y++) bitmap.setPixel(x, y, Color.GREEN);
        return bitmap;
    }

    private void moveCursorTo(int x, int y) {
        // The drag is the difference between target and cursor, so it moves the cursor one bitmap
        // pixel per drag pixel; from 150 to 230 it drags by 80.
        Point cursor = editor.activity.BrushTest.Last_Cursor_BP;
        editor.dragBy(x - cursor.x, y - cursor.y);
    }

    private void clickText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view under the collage layout whose text contains the given string and
        // clicks the first; if nothing matches, get(0) throws.
        editor.activity.findViewById(R.id.Collage_Layout).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        EditorRule.idle();
    }

    private void pasteDone() {
        editor.click(R.id.PasteDone_Button);
        // Polls until the button reads enabled, so the pixel reads that follow see the finished
        // paste.
        EditorRule.waitFor(() -> editor.activity.findViewById(R.id.PasteDone_Button).isEnabled());
    }

    private static int pixel(int x, int y) {
        // Reads the static bitmap the activity edits, so it reflects whatever the last operation
        // wrote into it.
        return MainActivity.Working_Bitmap.getPixel(x, y);
    }

    @Test
    public void copiesCursorSquareThenPastesItAtCursorAndTiles() {
        editor.openImage(redWithGreenCentre());
        // Puts the cursor on the centre of the green square, so the copied square is green.
        moveCursorTo(150, 150);
        editor.click(R.id.CopyCursor_Button);
        // The worker clears the flag, then posts the view's enabling: a drag before that is lost.
        EditorRule.waitFor(() -> !MainActivity.Copying_And_Saving_Bitmap_Area && image.isEnabled());

        // 80 pixels to the right, onto red, so the pasted square can be told apart from the
        // original at 130..169.
        moveCursorTo(230, 150);
        Point cursor = editor.activity.BrushTest.Last_Cursor_BP;
        editor.click(R.id.PasteCursor_Button);
        EditorRule.waitFor(() -> image.isEnabled());
        int r = editor.activity.BrushTest.Inner_Cursor_Radius(), x = cursor.x, y = cursor.y;
        // Green is checked just inside two opposite corners of the pasted square, one and two
        // pixels in from the inner radius, and red just outside its left edge; 50, 50 lies far
        // from both squares and is still red.
        assertEquals(Color.GREEN, pixel(x - r + 1, y - r + 1));
        assertEquals(Color.GREEN, pixel(x + r - 2, y + r - 2));
        assertEquals(Color.RED, pixel(x - r - 2, y));
        assertEquals(Color.RED, pixel(50, 50));

        // Tiling repeats the copied green square over the picture, so even 50, 50 and the far
        // corner 299, 299 become green.
        editor.click(R.id.PasteCursorTile_Button);
        assertEquals(Color.GREEN, pixel(50, 50));
        assertEquals(Color.GREEN, pixel(299, 299));
    }

    @Test
    public void pastesGalleryImageMovedAndResized() {
        editor.openImage(EditorRule.solid(300, 300, Color.RED));
        editor.click(R.id.Paste_Button);
        editor.answerPick(EditorRule.solid(60, 60, Color.BLUE));
        editor.dragBy(100, 50);
        // Each click moves the size by 5% of the picked 60 pixels: 63, then 60, then 57.
        editor.click(R.id.PasteIncrease_Button);
        editor.click(R.id.PasteDecrease_Button);
        editor.click(R.id.PasteDecrease_Button);
        assertEquals(57, editor.activity.Paste.From_Bitmap.getWidth());
        // Twenty more steps down would go past zero, but the width stops at 6.
        for (int i = 0; i < 20; i++) editor.click(R.id.PasteDecrease_Button);
        assertEquals(6, editor.activity.Paste.From_Bitmap.getWidth()); // 10 %, the slider's least
        ((SeekBar) editor.activity.findViewById(R.id.PasteSize_seekBar)).setProgress(50);
        // The slider at 50 makes the pasted image 30 x 30.
        pasteDone();

        Point at = editor.activity.Paste.Last_Cursor_BP;
        // Allows two pixels either way of 101, 51, for rounding between view and bitmap
        // coordinates in the drag.
        assertTrue(Math.abs(at.x - 101) <= 2 && Math.abs(at.y - 51) <= 2);
        assertEquals(Color.BLUE, pixel(at.x, at.y));
        // A 30-pixel image covers offsets 0 to 29 from its corner; offset 30 on either axis, and
        // the pixel left of the corner, are still the red picture.
        assertEquals(Color.BLUE, pixel(at.x + 29, at.y + 29));
        assertEquals(Color.RED, pixel(at.x + 30, at.y + 29));
        assertEquals(Color.RED, pixel(at.x + 29, at.y + 30));
        assertEquals(Color.RED, pixel(at.x - 1, at.y));
        assertEquals(View.GONE, editor.activity.findViewById(R.id.Paste_Layout).getVisibility());
    }

    @Test
    public void choosesBackgroundAndKeepsWholeOrPortion() {
        Bitmap half = EditorRule.solid(100, 100, Color.TRANSPARENT);
        // The left half stays transparent and the right half is blue, so the background can show
        // only through the left half.
        for (int x = 50; x < 100; x++) for (int y = 0; y < 100; y++) half.setPixel(x, y, Color.BLUE);
        editor.openImage(half);
        editor.click(R.id.ChooseBackground_Button);
        editor.answerPick(EditorRule.solid(300, 200, Color.RED));
        editor.dragBy(40, 0);
        pasteDone();

        ImageView portion = editor.activity.findViewById(R.id.Preview2_ImageView);
        Bitmap kept = ((BitmapDrawable) portion.getDrawable()).getBitmap();
        // The kept portion has the picture's own width of 100: red shows through the transparent
        // half and the blue half stays on top.
        assertEquals(100, kept.getWidth());
        assertEquals(Color.RED, kept.getPixel(20, 50));
        assertEquals(Color.BLUE, kept.getPixel(80, 50));

        editor.click(R.id.Preview_ImageView);
        // 150 is the 300 x 200 background scaled to the picture's height of 100, and the picture's
        // blue columns are placed inside it.
        assertEquals(150, MainActivity.Working_Bitmap.getWidth());
        assertEquals(Color.RED, pixel(20, 50));
        assertEquals(Color.RED, pixel(80, 50));
        assertEquals(Color.BLUE, pixel(100, 50));
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void backgroundAsWideAsThePictureAndTallerKeepsItsShape() {
        editor.openImage(EditorRule.solid(100, 100, Color.BLUE));
        editor.click(R.id.ChooseBackground_Button);
        editor.answerPick(EditorRule.solid(100, 200, Color.RED));
        pasteDone();
        editor.click(R.id.Preview_ImageView);
        // The background already has the picture's width of 100, so it keeps its shape at 100 x
        // 200 instead of being cut to 100 x 100.
        assertEquals(200, MainActivity.Working_Bitmap.getHeight());
    }

    private void collage(String side, Bitmap picked) {
        // Opens the collage menu, chooses the side by its button text, answers the gallery pick
        // and waits for the paste to finish.
        editor.menu(R.id.action_collage);
        clickText(side);
        editor.answerPick(picked);
        pasteDone();
    }

    @Test
    public void collageGrowsCanvasOnEachSideWithPickedImage() {
        editor.openImage(EditorRule.solid(100, 100, Color.RED));
        collage("Add right", EditorRule.solid(40, 100, Color.BLUE));
        // 100 + 40 = 140, with the old picture ending at x 99 and the added one starting at x 100.
        assertEquals(140, MainActivity.Working_Bitmap.getWidth());
        assertEquals(Color.RED, pixel(99, 50));
        assertEquals(Color.BLUE, pixel(100, 50));

        collage("Add bottom", EditorRule.solid(140, 20, Color.GREEN));
        // 100 + 20 = 120 rows, with the boundary between rows 99 and 100.
        assertEquals(120, MainActivity.Working_Bitmap.getHeight());
        assertEquals(Color.RED, pixel(50, 99));
        assertEquals(Color.GREEN, pixel(50, 100));

        collage("Add left", EditorRule.solid(30, 120, Color.YELLOW));
        // 140 + 30 = 170; adding on the left shifts the old picture 30 to the right, so its red
        // starts at x 30.
        assertEquals(170, MainActivity.Working_Bitmap.getWidth());
        assertEquals(Color.YELLOW, pixel(29, 50));
        assertEquals(Color.RED, pixel(30, 50));

        editor.menu(R.id.action_collage);
        editor.click(R.id.collage_half_radioButton);
        // At half size the 170 x 40 picture is added as 85 x 20: height grows 120 + 20 = 140, cyan
        // ends at 84, 19, the rest of the new strip is transparent, and the old red top row moves
        // to y 20.
        clickText("Add top");
        editor.answerPick(EditorRule.solid(170, 40, Color.CYAN));
        pasteDone();
        assertEquals(170, MainActivity.Working_Bitmap.getWidth());
        assertEquals(140, MainActivity.Working_Bitmap.getHeight());
        assertEquals(Color.CYAN, pixel(84, 19));
        assertEquals(Color.TRANSPARENT, pixel(85, 10));
        assertEquals(Color.RED, pixel(40, 20));
    }

    @Test
    public void collageCancelAndCancelledPickLeaveNextOpenOrdinary() {
        editor.openImage(EditorRule.solid(100, 100, Color.RED));
        editor.menu(R.id.action_collage);
        clickText("Cancel");
        assertEquals(View.GONE, editor.activity.findViewById(R.id.Collage_Layout).getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());

        editor.menu(R.id.action_collage);
        clickText("Add right");
        // Answers the gallery intent that Add right started with RESULT_CANCELED and no data, so
        // nothing is pasted and the paste controls stay hidden.
        shadowOf(editor.activity).receiveResult(
                shadowOf(editor.activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        EditorRule.idle();
        assertEquals(View.GONE, editor.activity.findViewById(R.id.PasteSize_seekBar).getVisibility());

        // After the cancelled pick, a plain open must take the new 50 x 60 picture as it is, with
        // paste mode off.
        editor.openImage(EditorRule.solid(50, 60, Color.BLUE));
        assertEquals(50, MainActivity.Working_Bitmap.getWidth());
        assertEquals(60, MainActivity.Working_Bitmap.getHeight());
        assertFalse(editor.activity.Paste.On);
    }
}
