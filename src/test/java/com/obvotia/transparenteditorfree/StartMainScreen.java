package com.obvotia.transparenteditorfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the program in its host (MainActivity under Robolectric), opens a new image
 * and writes a picture of the window to target/main-screen.png. Run it with
 * mvn -B -ntp test -Dtest=StartMainScreen
 */
@RunWith(RobolectricTestRunner.class)
public class StartMainScreen {
    @Test
    public void start() throws Exception {
        EditorRule editor = new EditorRule(true);
        editor.newImage();
        View window = editor.activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
