package com.prirorio.cryptocurrency.cryptoconvert.ui.pro_advertisement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.prirorio.cryptocurrency.cryptoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProUpsellFragmentTest {

    @Test
    public void theUpgradeButtonOpensTheProPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProUpsellFragment()).commitNow();

        activity.findViewById(R.id.pro_upsell_button_upgrade).performClick();
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/pro", browser.getDataString());
    }
}
