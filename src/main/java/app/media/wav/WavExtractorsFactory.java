/*
 * ExoPlayer extractors factory that yields only WAV extractors by delegating to
 * WavExtractor.FACTORY. The URI-and-headers variant calls the interface default, which ignores its
 * arguments and calls the no-argument method, so both paths return WAV extractors only.
 */
package app.media.wav;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import java.util.List;
import java.util.Map;

public final class WavExtractorsFactory implements ExtractorsFactory {
  @Override
  public Extractor[] createExtractors() {
    return WavExtractor.FACTORY.createExtractors();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
  }
}
