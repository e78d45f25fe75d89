package app.ads3;

import static org.junit.Assert.assertEquals;

import com.hs.adx.utils.AppUtils;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ADX channel's SDK start takes the app id its config carries.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxInitAdapterTest {

    @Test
    public void theSdkStartsWithTheConfiguredAppId() {
        AdConfig2 config = new AdConfig2();
        config.adRequestId = "hella-app-7";
        new AdxInitAdapter(config).initSdk(RuntimeEnvironment.getApplication(), config, null);
        assertEquals("hella-app-7", AppUtils.getAppToken());
    }
}
