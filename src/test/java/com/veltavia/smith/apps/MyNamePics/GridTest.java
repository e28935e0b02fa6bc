/*
 * Robolectric tests of the template grid: one loader-filled cell per thumbnail, a tap opening the
 * editor at that position, the menu's share and rate actions, and back returning to the start
 * screen. Before each test, openGrid creates a fresh grid activity and looks up its GridView.
 */
package com.veltavia.smith.apps.MyNamePics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    private Olvina_GreetingsGridAcivity grid;
    private GridView gridView;

    @Before
    public void openGrid() {
        // setupActivity runs create, start and resume, so the adapter is attached before any test
        // reads it.
        grid = Robolectric.setupActivity(Olvina_GreetingsGridAcivity.class);
        gridView = grid.findViewById(R.id.PipGrid);
    }

    @Test
    public void showsOneCellPerThumbnailFilledByTheLoader() throws Exception {
        String[] thumbs = grid.getAssets().list("Magazine_thumb");
        assertEquals(thumbs.length, gridView.getAdapter().getCount());

        // With a null convertView, getView builds a new cell that the loader fills asynchronously,
        // so waitFor polls until a BitmapDrawable arrives.
        ImageView cell = (ImageView) gridView.getAdapter().getView(1, null, gridView);
        EditorTest.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        Bitmap thumb = BitmapFactory.decodeStream(grid.getAssets().open("Magazine_thumb/" + thumbs[1]));
        // The test expects the thumbnail at its decoded size, with no downscaling by the loader.
        assertEquals(thumb.getWidth(), shown.getWidth());
        assertEquals(thumb.getHeight(), shown.getHeight());
    }

    @Test
    public void tappingCellOpensEditorAtItsPosition() {
        gridView.getAdapter().getView(2, null, gridView).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Olvina_GreetingPhotoActivity.class.getName(), started.getComponent().getClassName());
        // The -1 and false defaults make these assertions fail if an extra is absent.
        assertEquals(2, started.getIntExtra("position", -1));
        assertTrue(started.getBooleanExtra("fromAsset", false));
    }

    @Test
    public void menuSharesAndRates() {
        // btnClose opens the menu popup, whose content view holds the share and rate rows; the
        // popup is reopened before each row is clicked.
        grid.findViewById(R.id.btnClose).performClick();
        grid.menuPopup.getContentView().findViewById(R.id.llSetting).performClick();
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the two message strings around the app name, followed by the package
        // name.
        assertEquals(grid.getString(R.string.massage) + grid.getString(R.string.app_name)
                + grid.getString(R.string.massage2) + grid.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        grid.findViewById(R.id.btnClose).performClick();
        grid.menuPopup.getContentView().findViewById(R.id.llRate).performClick();
        Intent rate = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store details page for this package through a view intent on its web
        // address.
        assertEquals("http://play.google.com/store/apps/details?id=" + grid.getPackageName(), rate.getDataString());
    }

    @Test
    public void backOpensStartScreenAndFinishes() {
        grid.findViewById(R.id.btnBack).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Olvina_StartActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(grid.isFinishing());
    }
}
