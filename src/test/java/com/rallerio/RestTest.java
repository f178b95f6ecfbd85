/*
 * Drives the text-input screen with a task id and a parameter name in its launch intent. A blank
 * entry must keep it open, and a padded entry must come back trimmed with both ids echoed.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallerio.view.Activity.GuideInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestTest {

    @Test
    public void guideInputReturnsTheTypedValueForItsTaskAndIgnoresBlanks() {
        Intent in = new Intent().putExtra("task_id", "t7").putExtra("parameter_name", "city");
        Activity a = Robolectric.buildActivity(GuideInputActivity.class, in).setup().get();
        EditText edit = a.findViewById(R.id.edit_input_word);
        // Whitespace alone counts as blank, so this send click must neither finish the screen nor
        // set a result.
        edit.setText("   ");
        a.findViewById(R.id.image_send).performClick();
        assertFalse(a.isFinishing());
        edit.setText(" 杭州 ");
        a.findViewById(R.id.image_send).performClick();
        assertTrue(a.isFinishing());
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Intent out = s.getResultIntent();
        assertEquals("t7", out.getStringExtra("task_id"));
        assertEquals("city", out.getStringExtra("parameter_name"));
        // The surrounding spaces are gone, so the screen trims the typed value before returning
        // it.
        assertEquals("杭州", out.getStringExtra("value"));
    }
}
