/*
 * Checks that FontAssetManager loads a font family from the app's assets, gives it the style named
 * in the font, returns the same Typeface for a repeated font, and throws for a family with no
 * asset. The run uses a plain Application, so the app's own start-up code is not run.
 */
package beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.airbnb.lottie.model.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontAssetManagerTest {

    @Test
    public void fontsComeFromAssetsWithTheirStyle() {
        View view = new View(RuntimeEnvironment.getApplication());
        FontAssetManager fonts = new FontAssetManager(view, null);

        Typeface bold = fonts.getTypeface(new Font("Roboto", "Roboto Bold", "Bold", 0));
        assertNotNull(bold);
        assertEquals(Typeface.BOLD, bold.getStyle());
        // A second request for the same font gives back the very same object.
        assertSame(bold, fonts.getTypeface(new Font("Roboto", "Roboto Bold", "Bold", 0)));

        // The style string decides the style, whatever the font's name says.
        Typeface italic = fonts.getTypeface(new Font("Roboto", "Roboto Italic", "Bold Italic", 0));
        assertEquals(Typeface.BOLD_ITALIC, italic.getStyle());
    }

    @Test(expected = RuntimeException.class)
    public void aFamilyWithoutAnAssetFails() {
        View view = new View(RuntimeEnvironment.getApplication());
        new FontAssetManager(view, null).getTypeface(new Font("NoSuchFamily", "x", "Regular", 0));
    }
}
