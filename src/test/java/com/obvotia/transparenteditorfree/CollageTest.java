package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /** Opens the collage screen from MainActivity's menu on a new picture. */
    private static ActivityController<CollageActivity> openCollage(EditorRule editor, Bitmap picture) {
        editor.openImage(picture);
        editor.menu(R.id.action_collage2);
        Intent started = shadowOf(editor.activity).getNextStartedActivity();
        ActivityController<CollageActivity> collage = Robolectric.buildActivity(CollageActivity.class, started).setup();
        editor.leave();
        return collage;
    }

    /** Clicks a view and returns the screen it started, as the host would. */
    private static <T extends Activity> T start(Activity from, int id, Class<T> screen) {
        assertTrue(from.findViewById(id).performClick());
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Clicks a slot's Pick button and answers the gallery pick as the host would. */
    private static void pick(Activity collage, int id, Bitmap picture) {
        assertTrue(collage.findViewById(id).performClick());
        EditorRule.answerPick(collage, picture);
    }

    /**
     * Done or Cancel on the collage screen; the host brings the editor back and destroys the
     * finished screen. Returns the editor's image.
     */
    private static Bitmap close(EditorRule editor, ActivityController<CollageActivity> collage, int id) {
        assertTrue(collage.get().findViewById(id).performClick());
        assertTrue(collage.get().isFinishing());
        collage.pause();
        shown = editor.comeBack();
        collage.stop().destroy();
        assertFalse(MainActivity.Collage.Special_Collage_On);
        return MainActivity.CBitmap;
    }

    /** What the editor's image view showed once it came back. */
    private static Bitmap shown;

    @Test
    public void collageReplacesMainImageInBothOrientationsAndUndoBringsItBack() {
        EditorRule editor = new EditorRule();
        // Wider than tall: cells of 100 x 150 side by side; slot 1 is the image itself.
        ActivityController<CollageActivity> collage = openCollage(editor, EditorRule.solid(300, 150, Color.YELLOW));
        pick(collage.get(), R.id.Pick2_Button, EditorRule.solid(40, 40, Color.RED));
        pick(collage.get(), R.id.Pick3_Button, EditorRule.solid(40, 40, Color.BLUE));
        Bitmap result = close(editor, collage, R.id.CollageDone_Button);
        assertEquals(300, result.getWidth());
        assertEquals(150, result.getHeight());
        assertEquals(Color.YELLOW, result.getPixel(50, 70));      // 100 x 50 at y 50..100
        assertEquals(Color.TRANSPARENT, result.getPixel(50, 20));
        assertEquals(Color.RED, result.getPixel(150, 30));        // 100 x 100 at y 25..125
        assertEquals(Color.BLUE, result.getPixel(250, 120));
        // The editor shows the collage after the cursor timer has ticked, and the cursor picks
        // its colours.
        assertEquals("300x150", shown.getWidth() + "x" + shown.getHeight());
        assertEquals(Color.YELLOW, shown.getPixel(50, 70));
        assertEquals(Color.BLUE, shown.getPixel(250, 120));
        editor.dragBy(-100, 30);
        EditorRule.waitFor(() -> MainActivity.Pixel_Start == Color.YELLOW);

        editor.click(R.id.Undo_Button);
        assertEquals(300, MainActivity.CBitmap.getWidth());
        assertEquals(Color.YELLOW, MainActivity.CBitmap.getPixel(250, 120));

        // Taller than wide: cells of 150 x 100 stacked; a fill colour chosen here fills the rest.
        collage = openCollage(editor, EditorRule.solid(150, 300, Color.YELLOW));
        start(collage.get(), R.id.Collage_FillColor_Button, ColorActivity.class).findViewById(R.id.Teal_Button).performClick();
        pick(collage.get(), R.id.Pick2_Button, EditorRule.solid(40, 40, Color.RED));
        result = close(editor, collage, R.id.CollageDone_Button);
        assertEquals(150, result.getWidth());
        assertEquals(300, result.getHeight());
        int teal = Color.parseColor("#008080");
        assertEquals(Color.YELLOW, result.getPixel(60, 50));      // 50 x 100 at x 50..100
        assertEquals(teal, result.getPixel(20, 50));
        assertEquals(Color.RED, result.getPixel(110, 150));       // 100 x 100 at x 25..125
        assertEquals(teal, result.getPixel(75, 250));             // slot 3 left empty
    }

    @Test
    public void freeCropOfSlotTwoShrinksIt() {
        EditorRule editor = new EditorRule();
        ActivityController<CollageActivity> collage = openCollage(editor, EditorRule.solid(300, 150, Color.YELLOW));
        pick(collage.get(), R.id.Pick2_Button, EditorRule.solid(200, 200, Color.RED));
        CropActivity crop = start(collage.get(), R.id.Crop2_Button, CropActivity.class);
        assertEquals(2, CollageActivity.Collage_Index);

        // Drag the left bar (bitmap x 10) to bitmap x 100 on the fit-centre image view.
        ImageView image = crop.findViewById(R.id.ImageView);
        float scale = Math.min(image.getWidth(), image.getHeight()) / 200f;
        float left = (image.getWidth() - 200 * scale) / 2, y = image.getHeight() / 2f;
        EditorRule.touch(image, MotionEvent.ACTION_DOWN, left + 10 * scale, y);
        EditorRule.touch(image, MotionEvent.ACTION_MOVE, left + 11 * scale, y);
        EditorRule.touch(image, MotionEvent.ACTION_MOVE, left + 100 * scale, y);
        EditorRule.touch(image, MotionEvent.ACTION_UP, left + 100 * scale, y);
        Bitmap bars = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Color.RED, bars.getPixel(crop.Crop.LeftBar_X + 3, 100)); // the moved bar shows
        assertTrue(crop.findViewById(R.id.CropDone_Button).performClick());

        assertTrue(crop.isFinishing());
        assertTrue(CollageActivity.alertDialog.isShowing());
        int width = CollageActivity.bmp_2.getWidth();
        assertTrue("width " + width, width >= 90 && width <= 100);

        Bitmap before = MainActivity.CBitmap;
        assertSame(before, close(editor, collage, R.id.CollageCancel_Button));
    }

    /** Picks a picture into a slot, opens its Fit screen, slides the window to the end, Done. */
    private static void fitToEnd(Activity collage, int pickId, int fitId, Bitmap picture) {
        pick(collage, pickId, picture);
        CropSeekBarActivity fit = start(collage, fitId, CropSeekBarActivity.class);
        SeekBar bar = fit.findViewById(R.id.Crop_seekBar);
        EditorRule.drag(bar, 0, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        assertEquals(100, bar.getProgress());
        assertTrue(fit.findViewById(R.id.CropDone_Button).performClick());
    }

    /** A green picture, blue from (x, y) to its far corner. */
    private static Bitmap greenThenBlue(int width, int height, int x, int y) {
        Bitmap picture = EditorRule.solid(width, height, Color.GREEN);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(x, y, width, height);
        canvas.drawColor(Color.BLUE);
        return picture;
    }

    @Test
    public void fitOfSlotThreeTakesItsCellsProportions() {
        // Stacked cells of 150 x 100. A square picture gives a 100 x 66 window sliding down.
        EditorRule editor = new EditorRule();
        ActivityController<CollageActivity> collage = openCollage(editor, EditorRule.solid(150, 300, Color.YELLOW));
        fitToEnd(collage.get(), R.id.Pick3_Button, R.id.Fit3_Button, greenThenBlue(100, 100, 0, 50));
        Bitmap slot = CollageActivity.bmp_3;
        assertEquals(100, slot.getWidth());
        assertEquals(66, slot.getHeight());
        assertEquals(Color.GREEN, slot.getPixel(50, 0));   // rows 34..99 of the picture
        assertEquals(Color.BLUE, slot.getPixel(50, 65));
        collage.pause().resume();
        ImageView shown = collage.get().findViewById(R.id.Collage3_ImageView);
        assertSame(slot, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // A picture wider than the cells gives a 150 x 100 window sliding across.
        fitToEnd(collage.get(), R.id.Pick2_Button, R.id.Fit2_Button, greenThenBlue(200, 100, 100, 0));
        slot = CollageActivity.bmp_2;
        assertEquals(150, slot.getWidth());
        assertEquals(100, slot.getHeight());
        assertEquals(Color.GREEN, slot.getPixel(0, 50));   // columns 50..199 of the picture
        assertEquals(Color.BLUE, slot.getPixel(149, 50));
        close(editor, collage, R.id.CollageCancel_Button);
    }
}
