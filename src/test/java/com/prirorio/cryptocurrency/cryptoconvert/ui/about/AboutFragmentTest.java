package com.prirorio.cryptocurrency.cryptoconvert.ui.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirorio.cryptocurrency.cryptoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void showsTheVersionAndALinkOpensItsPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AboutFragment()).commitNow();
        assertEquals("v4.08", ((TextView) activity.findViewById(R.id.about_app_version)).getText().toString());

        activity.findViewById(R.id.about_privacy_policy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}
