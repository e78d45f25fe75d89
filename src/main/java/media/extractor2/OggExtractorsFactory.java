/*
 * An ExtractorsFactory that produces only ExoPlayer's Ogg extractor. The URI-and-headers variant
 * defers to the interface default, which in ExoPlayer calls back into createExtractors(), so both
 * paths return the same extractor set.
 */
package media.extractor2;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

public final class OggExtractorsFactory implements ExtractorsFactory {

  @Override
  public final Extractor[] createExtractors() {
    return OggExtractor.FACTORY.createExtractors();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map headers) {
    return ExtractorsFactory.super.createExtractors(uri, headers);
  }
}
