/*
 * Robolectric tests for the cursor that moves over the picture and for the colour read under it:
 * dragging and tab buttons, the colour picker, saved colour slots in shared preferences, border
 * colours, the colour detection range, cursor size, stroke and sensitivity, pinching, and the file
 * info dialog. Most tests open a three-band picture, so the colour under the cursor shows which
 * band it is in. A timer thread copies that colour into the static Pixel_Start and then posts it
 * to Color_Text, so tests use waitForPick before they rely on it. Settings sub-screens are reached
 * by clicking text inside Settings_Layout or CursorSettings_Layout.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CursorAndColorsTest {
    private final EditorRule editor = new EditorRule();
    private final MainActivity main = editor.activity;
    private final View image = main.findViewById(R.id.ImageView);

    /**
     * Opens a 300 x 150 picture in three bands: red x < 110, green up to 190, blue after. It fits
     * the view's width without downscaling, so the cursor starts at x 150, in the green band.
     */
    private Point openBands() {
        Bitmap picture = EditorRule.solid(300, 150, Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        new Canvas(picture).drawRect(110, 0, 190, 150, paint);
        paint.setColor(Color.BLUE);
        new Canvas(picture).drawRect(190, 0, 300, 150, paint);
        editor.openImage(picture);
        // Copies the cursor point, so the returned start stays fixed whatever later moves do to
        // Last_Cursor_BP.
        return new Point(main.BrushTest.Last_Cursor_BP);
    }

    /** Drags the finger by dx bitmap pixels (the 300-pixel picture fits the view's width). */
    private void dragBy(int dx) {
        // scale is view pixels per bitmap pixel; the finger ends dx * scale further, so with
        // sensitivity 1 the cursor moves dx, and a 600-wide view gives scale 2, turning
        // dragBy(-50) into a 100-pixel finger move.
        float scale = image.getWidth() / 300f, x = 150.5f * scale; // a pixel's centre, against rounding
        EditorRule.drag(image, x, 100, x + dx * scale, 100);
    }

    /** The timer thread sets Pixel_Start, then posts its display to Color_Text: waits for both. */
    private void waitForPick(int color) {
        View shown = main.findViewById(R.id.Color_Text);
        // The instanceof check comes first because color() casts the background, which need not be
        // a ColorDrawable before the first post.
        EditorRule.waitFor(() -> MainActivity.Pixel_Start == color
                && shown.getBackground() instanceof ColorDrawable && color(shown) == color);
    }

    private void clickText(int parent, String text) {
        clickText(main, parent, text);
    }

    private static void clickText(MainActivity main, int parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(parent).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a wrong or duplicated text fails here with the text as
        // the message.
        assertEquals(text, 1, found.size());
        // performClick returns true only if a click listener handled the view.
        assertTrue(found.get(0).performClick());
        EditorRule.idle();
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private int saved(String key) {
        // Reads the preferences file the activity writes; an unsaved key reads 0, the value of
        // Color.TRANSPARENT.
        return main.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void dragAndTabsMoveTheCursorAndShowTheColourUnderIt() {
        Point start = openBands();
        assertEquals(Color.GREEN, MainActivity.Working_Bitmap.getPixel(start.x, start.y));

        // From x 150 to 100, inside the red band below 110.
        dragBy(-50);
        assertEquals(new Point(start.x - 50, start.y), main.BrushTest.Last_Cursor_BP);
        assertEquals(Color.RED, color(main.findViewById(R.id.Color_Text)));
        assertEquals(Color.RED, color(main.findViewById(R.id.SavePickColor_Button)));

        editor.click(R.id.Settings_Button);
        clickText(R.id.Settings_Layout, "Cursor settings");
        editor.click(R.id.BrushTestSize_Increase_Button);
        // One size step up makes the inner radius 10, and a tab moves the cursor by its diameter.
        int step = 2 * main.BrushTest.Inner_Cursor_Radius();
        assertEquals(20, step);
        // Five steps of 20 take x from 100 to 200, into the blue band; one step down adds 20 to y.
        for (int i = 0; i < 5; i++) clickText(R.id.CursorSettings_Layout, "Tab >");
        clickText(R.id.CursorSettings_Layout, "Tab v");
        assertEquals(new Point(start.x + 50, start.y + 20), main.BrushTest.Last_Cursor_BP);
        waitForPick(Color.BLUE);
        assertEquals(Color.BLUE, color(main.findViewById(R.id.Color_Text)));
        // One step back each way leaves x at 180, in the green band, and y on the start row.
        clickText(R.id.CursorSettings_Layout, "Tab <");
        clickText(R.id.CursorSettings_Layout, "Tab ^");
        assertEquals(new Point(start.x + 30, start.y), main.BrushTest.Last_Cursor_BP);
        waitForPick(Color.GREEN);
    }

    @Test
    public void colourPickerMakesTheColourUnderTheCursorTheFillColour() {
        openBands();
        // From x 150 to 210, inside the blue band that starts at 190.
        dragBy(60);
        waitForPick(Color.BLUE);
        editor.click(R.id.ColorPicker_Button);
        assertEquals(Color.BLUE, MainActivity.Fill_Color);
        assertEquals(Color.BLUE, color(main.findViewById(R.id.Color_Button)));
    }

    @Test
    public void savedColoursGoToTheChosenSlotAndTheColourScreen() {
        openBands();
        waitForPick(Color.GREEN);
        // Makes green the fill colour before the cursor moves to red at x 90, so the picked colour
        // and the fill colour differ.
        editor.click(R.id.ColorPicker_Button);
        dragBy(-60);
        editor.click(R.id.Color_Text);
        assertEquals(View.VISIBLE, main.findViewById(R.id.SavePickColor_Button).getVisibility());

        // The radio button picks the slot: the picked colour, red, goes to slot 2, and the fill
        // colour, green, to slot 4.
        main.findViewById(R.id.radioButton2).performClick();
        editor.click(R.id.SavePickColor_Button);
        main.findViewById(R.id.radioButton4).performClick();
        editor.click(R.id.SavePaletteColor_Button);
        assertEquals(Color.RED, saved("SavedColor2"));
        assertEquals(Color.GREEN, saved("SavedColor4"));

        editor.click(R.id.SaveColorNo_Button);
        assertEquals(View.GONE, main.findViewById(R.id.SavePickColor_Button).getVisibility());
        assertTrue(main.findViewById(R.id.Color_Text).isEnabled());

        editor.click(R.id.Palette_Button);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Builds ColorActivity from the intent the palette button started; it shows the slots
        // saved through the shared preferences file.
        ColorActivity colours = Robolectric.buildActivity(ColorActivity.class, started).setup().get();
        assertEquals(Color.RED, color(colours.findViewById(R.id.SavedColor2_Button)));
        assertEquals(Color.GREEN, color(colours.findViewById(R.id.SavedColor4_Button)));
    }

    @Test
    public void borderColourButtonsStoreTheColourUnderTheCursor() {
        openBands();
        // To x 90, in the red band, which the border colour button then stores in slot 3.
        dragBy(-60);
        waitForPick(Color.RED);
        editor.click(R.id.FloodFill2_Button);
        editor.click(R.id.BorderColor3_Button);
        assertEquals(Color.RED, saved("SavedColor3"));
        assertEquals(Color.RED, color(main.findViewById(R.id.BorderColor3_Button)));
    }

    @Test
    public void colourDetectionRangeIsSetResetAndClosed() {
        openBands();
        editor.click(R.id.Settings_Button);
        clickText(R.id.Settings_Layout, "Color detection");
        SeekBar range = main.findViewById(R.id.ColorRange_seekBar);
        // The slider's progress becomes Color_Range directly, and the label text follows it.
        range.setProgress(80);
        assertEquals(80, main.Color_Range);
        assertEquals("Color Detection: 80", ((TextView) main.findViewById(R.id.TransparencyRange_Text)).getText().toString());
        editor.click(R.id.TransparencyReset_Button);
        assertEquals(30, main.Color_Range);
        editor.click(R.id.ColorDetectionDone_Button);
        assertEquals(View.GONE, main.findViewById(R.id.MasterSettings_Layout).getVisibility());
        // Closing the detection screen hands touches back to the image.
        assertTrue(main.Image_Touching_Enabled);

        editor.click(R.id.Settings_Button);
        clickText(R.id.Settings_Layout, "Close");
        assertEquals(View.GONE, main.findViewById(R.id.Settings_Layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.MasterToolbar_Layout).getVisibility());
    }

    @Test
    public void cursorSettingsChangeSizeStrokeAndSensitivity() {
        Point start = openBands();
        editor.click(R.id.Settings_Button);
        clickText(R.id.Settings_Layout, "Cursor settings");
        int size = main.Brush_Size, stroke = main.Brush_Stroke;
        editor.click(R.id.BrushTestSize_Increase_Button);
        editor.click(R.id.BrushTestSize_Increase_Button);
        // Two steps up and one down leave the size one above where it started.
        editor.click(R.id.BrushTestSize_Decrease_Button);
        editor.click(R.id.BrushTestStroke_Increase_Button);
        assertEquals(size + 1, main.Brush_Size);
        assertEquals(stroke + 1, main.Brush_Stroke);
        editor.click(R.id.BrushTestStroke_Decrease_Button);
        assertEquals(stroke, main.Brush_Stroke);

        editor.click(R.id.BrushTestSensitivity_Decrease_Button);
        assertEquals(2, main.BrushTest.Sensitivity);
        dragBy(40);
        // At sensitivity 2, a 40-pixel drag moves the cursor 20.
        assertEquals(start.x + 20, main.BrushTest.Last_Cursor_BP.x);
        editor.click(R.id.BrushTestSensitivity_Increase_Button);
        assertEquals(1, main.BrushTest.Sensitivity);

        SeekBar bar = main.findViewById(R.id.CursorSize_seekBar);
        // The button toggles the size slider between invisible and visible.
        editor.click(R.id.CursorSizeSeekbar_Button);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        editor.click(R.id.CursorSizeSeekbar_Button);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(7);
        assertEquals(7, main.Brush_Size);

        Point before = new Point(main.BrushTest.Last_Cursor_BP);
        // The span grows from 180 to 270, a factor of 1.5, so the size starting near 10 ends above
        // 10 and at most 15.
        pinch(180, 270);
        assertTrue("pinch out gives 10 x its factor", main.Brush_Size > 10 && main.Brush_Size <= 15);
        assertEquals("a pinch leaves the cursor", before, main.BrushTest.Last_Cursor_BP);
        dragBy(10);
        // Sensitivity is back at 1, so after the pinch a 10-pixel drag moves the cursor 10 again.
        assertEquals(before.x + 10, main.BrushTest.Last_Cursor_BP.x);

        editor.click(R.id.BrushTestDone_Button);
        assertEquals(View.GONE, main.findViewById(R.id.MasterSettings_Layout).getVisibility());
    }

    @Test
    public void fileInfoShowsThePictureFileAndSize() {
        openBands();
        String message = fileInfo(editor);
        // The message names the file by an absolute path and gives the opened picture's size.
        assertTrue(message, message.startsWith("/") && message.contains("width: 300\nheight: 150"));

        // In a later run, after Open last draft, it shows the draft's size.
        editor.click(R.id.Rotate90_Button);
        // Rotating the 300 x 150 picture makes it 150 wide; the wait for two queue entries and
        // that width lets the rotation finish before a second activity is started.
        EditorRule.waitFor(() -> main.bitmapID_q.size() == 2 && MainActivity.CBitmap.getWidth() == 150);
        EditorRule next = new EditorRule();
        next.menu(R.id.action_open_recent);
        message = fileInfo(next);
        assertTrue(message, message.contains("width: 300\nheight: 150"));
    }

    private static String fileInfo(EditorRule editor) {
        editor.click(R.id.Settings_Button);
        clickText(editor.activity, R.id.Settings_Layout, "File info");
        // Takes the dialog most recently shown under Robolectric, which the File info click should
        // have opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Two fingers on a horizontal line through the view's centre, from span `from` to `to` in two
     * moves, each past the scale detector's span slop, so that the scale has begun by the first.
     */
    private void pinch(float from, float to) {
        float cx = image.getWidth() / 2f, cy = image.getHeight() / 2f;
        // One down time is shared by every event of the gesture, as MotionEvent expects for a
        // single gesture.
        long down = SystemClock.uptimeMillis();
        send(down, MotionEvent.ACTION_DOWN, 1, cx, cy, from);
        // Pointer index 1 is shifted into the action, marking the second finger going down.
        send(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, from);
        // Two moves at half and full span: 180 becomes 225, then 270, 45 pixels each.
        for (int i = 1; i <= 2; i++) send(down, MotionEvent.ACTION_MOVE, 2, cx, cy, from + (to - from) * i / 2);
        // The second finger lifts first, then the first finger, which ends the gesture.
        send(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, to);
        send(down, MotionEvent.ACTION_UP, 1, cx, cy, to);
    }

    private void send(long down, int action, int count, float cx, float cy, float span) {
        // One finger sits at the left point; two fingers sit symmetric about the centre, span
        // apart.
        float[] xy = count == 1 ? new float[] {cx - span / 2, cy} : new float[] {cx - span / 2, cy, cx + span / 2, cy};
        EditorRule.touches(image, down, SystemClock.uptimeMillis(), action, xy);
    }
}
