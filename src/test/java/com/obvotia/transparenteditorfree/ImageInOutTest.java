/*
 * Checks the ways pictures enter and leave the editor: a gallery pick, the last draft, revert,
 * save, undo and full-screen view. Each test builds one or two EditorRule editors and answers the
 * intents they start as the host would. Gallery picks are answered through EditorRule.answerPick,
 * and the save is answered with a temporary file's Uri. The undo history is seen through
 * bitmapID_q, which holds one entry right after a load and two after one rotation, and the picture
 * through MainActivity's static Working_Bitmap.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageInOutTest {
    /** Opens a 100 x 50 red picture and turns it a quarter with the Rotate 90 button. */
    private static EditorRule openedAndRotated() {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(100, 50, Color.RED));
        editor.click(R.id.Rotate90_Button);
        // The rotation ends on a worker, so this waits for the second history entry and for the
        // 100 by 50 picture to become 50 wide.
        EditorRule.waitFor(() -> editor.activity.bitmapID_q.size() == 2 && MainActivity.CBitmap.getWidth() == 50);
        return editor;
    }

    private static View view(EditorRule editor, int id) {
        return editor.activity.findViewById(id);
    }

    @Test
    public void openImageFromGalleryReducesItRestartsUndoAndShowsTools() {
        EditorRule editor = new EditorRule();
        ImageView image = editor.activity.findViewById(R.id.ImageView);
        // A touch on the empty image view starts a gallery pick; answerPick asserts that a pick
        // was started and answers it.
        EditorRule.touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        editor.answerPick(EditorRule.solid(1700, 1700, Color.BLUE));
        EditorRule.waitFor(() -> editor.activity.BrushTest.On);

        // A 1700 pixel square comes in at 850, half of each side.
        assertEquals(850, MainActivity.Working_Bitmap.getWidth());
        assertEquals(850, MainActivity.Working_Bitmap.getHeight());
        assertEquals(Color.BLUE, MainActivity.Working_Bitmap.getPixel(400, 250));
        assertEquals(View.VISIBLE, view(editor, R.id.Main_Toolbar_Layout).getVisibility());
        assertEquals(View.VISIBLE, view(editor, R.id.Brush_Button).getVisibility());

        editor.click(R.id.Rotate90_Button);
        EditorRule.waitFor(() -> editor.activity.bitmapID_q.size() == 2);
        // Opening a new picture after an edit starts the history over with one entry.
        editor.openImage(EditorRule.solid(40, 30, Color.GREEN));
        assertEquals(40, MainActivity.Working_Bitmap.getWidth());
        assertEquals(1, editor.activity.bitmapID_q.size());

        // A picked file that is no picture is refused with its message; the picture stays.
        editor.menu(R.id.action_pickimage);
        // Three bytes that decode to no picture at all.
        EditorRule.answerPick(editor.activity, new byte[] {1, 2, 3});
        assertEquals("Couldn't upload image because it's null", ShadowToast.getTextOfLatestToast());
        assertEquals(40, MainActivity.Working_Bitmap.getWidth());
    }

    @Test
    public void openLastDraftOpensLastSnapshotOfPreviousRun() {
        openedAndRotated();
        // Building a second editor stops the first one's cursor timer through EditorRule's static
        // previous field.
        EditorRule next = new EditorRule();
        next.menu(R.id.action_open_recent);

        // The draft opened is 100 wide, the size before the first editor's rotation.
        assertEquals(100, MainActivity.Working_Bitmap.getWidth());
        assertEquals(Color.RED, MainActivity.Working_Bitmap.getPixel(50, 25));
        assertTrue(next.activity.Picked_Image);
    }

    @Test
    public void openLastDraftWithNoneSaysSo() {
        EditorRule editor = new EditorRule();
        editor.menu(R.id.action_open_recent);
        assertEquals("Could not open last draft image. It may not exist", ShadowToast.getTextOfLatestToast());
        // Nothing opens, so the brush stays off.
        assertFalse(editor.activity.BrushTest.On);
    }

    @Test
    public void revertBringsBackImageAsLoaded() {
        EditorRule editor = openedAndRotated();
        editor.menu(R.id.action_revert_to_original);

        // Revert gives back the picture as loaded, 100 by 50, with the history down to one entry.
        assertEquals(100, MainActivity.Working_Bitmap.getWidth());
        assertEquals(50, MainActivity.Working_Bitmap.getHeight());
        assertEquals(Color.RED, MainActivity.Working_Bitmap.getPixel(99, 0));
        assertEquals(1, editor.activity.bitmapID_q.size());
    }

    @Test
    public void saveWritesPngOfWorkingImageToChosenDocument() throws Exception {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(60, 40, Color.YELLOW));
        editor.click(R.id.Save_Button);

        Intent started = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.getAction());
        assertEquals("image/png", started.getType());
        File file = File.createTempFile("saved", ".png");
        // Answered with a file Uri, so the PNG lands in a file the test can decode.
        shadowOf(editor.activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        EditorRule.idle();

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(60, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertEquals(Color.YELLOW, saved.getPixel(30, 20));
        file.delete();
    }

    @Test
    public void undoBringsBackImageBeforeEdit() {
        EditorRule editor = openedAndRotated();
        editor.click(R.id.Undo_Button);

        assertEquals(100, MainActivity.Working_Bitmap.getWidth());
        assertEquals(Color.RED, MainActivity.Working_Bitmap.getPixel(99, 0));
        ImageView image = editor.activity.findViewById(R.id.ImageView);
        // Undo also puts the restored bitmap itself, the same object, into the image view.
        assertSame(MainActivity.Working_Bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void fullScreenShowsImageAloneAndReturns() {
        EditorRule editor = new EditorRule();
        editor.newImage();
        // Two ways out are tried: the same menu item again, then a click on the full-screen image.
        for (int off : new int[] {R.id.action_full_screen, R.id.FullScreen_ImageView}) {
            editor.menu(R.id.action_full_screen);
            assertEquals(View.VISIBLE, view(editor, R.id.FullScreen_Layout).getVisibility());
            assertEquals(View.GONE, view(editor, R.id.layout).getVisibility());
            assertEquals(View.GONE, view(editor, R.id.Images_Layout).getVisibility());
            ImageView full = editor.activity.findViewById(R.id.FullScreen_ImageView);
            // Full screen shows the working bitmap itself, the same object.
            assertSame(MainActivity.Working_Bitmap, ((BitmapDrawable) full.getDrawable()).getBitmap());

            if (off == R.id.action_full_screen) editor.menu(off); else editor.click(off);
            assertEquals(View.GONE, view(editor, R.id.FullScreen_Layout).getVisibility());
            assertEquals(View.VISIBLE, view(editor, R.id.layout).getVisibility());
            assertEquals(View.VISIBLE, view(editor, R.id.Images_Layout).getVisibility());
        }
    }
}
