/*
 * getTypeface first checks a cache keyed by family and style. On a miss, loadTypeface resolves a
 * base face for the family, applyStyle derives the bold or italic variant from the style string,
 * and the result is cached. loadTypeface keeps its own per-family cache, so each family's base
 * face is resolved once and reused across styles. A typeface carried by the Font wins over any
 * delegate result. The default fonts/ path is used only when neither yields a face. setDelegate
 * and setFileExtension affect only lookups that miss both caches.
 */
package app.font;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.utils.Logger;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces for fonts from the app's assets, optionally through a delegate, and caches them.
 */
public class FontAssetManager {

  // To minimize allocations, we use this object to query the map.
  private final MutablePair<String> fontKey = new MutablePair<>();

  private final Map<MutablePair<String>, Typeface> typefaceByKey = new HashMap<>();
  private final Map<String, Typeface> typefaceByFamily = new HashMap<>();
  private final AssetManager assets;
  private String fileExtension = ".ttf";

  @Nullable private com.airbnb.lottie.FontAssetDelegate delegate;

  public FontAssetManager(Drawable.Callback callback, @Nullable com.airbnb.lottie.FontAssetDelegate delegate) {
    this.delegate = delegate;
    if (callback instanceof View) {
      View view = (View) callback;
      assets = view.getContext().getAssets();
    } else {
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
    }
  }

  private Typeface loadTypeface(Font fontRequest) {
    String family = fontRequest.getFamily();
    Typeface exactFont = typefaceByFamily.get(family);
    if (exactFont != null) {
      return exactFont;
    }

    Typeface typeface = null;
    String style = fontRequest.getStyle();
    String variant = fontRequest.getName();
    // The delegate is asked with family, style and name first, then with family alone.
    if (delegate != null) {
      typeface = delegate.fetchFont(family, style, variant);
      if (typeface == null) {
        typeface = delegate.fetchFont(family);
      }
    }

    // Asks for an asset path only when no typeface came back, with the same specific-then-family
    // fallback.
    if (delegate != null && typeface == null) {
      String path = delegate.getFontPath(family, style, variant);
      if (path == null) {
        path = delegate.getFontPath(family);
      }
      if (path != null) {
        typeface = Typeface.createFromAsset(assets, path);
      }
    }

    // Returned before the per-family cache is written, so this face is not stored by family and
    // any delegate result above goes unused.
    if (fontRequest.getTypeface() != null) {
      return fontRequest.getTypeface();
    }

    if (typeface == null) {
      // Example: family "Sans" with the default extension loads the asset fonts/Sans.ttf.
      String fullPath = "fonts/" + family + fileExtension;
      typeface = Typeface.createFromAsset(assets, fullPath);
    }

    // Keyed by family alone, so later requests for other styles of this family reuse the face and
    // skip the delegate.
    typefaceByFamily.put(family, typeface);
    return typeface;
  }

  /**
   * Matching is a case-sensitive substring test. "Bold Italic" gives BOLD_ITALIC, "SemiBold" gives
   * BOLD, and "bold" gives NORMAL. A face already in the target style is returned without calling
   * Typeface.create.
   */
  private Typeface applyStyle(Typeface typeface, String style) {
    boolean containsItalic = style.contains("Italic");
    boolean containsBold = style.contains("Bold");
    int fontStyle = Typeface.NORMAL;
    if (containsItalic && containsBold) {
      fontStyle = Typeface.BOLD_ITALIC;
    } else if (containsItalic) {
      fontStyle = Typeface.ITALIC;
    } else if (containsBold) {
      fontStyle = Typeface.BOLD;
    }

    if (typeface.getStyle() == fontStyle) {
      return typeface;
    }
    return Typeface.create(typeface, fontStyle);
  }

  public Typeface getTypeface(Font fontRequest) {
    // The key is family plus style, so Font objects with equal family and style share one cached
    // face even when their names differ.
    fontKey.set(fontRequest.getFamily(), fontRequest.getStyle());
    Typeface typeface = typefaceByKey.get(fontKey);
    if (typeface != null) {
      return typeface;
    }

    typeface = loadTypeface(fontRequest);
    typeface = applyStyle(typeface, fontRequest.getStyle());
    typefaceByKey.put(fontKey, typeface);
    return typeface;
  }

  /**
   * Affects only the default fonts/ path; faces already cached keep their original source.
   */
  public void setFileExtension(String fileExtension) {
    this.fileExtension = fileExtension;
  }

  public void setDelegate(@Nullable com.airbnb.lottie.FontAssetDelegate delegate) {
    this.delegate = delegate;
  }
}
