/*
 * Robolectric tests of the editor screen: template text placement and scaling, dismissal of the
 * loading dialog when a background fails, saving the frame as a PNG and opening the final screen,
 * add and back navigation, and how backgrounds, templates and thumbnails pair up in the assets.
 * GridTest also uses the shared waitFor helper to wait on background threads. openEditor waits
 * until the first text is shown and the frame is laid out, so tests read final sizes.
 */
package com.veltavia.smith.apps.MyNamePics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.GreetingTemplate;
import unnamed.TemplateList;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Runs the main looper while background tasks finish, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of 500 rounds runs 20 ms of simulated main-looper time, then sleeps 10 ms of real
        // time so executor threads can progress, since idling the looper only runs main-thread
        // work.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static Olvina_GreetingPhotoActivity openEditor(Intent intent) throws InterruptedException {
        Olvina_GreetingPhotoActivity editor = Robolectric.buildActivity(Olvina_GreetingPhotoActivity.class, intent).setup().get();
        TextView first = editor.findViewById(R.id.txt_ed1);
        // The template is applied after the background loads, so margins and sizes are not final
        // until the first line is visible and the frame has a width.
        waitFor(() -> first.getVisibility() == View.VISIBLE && editor.drawingFrame.getWidth() > 0);
        return editor;
    }

    @Test
    public void oneLineTemplateShowsFirstLineOnlyScaled() throws Exception {
        // An intent with no position extra is expected to show template 0.
        Olvina_GreetingPhotoActivity editor = openEditor(new Intent());
        GreetingTemplate template = new TemplateList().templates.get(0);
        assertEquals(1, template.lineCount);
        TextView first = editor.findViewById(R.id.txt_ed1);
        assertEquals(template.firstText, first.getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.txt_ed2).getVisibility());

        // The backgrounds are 720x1280, so the frame scales by the screen itself.
        int frameHeight = editor.screenHeight, frameWidth = editor.screenWidth;
        // The expected margins multiply before dividing in int arithmetic, so they truncate the
        // same way as integer margins; a one-pixel rounding difference would fail the exact
        // assertEquals.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) first.getLayoutParams();
        assertEquals(frameWidth * template.firstLeft / 820, params.leftMargin);
        assertEquals(frameHeight * template.firstTop / 1280, params.topMargin);
        // The template size is scaled as an int first, then converted from sp to pixels with the
        // display metrics; getTextSize reports pixels, and the tolerance absorbs float conversion.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, template.firstSize * frameWidth / 820,
                editor.getResources().getDisplayMetrics()), first.getTextSize(), 0.01f);
    }

    @Test
    public void twoLineTemplateShowsBothLines() throws Exception {
        // Position 1 selects the second template, which has two lines.
        Olvina_GreetingPhotoActivity editor = openEditor(new Intent().putExtra("position", 1));
        GreetingTemplate template = new TemplateList().templates.get(1);
        assertEquals(2, template.lineCount);
        TextView first = editor.findViewById(R.id.txt_ed1);
        TextView second = editor.findViewById(R.id.txt_ed2);
        assertEquals(template.firstText, first.getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(template.secondText, second.getText().toString());

        int frameHeight = editor.screenHeight, frameWidth = editor.screenWidth;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) second.getLayoutParams();
        assertEquals(frameWidth * template.secondLeft / 820, params.leftMargin);
        assertEquals(frameHeight * template.secondTop / 1280, params.topMargin);
    }

    @Test
    public void backgroundThatFailsToLoadStillEndsLoading() throws Exception {
        // Background AsyncTask work is held in a paused executor, so the test can change the asset
        // list before the load runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Olvina_GreetingPhotoActivity editor = Robolectric.buildActivity(Olvina_GreetingPhotoActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Replacing assetNames by reflection after setup, but before runAll, makes the pending
        // load open an asset that does not exist, so its failure path must still dismiss the
        // dialog.
        ReflectionHelpers.setField(editor, "assetNames", new String[] {"missing.png"});
        background.runAll();
        // Idling runs the task's main-thread completion step, which dismisses the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveWritesFramePngAndOpensFinalScreen() throws Exception {
        Olvina_GreetingPhotoActivity editor = openEditor(new Intent());
        // The executor is swapped only after openEditor, so the first background load ran normally
        // and only the save's background step is held.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        editor.findViewById(R.id.edit_next).performClick();
        // The frame is captured and written on the UI thread, before any background step runs.
        assertTrue(editor.savedFile.exists());
        // Running the held step lets the save finish and start the final screen; waitFor covers
        // any main-thread posts that remain.
        background.runAll();
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals.
        waitFor(() -> (started[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(Olvina_FinalGreetingPhoto.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Your Image Saved", ShadowToast.getTextOfLatestToast());

        // The file lands in a folder named after the app, as Image- followed by digits and .png,
        // and has exactly the frame's pixel size.
        assertEquals(editor.getString(R.string.app_name), editor.savedFile.getParentFile().getName());
        assertTrue(editor.savedFile.getName().matches("Image-\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(editor.savedFile));
        assertEquals(editor.drawingFrame.getWidth(), saved.getWidth());
        assertEquals(editor.drawingFrame.getHeight(), saved.getHeight());

        // The final screen reads the editor's static bitmap, so the displayed Bitmap must be that
        // same instance.
        Olvina_FinalGreetingPhoto finalScreen = Robolectric.buildActivity(Olvina_FinalGreetingPhoto.class, started[0]).setup().get();
        ImageView shown = finalScreen.findViewById(R.id.ivFinalImage);
        assertSame(Olvina_GreetingPhotoActivity.savedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // A save into a folder that cannot be written is neither announced nor registered, and
        // the final screen still gets a live picture.
        File folder = editor.savedFile.getParentFile();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // Swapping the folder for a plain file of the same name makes creating the directory, and
        // writing into it, fail.
        assertTrue(folder.delete() && folder.createNewFile());
        ShadowToast.reset();
        editor.findViewById(R.id.edit_next).performClick();
        background.runAll();
        waitFor(() -> shadowOf(editor).getNextStartedActivity() != null);
        // After the failed write no toast was shown, savedFile was reset to null, and the static
        // bitmap was left unrecycled for the final screen that still opens.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(editor.savedFile);
        assertFalse(Olvina_GreetingPhotoActivity.savedBitmap.isRecycled());
    }

    @Test
    public void addAndBackOpenGrid() throws Exception {
        Olvina_GreetingPhotoActivity editor = openEditor(new Intent());
        editor.findViewById(R.id.btn_add).performClick();
        assertEquals(Olvina_GreetingsGridAcivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.findViewById(R.id.edit_back).performClick();
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(Olvina_GreetingsGridAcivity.class.getName(), back.getComponent().getClassName());
        // assertEquals on the whole flag set means any extra flag on the back intent fails this
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachBackgroundHasItsTemplateAndMatchingThumbnail() throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        String[] backgrounds = assets.list("Magazine");
        // Templates pair with backgrounds by index, so their counts must agree; thumbnails pair
        // with backgrounds by the same index in listing order.
        assertEquals(backgrounds.length, new TemplateList().templates.size());
        String[] thumbs = assets.list("Magazine_thumb");
        assertEquals(backgrounds.length, thumbs.length);
        for (int i = 0; i < backgrounds.length; i++) {
            Bitmap background = BitmapFactory.decodeStream(assets.open("Magazine/" + backgrounds[i]));
            Bitmap thumb = BitmapFactory.decodeStream(assets.open("Magazine_thumb/" + thumbs[i]));
            assertEquals(720, background.getWidth());
            assertEquals(1280, background.getHeight());
            // Matching the top-left pixel is a cheap check that thumbnail i shows the same picture
            // as background i, which catches a mismatched order.
            assertEquals(background.getPixel(0, 0), thumb.getPixel(0, 0));
        }
    }
}
