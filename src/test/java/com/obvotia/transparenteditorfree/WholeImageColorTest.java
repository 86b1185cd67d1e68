package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WholeImageColorTest {
    private final EditorRule editor = new EditorRule();

    /** Presses the Cartoon panel's button found by its tag. */
    private void press(Object tag) {
        editor.click(R.id.InvertColors_Button);
        View button = editor.activity.findViewById(R.id.Cartoon_Layout).findViewWithTag(tag);
        button.performClick();
        EditorRule.idle();
    }

    @Test
    public void eachChannelButtonKeepsOnlyItsOwnChannel() {
        String[] tags = {"red", "green", "blue"};
        int[] kept = {0xFF330000, 0xFF006600, 0xFF000099};
        for (int i = 0; i < 3; i++) {
            editor.openImage(EditorRule.solid(20, 20, 0xFF336699));
            press(tags[i]);
            assertEquals(tags[i], kept[i], MainActivity.Working_Bitmap.getPixel(10, 10));
        }
    }
}
