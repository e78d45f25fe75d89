/*
 * Checks Options: put returns the Options so calls chain, and putAll copies set values. get on an
 * unset option returns the default given to Option.forKeyAndValue, and equality compares the
 * stored values.
 */
package codec.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void putAllCopiesValuesAndUnsetOptionsFallBackToTheirDefault() {
        Option<Integer> quality = Option.forKeyAndValue("codec.quality", 90);
        Option<Boolean> lossless = Option.forKeyAndValue("codec.lossless", false);
        Options source = new Options().put(quality, 75);
        Options target = new Options();

        target.putAll(source);

        assertEquals(Integer.valueOf(75), target.get(quality));
        // lossless was never put, so get falls back to its default of false.
        assertEquals(Boolean.FALSE, target.get(lossless));
        assertEquals(source, target);
        assertNotEquals(source, new Options().put(quality, 50));
    }
}
