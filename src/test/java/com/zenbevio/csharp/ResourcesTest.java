package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void inflatesTheProjectsLayoutFromTheAaptApk() {
        Application app = RuntimeEnvironment.getApplication();
        View view = LayoutInflater.from(app).inflate(R.layout.notification_small, null);
        TextView button = view.findViewById(R.id.textSmallBtn);
        assertNotNull(button);
        assertNotNull(view.findViewById(R.id.imageSmallIcon));
        assertEquals("Card Game", app.getString(R.string.app_name));
        assertEquals(app.getPackageName(), app.getApplicationInfo().packageName);
    }
}
