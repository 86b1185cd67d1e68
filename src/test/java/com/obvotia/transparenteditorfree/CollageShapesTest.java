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
import android.graphics.Point;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollageShapesTest {
    private static final int[] COLORS = {Color.YELLOW, Color.RED, Color.BLUE, Color.GREEN, Color.CYAN, Color.MAGENTA};

    /** Opens the shapes screen from MainActivity's menu and chooses a shape. */
    private static ActivityController<CollageShapesActivity> openShapes(EditorRule editor, int shape) {
        editor.menu(R.id.action_collage3);
        Intent started = shadowOf(editor.activity).getNextStartedActivity();
        ActivityController<CollageShapesActivity> shapes = Robolectric.buildActivity(CollageShapesActivity.class, started).setup();
        editor.leave();
        assertFalse(MainActivity.Collage.Special_Collage_On);
        assertTrue(shapes.get().findViewById(new int[] {R.id.Shape0_Button, R.id.Shape1_Button, R.id.Shape2_Button, R.id.Shape3_Button}[shape]).performClick());
        return shapes;
    }

    /** Clicks slot n's Pick button and answers the gallery pick as the host would. */
    private static void pick(Activity shapes, int n, Bitmap picture) {
        int[] ids = {R.id.Pick1_Button, R.id.Pick2_Button, R.id.Pick3_Button, R.id.Pick4_Button, R.id.Pick5_Button, R.id.Pick6_Button};
        assertTrue(shapes.findViewById(ids[n - 1]).performClick());
        EditorRule.answerPick(shapes, picture);
    }

    /**
     * Done or Cancel on the shapes screen; the host brings the editor back and destroys the
     * finished screen. Returns what the editor's image view then shows.
     */
    private static Bitmap close(EditorRule editor, ActivityController<CollageShapesActivity> shapes, int id) {
        assertTrue(shapes.get().findViewById(id).performClick());
        assertTrue(shapes.get().isFinishing());
        shapes.pause();
        Bitmap shown = editor.comeBack();
        shapes.stop().destroy();
        return shown;
    }

    @Test
    public void eachShapeReplacesMainImageAndUndoBringsItBack() {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(360, 180, Color.YELLOW));
        // Cell centres of each shape on 360 x 180; slot 1 is the image itself, the rest are picked.
        int[][][] centres = {
                {{90, 45}, {90, 135}, {270, 90}},
                {{90, 45}, {90, 135}, {270, 30}, {270, 90}, {270, 150}},
                {{90, 30}, {90, 90}, {90, 150}, {270, 30}, {270, 90}, {270, 150}},
                {{90, 45}, {270, 45}, {180, 135}}};
        // A point beside a picked square in each shape, left transparent.
        int[][] empty = {{10, 135}, {10, 135}, {10, 90}, {190, 45}};
        for (int shape = 0; shape < 4; shape++) {
            ActivityController<CollageShapesActivity> shapes = openShapes(editor, shape);
            for (int n = 2; n <= centres[shape].length; n++)
                pick(shapes.get(), n, EditorRule.solid(40, 40, COLORS[n - 1]));
            Bitmap shown = close(editor, shapes, R.id.CollageDone_Button), result = MainActivity.CBitmap;
            assertEquals(360, result.getWidth());
            assertEquals(180, result.getHeight());
            for (int i = 0; i < centres[shape].length; i++)
                assertEquals("shape " + shape + " cell " + i, COLORS[i], result.getPixel(centres[shape][i][0], centres[shape][i][1]));
            assertEquals(Color.TRANSPARENT, result.getPixel(empty[shape][0], empty[shape][1]));
            // The editor shows the collage after the cursor timer has ticked.
            assertEquals("360x180", shown.getWidth() + "x" + shown.getHeight());
            assertEquals(COLORS[0], shown.getPixel(centres[shape][0][0], centres[shape][0][1]));
            int last = centres[shape].length - 1;
            assertEquals(COLORS[last], shown.getPixel(centres[shape][last][0], centres[shape][last][1]));
            // A drag moves the cursor over the collage, and it picks the second cell's colour.
            Point cursor = editor.activity.BrushTest.Last_Cursor_BP;
            editor.dragBy(centres[shape][1][0] - cursor.x, centres[shape][1][1] - cursor.y);
            EditorRule.waitFor(() -> MainActivity.Pixel_Start == COLORS[1]);

            editor.click(R.id.Undo_Button);
            assertEquals(Color.YELLOW, MainActivity.CBitmap.getPixel(270, 150));
        }
    }

    @Test
    public void fitInShapeThreeSlotTakesItsCellsProportions() {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(360, 180, Color.YELLOW));
        ActivityController<CollageShapesActivity> shapes = openShapes(editor, 3);
        // Slot 3 is the second row's one cell, 360 x 90: a square picture gives a 100 x 25 window
        // sliding down. Green, blue from row 75 on.
        Bitmap picture = EditorRule.solid(100, 100, Color.GREEN);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 75, 100, 100);
        canvas.drawColor(Color.BLUE);
        pick(shapes.get(), 3, picture);
        assertTrue(shapes.get().findViewById(R.id.Fit3_Button).performClick());
        Intent started = shadowOf(shapes.get()).getNextStartedActivity();
        assertEquals(CropSeekBarActivity.class.getName(), started.getComponent().getClassName());
        CropSeekBarActivity fit = Robolectric.buildActivity(CropSeekBarActivity.class, started).setup().get();
        SeekBar bar = fit.findViewById(R.id.Crop_seekBar);
        EditorRule.drag(bar, 0, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        assertTrue(fit.findViewById(R.id.CropDone_Button).performClick());
        assertTrue(CollageShapesActivity.alertDialog.isShowing());

        Bitmap slot = CollageShapesActivity.bmp[2];
        assertEquals(100, slot.getWidth());
        assertEquals(25, slot.getHeight());
        assertEquals(Color.BLUE, slot.getPixel(50, 0));   // rows 75..99 of the picture
        Bitmap before = MainActivity.CBitmap;
        close(editor, shapes, R.id.CollageCancel_Button);
        assertSame(before, MainActivity.CBitmap);
    }
}
