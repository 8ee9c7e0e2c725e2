package com.prirorio.cryptocurrency.cryptoconvert.ui.crypto_news;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirorio.cryptocurrency.cryptoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoNewsFragmentTest {

    @Test
    public void showsItsText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CryptoNewsFragment()).commitNow();

        assertEquals("This is crypto news fragment", ((TextView) activity.findViewById(R.id.text_crypto_news)).getText().toString());
    }
}
