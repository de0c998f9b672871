/*
 * Checks the links between screens under Robolectric. Each test sets up one activity, performs a
 * click, a back press or a grid tap, and reads the intents that activity started from its shadow,
 * in order. Nothing is really launched, so only the target class named in each intent is compared.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static void assertStarted(Activity from, Class<?> expected) {
        // Each call removes the oldest recorded start, so consecutive calls check starts in the
        // order they happened; when none is left, next is null and the test fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void introLeadsToCategoriesAndPrivacyAndBackToCategories() {
        Activity intro = Robolectric.setupActivity(MMDPhotoFrame_HowtoUse.class);
        intro.findViewById(R.id.start).performClick();
        assertStarted(intro, MMDPhotoFrame_Category.class);
        intro.findViewById(R.id.privacy).performClick();
        assertStarted(intro, MMDPhotoFrame_Privacy.class);
        // Back on the intro both finishes it and starts categories, which is the third start after
        // the two clicks.
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertStarted(intro, MMDPhotoFrame_Category.class);
    }

    @Test
    public void categoryEntryOpensFrameGrid() {
        Activity category = Robolectric.setupActivity(MMDPhotoFrame_Category.class);
        category.findViewById(R.id.category_frames).performClick();
        assertStarted(category, MMDPhotoFrame_Frames.class);
    }

    @Test
    public void privacyPageShowsText() {
        Activity privacy = Robolectric.setupActivity(MMDPhotoFrame_Privacy.class);
        // The privacy text is expected to be the layout's root view, the first child of the
        // content frame.
        TextView text = (TextView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("photos"));
    }

    @Test
    public void frameTapStoresIndexAndOpensEditorAndBackOpensCategories() {
        Activity frames = Robolectric.setupActivity(MMDPhotoFrame_Frames.class);
        GridView grid = (GridView) frames.findViewById(R.id.gridView);
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 4);
        // The -1 default keeps an index that was never stored apart from a stored 0.
        assertEquals(4, frames.getSharedPreferences("MyPref", 0).getInt("positionValue", -1));
        assertStarted(frames, MMDPhotoFrame_Edit.class);
        frames.onBackPressed();
        assertStarted(frames, MMDPhotoFrame_Category.class);
    }
}
