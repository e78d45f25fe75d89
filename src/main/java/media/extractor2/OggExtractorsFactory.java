package media.extractor2;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

public final class OggExtractorsFactory implements ExtractorsFactory {

  @Override
  public final Extractor[] createExtractors() {
    return OggExtractor.a();
  }

  /**
   * Delegates with this factory, the URI and the headers; the no-argument overload uses neither.
   */
  @Override
  public Extractor[] createExtractors(Uri uri, Map headers) {
    return e_2.a(this, uri, headers);
  }
}
