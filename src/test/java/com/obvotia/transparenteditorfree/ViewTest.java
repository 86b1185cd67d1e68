/*
 * Tests zoom, pan, the magnifier inset and the timed swap between ad and tool panels under
 * Robolectric. values() copies the nine entries of an image view's matrix so that scale and
 * translation can be read at MSCALE_X and MTRANS_X. Touches are fed as hand-built motion events
 * that share one down time. Timed behaviour is driven by idling the main looper for set durations,
 * and by real waits for the cursor timer.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {
    private static float[] values(View view) {
        // An android.graphics.Matrix is 3 x 3, so getValues fills nine floats.
        float[] values = new float[9];
        ((ImageView) view).getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void sliderZoomScalesAllImageLayers() {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(200, 200, Color.RED));
        SeekBar slider = editor.activity.findViewById(R.id.Magnify_seekBar);
        float y = slider.getHeight() / 2f;
        // Drags the slider thumb from 30 to 80 per cent of its width. Progress divided by 100 is
        // then taken as the zoom factor.
        EditorRule.drag(slider, slider.getWidth() * 0.3f, y, slider.getWidth() * 0.8f, y);

        float zoom = slider.getProgress() / 100f;
        assertTrue(zoom > 2);
        // Both image layers must carry the same scale so that they stay aligned.
        for (int id : new int[] {R.id.ImageView, R.id.Image2View}) {
            assertEquals(zoom, values(editor.activity.findViewById(id))[Matrix.MSCALE_X], 1e-4);
        }
        // The cursor flag On is still set after the zoom.
        assertTrue(editor.activity.BrushTest.On);
    }

    @Test
    public void pinchZoomsSwipePansAndCentreFitsAgain() {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(200, 200, Color.RED));
        View image = editor.activity.findViewById(R.id.ImageView);
        // The scale the picture has when it is fitted to the view, kept to compare against after
        // Center2.
        float fit = values(image)[Matrix.MSCALE_X];
        editor.click(R.id.Magnify_Button);
        View magnify = editor.activity.findViewById(R.id.Magnify_ImageView);
        assertEquals(View.VISIBLE, magnify.getVisibility());

        float cx = magnify.getWidth() / 2f, cy = magnify.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A pinch: the first finger goes down 20 pixels left of centre and the second 20 pixels
        // right of it. Both then move apart, and both are lifted at the end.
        EditorRule.touches(magnify, t, t, MotionEvent.ACTION_DOWN, cx - 20, cy);
        // The pointer index 1, shifted into the action's pointer-index bits, tells Android that
        // the second pointer is the one going down.
        EditorRule.touches(magnify, t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
        for (int d = 40; d <= 200; d += 10) {
            // t += 10 advances the event time by 10 ms per step. The gap between the fingers grows
            // from 40 pixels at the second press to 400.
            EditorRule.touches(magnify, t, t += 10, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy);
        }
        EditorRule.touches(magnify, t, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 200, cy, cx + 200, cy);
        EditorRule.touches(magnify, t, t, MotionEvent.ACTION_UP, cx - 200, cy);
        float zoomed = values(image)[Matrix.MSCALE_X];
        assertTrue(zoomed > 2);
        
        editor.click(R.id.Swipe_Button);
        // The translation before the swipe, to compare against afterwards.
        float x = values(image)[Matrix.MTRANS_X];
        t = SystemClock.uptimeMillis();
        EditorRule.touches(magnify, t, t, MotionEvent.ACTION_DOWN, cx, cy);
        for (int i = 1; i <= 5; i++) {
            // Five moves of 16 pixels each: the finger travels 80 pixels to the right in all.
            EditorRule.touches(magnify, t, t + 10 * i, MotionEvent.ACTION_MOVE, cx + 16 * i, cy);
        }
        EditorRule.touches(magnify, t, t + 50, MotionEvent.ACTION_UP, cx + 80, cy);
        // With Swipe on, the image translation must follow the one-finger drag by exactly 80
        // pixels.
        assertEquals(x + 80, values(image)[Matrix.MTRANS_X], 1e-3);

        editor.click(R.id.Center2_Button);
        // Center2 restores the fitted scale and hides the magnify view.
        assertEquals(fit, values(image)[Matrix.MSCALE_X], 1e-4);
        assertEquals(View.INVISIBLE, magnify.getVisibility());
    }

    @Test
    public void magnifierShowsTheAreaRoundTheCursorAndMovesRoundItsPlaces() {
        EditorRule editor = new EditorRule();
        editor.openImage(EditorRule.solid(200, 200, Color.BLUE));
        editor.click(R.id.MagnifyArea_Button);
        ImageView inset = editor.activity.findViewById(R.id.MagnifyArea_ImageView);
        ImageView wide = editor.activity.findViewById(R.id.MagnifyArea_ImageView2);
        assertEquals(View.VISIBLE, inset.getVisibility());
        // The inset is shown with a drawable set.
        assertTrue(inset.getDrawable() != null);

        // Clicks step the magnifier through its places: first a spacer shows, then the inset gives
        // way to the wide view, and two clicks on the wide view bring the inset back.
        inset.performClick();
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.MagnifyArea_Space2).getVisibility());
        inset.performClick();
        assertEquals(View.GONE, inset.getVisibility());
        assertEquals(View.VISIBLE, wide.getVisibility());
        wide.performClick();
        wide.performClick();
        assertEquals(View.VISIBLE, inset.getVisibility());
        editor.click(R.id.MagnifyArea_Button);
        // Pressing the magnifier button again hides the inset.
        assertEquals(View.GONE, inset.getVisibility());
    }

    @Test
    public void adsAndToolPanelsTakeTurnsOnceAnImageIsLoaded() {
        EditorRule editor = new EditorRule(true);
        View ad = editor.activity.findViewById(R.id.adView);
        View tools = editor.activity.findViewById(R.id.layout);
        // Thirty seconds of looper time pass before any image is loaded, and the ad stays hidden,
        // so the swap only starts once an image is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, ad.getVisibility());

        editor.openImage(EditorRule.solid(50, 50, Color.RED));
        int seconds = 0;
        // Steps the looper one second at a time, for at most 40 seconds, until the ad shows; it
        // must show 23 to 26 seconds after loading.
        while (ad.getVisibility() != View.VISIBLE && seconds < 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seconds++;
        }
        assertTrue("panels showed for " + seconds + " s", seconds >= 23 && seconds <= 26);
        // While the ads show, the tool layout is gone and adView4 is visible.
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.adView4).getVisibility());

        // Two seconds later the panels swap back: the ad is hidden, the tools are shown and
        // adView5 is not visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertNotEquals(View.VISIBLE, editor.activity.findViewById(R.id.adView5).getVisibility());

        // Once the editor is destroyed, neither the rotation nor the cursor timer goes on.
        editor.controller.pause().stop().destroy();
        EditorRule.waitMillis(600); // a tick under way ends
        int cursorColour = editor.activity.BrushTest.Cursor_Color;
        // Thirty looper seconds after destroy the tools stay visible, so no further swap ran.
        for (int second = 0; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, tools.getVisibility());
        }
        for (int tenth = 0; tenth < 12; tenth++) { // the cursor would blink every 500 ms
            // Twelve waits of 100 ms add up to 1.2 s, which spans two 500 ms blinks, so an
            // unchanged Cursor_Color shows the timer has stopped.
            EditorRule.waitMillis(100);
            assertEquals(cursorColour, editor.activity.BrushTest.Cursor_Color);
        }
    }
}
