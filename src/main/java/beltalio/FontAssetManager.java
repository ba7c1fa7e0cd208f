/*
 * Resolves a Lottie Font to an Android Typeface in two stages: a base typeface for the font
 * family, then a Bold/Italic variant chosen from the font's style string. getTypeface is the entry
 * point and caches the styled result per (family, style) pair. loadTypeface takes the base from
 * the family cache, the font's own typeface, or an asset file, in that order. Without a View
 * callback there is no AssetManager, so only cached or font-supplied typefaces can be returned.
 */
package beltalio;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;


/**
 * Loads fonts from assets/fonts/[fontFamily].ttf
 */
public class FontAssetManager {
  /**
   * Reused key object, set to (family, style) before each lookup in typefaceCache.
   */
  private final MutablePair<String> fontKey = new MutablePair<>();
  private final Map<MutablePair<String>, Typeface> typefaceCache = new HashMap<>();
  /**
   * Unstyled typefaces loaded from assets, keyed by family name.
   */
  private final Map<String, Typeface> familyCache = new HashMap<>();
  private final AssetManager assets;
  /**
   * Appended to the family name to build the asset path.
   */
  private String extension = ".ttf";

  public FontAssetManager(Drawable.Callback callback, FontAssetDelegate delegate) {
    if (!(callback instanceof View)) {
      assets = null;
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      return;
    }
    assets = ((View) callback).getContext().getAssets();
  }

  /**
   * Returns the cached typeface of the font's family, the font's own typeface,
   * or loads the family from assets and caches it.
   */
  private Typeface loadTypeface(Font font) {
    String family = font.getFamily();
    Typeface familyTypeface = familyCache.get(family);
    if (familyTypeface != null) {
      return familyTypeface;
    }
    font.getStyle();
    font.getName();

    // The font's own typeface is returned without being stored in familyCache.
    if (font.getTypeface() != null) return font.getTypeface();

    // Without assets (a callback that is no View) there is no font to load.
    if (assets == null) return null;
    // For family "Roboto" and the default extension, this builds "fonts/Roboto.ttf".
    String path = "fonts/" + family + extension;
    familyTypeface = Typeface.createFromAsset(assets, path);
    familyCache.put(family, familyTypeface);
    return familyTypeface;
  }

  private Typeface applyStyle(Typeface typeface, String style) {
    // Substring checks are case-sensitive: "Bold Italic" gives BOLD_ITALIC, and "SemiBold" also
    // counts as bold.
    boolean hasItalic = style.contains("Italic");
    boolean hasBold = style.contains("Bold");

    int styleCode = Typeface.NORMAL;
    if (hasItalic && hasBold) {
      styleCode = Typeface.BOLD_ITALIC;
    } else if (hasItalic) {
      styleCode = Typeface.ITALIC;
    } else if (hasBold) {
      styleCode = Typeface.BOLD;
    }
    // If the typeface already has the wanted style, it is returned without creating a new one.
    if (typeface.getStyle() == styleCode) return typeface;

    return Typeface.create(typeface, styleCode);
  }

  public Typeface getTypeface(Font font) {
    fontKey.set(font.getFamily(), font.getStyle());
    Typeface typeface = typefaceCache.get(fontKey);
    if (typeface != null) return typeface;

    typeface = loadTypeface(font);
    // A null result is not cached, so a later call tries the load again.
    if (typeface == null) return null;
    typeface = applyStyle(typeface, font.getStyle());
    typefaceCache.put(fontKey, typeface);
    return typeface;
  }

  /**
   * Applies only to families not yet in familyCache.
   */
  public void setDefaultExtension(String extension) {
    this.extension = extension;
  }

  public void setDelegate(FontAssetDelegate delegate) {
  }
}
