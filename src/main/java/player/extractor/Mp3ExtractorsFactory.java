/*
 * Supplies ExoPlayer with only the MP3 extractor. The URI-and-headers overload defers to the
 * interface default, which in ExoPlayer calls the no-argument method, so both paths yield MP3
 * extraction.
 */
package player.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.util.List;
import java.util.Map;

public final class Mp3ExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return Mp3Extractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }
}
