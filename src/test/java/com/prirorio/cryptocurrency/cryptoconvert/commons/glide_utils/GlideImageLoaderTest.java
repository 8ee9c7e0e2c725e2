package com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirorio.cryptocurrency.cryptoconvert.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Checks GlideImageLoader on real Android bitmaps, using native graphics mode. One test loads a
 * resource whose pixels are all one known colour. It checks that the fallback shape shows while
 * loading and that the request manager is the app's own. The other test checks that a null URL and
 * a zero resource id show the fallback image. Glide is torn down after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {

    /** Every pixel of src/main/res/drawable/ada.png. */
    private static final int ADA_COLOR = 0xFFDFF20C;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Glide keeps a process-wide singleton, so it is reset here; the next test then builds a new
     * one.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private ImageView sizedImageView() {
        ImageView imageView = new ImageView(context);
        // A fixed size lets Glide start at once instead of waiting for a layout pass.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
        return imageView;
    }

    /** Idles the main looper until the view holds a bitmap, for at most ten seconds. */
    private static Bitmap awaitBitmap(ImageView imageView) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = imageView.getDrawable();
            // The placeholder is a GradientDrawable, so the loop continues until Glide sets the
            // decoded bitmap.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no bitmap was set; drawable is " + imageView.getDrawable());
    }

    /**
     * The file URL cannot be read, and the test expects the ada bitmap to arrive in its place.
     */
    @Test
    public void loadsTheGivenResourceIntoTheImageView() throws InterruptedException {
        ImageView imageView = sizedImageView();

        GlideImageLoader.loadImageOrPlaceholder(context, "file:///nonexistent/logo.png",
                R.drawable.ada, R.drawable.empty_fallback_image, imageView);

        // The fallback shape is the placeholder until the load finishes.
        assertTrue(imageView.getDrawable() instanceof GradientDrawable);
        Bitmap bitmap = awaitBitmap(imageView);
        assertNotNull(bitmap);
        // Any pixel has the same colour, so the centre pixel is enough; the assertion only shows
        // which image was loaded.
        assertEquals(ADA_COLOR, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        // The app's Glide module is found, so requests run through its own request classes.
        assertTrue(Glide.with(context) instanceof CryptoRequestManager);
    }

    /**
     * The arguments are a null URL and a resource id of 0, with ada given as the fallback.
     */
    @Test
    public void missingResourceAndUrlLoadTheFallback() throws InterruptedException {
        ImageView imageView = sizedImageView();

        GlideImageLoader.loadImageOrPlaceholder(context, null, 0, R.drawable.ada, imageView);

        Bitmap bitmap = awaitBitmap(imageView);
        // Pixel (0, 0) works here because every pixel of ada has one colour.
        assertEquals(ADA_COLOR, bitmap.getPixel(0, 0));
    }
}
