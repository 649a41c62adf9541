/*
 * Checks that an image URL from the stub server is drawn into an ImageView through the app's Glide
 * loader, and that the generated Glide module class holds the app's GlideConfiguration.
 */
package com.pridetec.radioapp;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.ypylibs.imageloader.GlideImageLoader;
import com.pridetec.radioapp.ypylibs.imageloader.model.GlideConfiguration;

import org.junit.Test;

public class GlideTest extends AppTestBase {

    @Test
    public void imagesLoadThroughGlideWithTheAppModule() throws Exception {
        launch();
        ImageView view = new ImageView(main);
        // Laying the view out at 100 by 100 gives Glide a target size; without a size, Glide waits
        // for layout before loading.
        view.layout(0, 0, 100, 100);
        GlideImageLoader.displayImage(main, view, "http://localhost:8765/img/r1.png", R.drawable.ic_light_play_default);
        // the server's 64 px image fitted to the view, not the 96 px placeholder
        AppDriver.waitFor(() -> view.getDrawable() instanceof BitmapDrawable && view.getDrawable().getIntrinsicWidth() == 100);
        // Looked up by name through reflection, so a missing class fails the test with
        // ClassNotFoundException instead of a compile error.
        Class<?> generated = Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl");
        assertEquals(GlideConfiguration.class, generated.getDeclaredField("appGlideModule").getType());
    }
}
