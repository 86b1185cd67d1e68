/*
 * Checks that the colour screen MainActivity starts sets the editor's fill colour and the fill
 * menu item's title, and that the brush then paints in that colour. Each test opens a white 300 by
 * 300 picture through EditorRule, opens the colour screen from the editor, then builds that screen
 * itself from the intent the editor started. Robolectric only records a started activity and does
 * not run it. The outcome is read straight from MainActivity's statics (Fill_Color,
 * Fill_Color_TransparentFlag, fillcolor_MenuItem), and no activity result is ever handed back to
 * the editor.
 */
package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillColorScreenTest {
    private static final int TEAL = Color.parseColor("#008080");
    /**
     * JUnit makes a new instance for each test method, so each test gets its own editor; the
     * constructor turns the network off and waits until the editor's start-up work is done.
     */
    private final EditorRule editor = new EditorRule();

    /** Builds the colour screen that MainActivity started last. */
    private ColorActivity startedScreen() {
        // Takes the intent from Robolectric's queue of started activities, so each call uses up
        // one launch and must follow exactly one click that opens the screen.
        Intent started = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(ColorActivity.class.getName(), started.getComponent().getClassName());
        // Built from the very intent the editor sent, so any extras it carries reach
        // ColorActivity; setup() runs it through create, start and resume.
        return Robolectric.buildActivity(ColorActivity.class, started).setup().get();
    }

    private static void click(ColorActivity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        // Idling the main looper lets work posted by the click run before the asserts read the
        // statics.
        EditorRule.idle();
    }

    private static String fillTitle() {
        return MainActivity.fillcolor_MenuItem.getTitle().toString();
    }

    @Test
    public void colourPickedFromMenuBecomesFillColourAndBrushDrawsInIt() {
        editor.openImage(EditorRule.solid(300, 300, Color.WHITE));
        editor.menu(R.id.action_fill_color);
        ColorActivity screen = startedScreen();
        // Teal sits on the second page of buttons, reached with one NextPage click from the first.
        click(screen, R.id.NextPage_Button);
        click(screen, R.id.Teal_Button);
        // The screen closes itself after a pick, and Fill_Color is already teal with no result
        // delivered to the editor.
        assertTrue(screen.isFinishing());
        assertEquals(TEAL, MainActivity.Fill_Color);
        assertEquals("Fill Color: Teal", fillTitle());

        editor.click(R.id.Brush_Button);
        View image = editor.activity.findViewById(R.id.ImageView);
        // After the Brush click the image view becomes enabled only once the brush is ready, so
        // the drag must wait for it.
        EditorRule.waitFor(image::isEnabled);
        // Copied, because Last_Cursor_BP is the brush's live point and moves during the drag.
        Point start = new Point(editor.activity.BrushTest.Last_Cursor_BP);
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        // Forty view pixels to the right in four steps; asking only for more than 20 bitmap pixels
        // leaves room for the view-to-bitmap scale.
        EditorRule.drag(image, x, y, x + 40, y);
        Point end = editor.activity.BrushTest.Last_Cursor_BP;
        assertTrue(end.x > start.x + 20);
        // The middle of the stroke, halfway between its two ends on the end row, must be painted
        // teal.
        assertEquals(TEAL, MainActivity.Working_Bitmap.getPixel((start.x + end.x) / 2, end.y));
    }

    @Test
    public void colourButtonsPagesCancelAndTransparent() {
        editor.openImage(EditorRule.solid(300, 300, Color.WHITE));
        // The palette button opens the same colour screen as the fill-colour menu item.
        editor.click(R.id.Palette_Button);
        ColorActivity screen = startedScreen();
        click(screen, R.id.NextPage_Button);
        click(screen, R.id.Teal_Button);
        assertEquals(TEAL, MainActivity.Fill_Color);

        editor.click(R.id.Color_Button);
        screen = startedScreen();
        // Listed in the order NextPage shows them from page 1: pages 2, 3 and 4, then back to 1;
        // after each click only the shown page is VISIBLE and the other three are INVISIBLE.
        int[] pages = {R.id.Page2_Layout, R.id.Page3_Layout, R.id.Page4_Layout, R.id.Page1_Layout};
        for (int shown : pages) {
            click(screen, R.id.NextPage_Button);
            for (int page : pages) {
                assertEquals(page == shown ? View.VISIBLE : View.INVISIBLE,
                        screen.findViewById(page).getVisibility());
            }
        }
        // Cancel leaves the teal picked earlier as the fill, and leaves the title as it was.
        click(screen, R.id.Cancel_Button);
        assertTrue(screen.isFinishing());
        assertEquals(TEAL, MainActivity.Fill_Color);
        assertEquals("Fill Color: Teal", fillTitle());

        // With no colour picked yet, the picked-colour button closes the screen, the fill stays.
        editor.activity.BrushTest.Skip_Timer = true;
        EditorRule.waitMillis(600); // a tick under way ends
        // Picked_Color is a static that tells whether a colour has been picked; clearing it sets
        // up the case described above.
        MainActivity.Picked_Color = false;
        editor.click(R.id.Color_Button);
        screen = startedScreen();
        click(screen, R.id.Color_To_Replace_Button);
        assertTrue(screen.isFinishing());
        assertEquals(TEAL, MainActivity.Fill_Color);
        assertEquals("Fill Color: Teal", fillTitle());

        editor.click(R.id.Color_Button);
        screen = startedScreen();
        // Transparent sets a fully transparent fill, raises the transparent flag and names it in
        // the title.
        click(screen, R.id.Transparent_Button);
        assertTrue(screen.isFinishing());
        assertEquals(Color.TRANSPARENT, MainActivity.Fill_Color);
        assertTrue(MainActivity.Fill_Color_TransparentFlag);
        assertEquals("Fill Color: Transparent", fillTitle());
    }
}
