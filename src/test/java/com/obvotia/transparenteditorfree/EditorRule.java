package com.obvotia.transparenteditorfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the host does and drives it as a user would. */
final class EditorRule {
    /** The editor of the test before, whose cursor timer would still write into the statics. */
    private static MainActivity previous;
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    /** An editor with the network off, so the banner-ad rotation never hides the tools. */
    EditorRule() {
        this(false);
    }

    EditorRule(boolean online) {
        if (!online) {
            ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(null);
        }
        if (previous != null) previous.BrushTest.Skip_Timer = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.Trash_Files_Deleted);
        previous = activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a worker thread's result, running the main looper meanwhile. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            SystemClock.sleep(10);
        }
        idle();
    }

    /** Lets real time pass, as the cursor timer counts it, running the main looper meanwhile. */
    static void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Chooses an item of the tool bar's options menu. */
    void menu(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    void newImage() {
        menu(R.id.action_newimage);
        waitFor(() -> activity.BrushTest.On);
    }

    /** Opens a picture as the menu item Open image does, answered as the gallery would. */
    void openImage(Bitmap picture) {
        activity.BrushTest.On = false;
        menu(R.id.action_pickimage);
        answerPick(picture);
        waitFor(() -> activity.BrushTest.On);
    }

    /** The host stops the editor while a screen that it started is in front. */
    void leave() {
        controller.pause().stop();
    }

    /**
     * The screen in front has finished: the host brings the editor back, and the cursor timer
     * ticks three times. Returns what the main image view then shows.
     */
    Bitmap comeBack() {
        controller.restart().start().resume();
        waitMillis(1600);
        ImageView view = activity.findViewById(R.id.ImageView);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Drags one finger across the image view by (dx, dy) picture pixels (fit-centre, no zoom). */
    void dragBy(int dx, int dy) {
        View image = activity.findViewById(R.id.ImageView);
        Bitmap shown = MainActivity.Working_Bitmap;
        float scale = Math.min((float) image.getWidth() / shown.getWidth(), (float) image.getHeight() / shown.getHeight());
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        drag(image, x, y, x + dx * scale, y + dy * scale);
    }

    /** Answers the gallery pick that the activity started last, as the host would. */
    void answerPick(Bitmap picture) {
        answerPick(activity, picture);
    }

    /** Answers the gallery pick that a screen started last, as the host would. */
    static void answerPick(Activity screen, Bitmap picture) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        answerPick(screen, png.toByteArray());
    }

    /** Answers the gallery pick with a file of these bytes. */
    static void answerPick(Activity screen, byte[] file) {
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_PICK.equals(started.getAction()));
        Uri uri = Uri.parse("content://media/picked/" + System.nanoTime());
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** A picture of one colour. */
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    void click(int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        idle();
    }

    /** Sends one touch event in view pixels. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** One event of a gesture with one finger per (x, y) pair, sent at the given time. */
    static void touches(View view, long down, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }
}
