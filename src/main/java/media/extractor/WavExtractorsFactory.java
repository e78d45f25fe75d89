/*
 * An ExtractorsFactory offering only ExoPlayer's WAV extractor, so every stream read through it is
 * parsed as WAV.
 */
package media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import java.util.Map;

public final class WavExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return WavExtractor.FACTORY.createExtractors();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return ExtractorsFactory.super.createExtractors(uri, map);
  }

}
