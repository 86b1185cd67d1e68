/*
 * Tests colour operations on the whole image: the Cartoon panel's channel, cartoon, round, lighten
 * and darken buttons, and the replace and keep tools that act on the colour the cursor picks. Each
 * test opens a small picture into the static working bitmap, presses controls and reads single
 * pixels back. Because the cursor timer picks from the shared image, colour tests first wait for
 * the pick, and @After turns this activity's timer off.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WholeImageColorTest {
    /**
     * NEAR_RED differs from RED by 0x11 in red and 0x10 in green and blue, close enough that the
     * replace tool treats it as the picked colour; BLUE is far from both.
     */
    private static final int RED = 0xFFCC0000, NEAR_RED = 0xFFDD1010, BLUE = 0xFF0000CC, GREEN = 0xFF00AA00;
    private final EditorRule editor = new EditorRule();

    /** Each activity's cursor timer runs on, picking from the shared image: this one stops when its test ends. */
    @After
    public void stopCursor() {
        // Clearing On stops this activity's timer from picking colours while later tests run.
        editor.activity.BrushTest.On = false;
    }

    /**
     * Opens a red picture with a small blue patch and one near-red pixel, and waits for the cursor
     * to pick red.
     */
    private void openRedWithBluePatch() {
        Bitmap picture = EditorRule.solid(30, 30, RED);
        // A 5 x 5 blue patch at x 20 to 24 and y 4 to 8; (22, 6) lies inside it.
        for (int x = 20; x < 25; x++) for (int y = 4; y < 9; y++) picture.setPixel(x, y, BLUE);
        picture.setPixel(29, 29, NEAR_RED);
        editor.openImage(picture);
        // Waits until the cursor has picked red, since the replace and keep tools act on
        // Pixel_Start.
        EditorRule.waitFor(() -> MainActivity.Pixel_Start == RED);
    }

    /** Opens the Cartoon panel as its tool button does. */
    private View panel() {
        // The Cartoon panel is opened by InvertColors_Button.
        editor.click(R.id.InvertColors_Button);
        View panel = editor.activity.findViewById(R.id.Cartoon_Layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    /** Presses a button of the Cartoon panel found by its tag, or by its text when the tag is not there. */
    private void press(View panel, String key) {
        // Looks the button up by tag first and by text second; found.get(0) throws if no view has
        // that text, which fails the test.
        View button = panel.findViewWithTag(key);
        if (button == null) {
            ArrayList<View> found = new ArrayList<>();
            panel.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            button = found.get(0);
        }
        button.performClick();
        EditorRule.idle();
    }

    private static int pixel(int x, int y) {
        return MainActivity.Working_Bitmap.getPixel(x, y);
    }

    @Test
    public void eachChannelButtonKeepsOnlyItsOwnChannel() {
        String[] tags = {"red", "green", "blue"};
        // 0xFF336699 splits into red 0x33, green 0x66 and blue 0x99; each channel button zeroes
        // the other two channels.
        int[] kept = {0xFF330000, 0xFF006600, 0xFF000099};
        for (int i = 0; i < 3; i++) {
            editor.openImage(EditorRule.solid(20, 20, 0xFF336699));
            press(panel(), tags[i]);
            assertEquals(tags[i], kept[i], pixel(10, 10));
        }
    }

    @Test
    public void replaceColorTurnsPickedColorAndColorsInRangeToFillColor() {
        openRedWithBluePatch();
        MainActivity.FillColor_Changed_Routine(GREEN, false, "Green");
        editor.click(R.id.SwitchPixelsColors_Button);
        // The picked red and the near-red pixel both become green, while the blue patch lies
        // outside the range and stays blue.
        assertEquals(GREEN, pixel(15, 15));
        assertEquals(GREEN, pixel(29, 29));
        assertEquals(BLUE, pixel(22, 6));
    }

    @Test
    public void keepColorTurnsEveryOtherPixelToFillColor() {
        openRedWithBluePatch();
        MainActivity.FillColor_Changed_Routine(GREEN, false, "Green");
        editor.click(R.id.InvertColorsOpposite_Button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The reverse of replace: red and near-red stay as they were, and blue turns green.
        assertEquals(RED, pixel(15, 15));
        assertEquals(NEAR_RED, pixel(29, 29));
        assertEquals(GREEN, pixel(22, 6));

        openRedWithBluePatch();
        // The panel's "Keep picked color" button gives the same result as the tool button.
        press(panel(), "Keep picked color");
        assertEquals(RED, pixel(15, 15));
        assertEquals(GREEN, pixel(22, 6));
    }

    @Test
    public void cartoonSetsOrRoundsChannelsFromSeekBarsAndCancelCloses() {
        editor.openImage(EditorRule.solid(20, 20, 0xFF336699));
        View panel = panel();
        ((SeekBar) panel.findViewById(R.id.Red_seekBar)).setProgress(0x80);
        press(panel, "cartoon_done");
        assertEquals(0xFF806699, pixel(10, 10));

        panel = panel();
        ((SeekBar) panel.findViewById(R.id.Red_seekBar)).setProgress(0);
        ((SeekBar) panel.findViewById(R.id.Green_seekBar)).setProgress(0x20);
        ((SeekBar) panel.findViewById(R.id.Blue_seekBar)).setProgress(0x40);
        // Round moves each channel to a multiple of its bar's value: green 0x66 becomes 0x60 with
        // 0x20, and blue 0x99 becomes 0x80 with 0x40. A bar at 0 leaves red at 0x80.
        press(panel, "cartoon_round");
        assertEquals(0xFF806080, pixel(10, 10));

        press(panel(), "Cancel");
        // Cancel hides the panel and shows its tool button again.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.InvertColors_Button).getVisibility());
    }

    @Test
    public void lightenAddsAndDarkenHalvesEachChannel() {
        editor.openImage(EditorRule.solid(20, 20, 0xFFFF0000));
        press(panel(), "Lighten");
        // Lighten adds 0x22 to each channel; red, already 0xFF, stays at 0xFF, so 0xFFFF0000
        // becomes 0xFFFF2222.
        assertEquals(0xFFFF2222, pixel(10, 10));

        editor.openImage(EditorRule.solid(20, 20, 0xFFFF0000));
        press(panel(), "Darken");
        // Darken halves each channel with integer division: 0xFF / 2 = 0x7F.
        assertEquals(0xFF7F0000, pixel(10, 10));
    }
}
