/*
 * Builds a TextViewOutline with no attribute set under a plain Application, so no app-specific
 * startup runs. It checks that a string resource id resolves to "CAI" from the built resources and
 * that outline drawing starts off.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextViewOutlineTest {

    @Test
    public void showsTextFromAaptBuiltResources() {
        Context context = RuntimeEnvironment.getApplication();
        TextViewOutline view = new TextViewOutline(context, null);
        view.setText(R.string.app_name);
        assertEquals("CAI", view.getText().toString());
        assertFalse(view.outlineEnabled);
    }
}
