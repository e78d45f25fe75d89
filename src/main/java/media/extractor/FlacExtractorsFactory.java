package media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.Map;

/**
 * The Uri-aware variant passes the URI and map on to ExtractorsFactory's default; the no-argument variant supplies the
 * extractor list directly.
 */
public final class FlacExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return ExtractorsFactory.super.createExtractors(uri, map);
  }

  @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
  public final Extractor[] createExtractors() {
    return FlacExtractor.FACTORY.createExtractors();
  }
}
