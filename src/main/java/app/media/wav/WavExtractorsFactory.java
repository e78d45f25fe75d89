package app.media.wav;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import java.util.List;
import java.util.Map;

/**
 * Both overloads delegate. The second passes this factory along with the URI and response headers.
 */
public final class WavExtractorsFactory implements ExtractorsFactory {
  @Override
  public Extractor[] createExtractors() {
    return WavExtractor.a();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return e_2.a(this, uri, responseHeaders);
  }
}
