/*
 * Static cache that loads each asset font only once by name and returns the same Typeface on later
 * requests.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

final class TypefaceCache {
  private static Map<String, Typeface> cache = new HashMap<>();

  static Typeface loadTypeface(Context context, String typefaceName) {
    Typeface tf = cache.get(typefaceName);
    if (tf == null) {
      // The name plus ".ttf" is the asset path; a missing asset makes createFromAsset throw, and
      // nothing is cached in that case.
      tf = Typeface.createFromAsset(context.getAssets(), typefaceName + ".ttf");
      cache.put(typefaceName, tf);
    }

    return tf;
  }
}
