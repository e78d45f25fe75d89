package org.cocos2dx.javascript.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeasonActivityTest {

    private static SeasonActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeasonActivity.class);
        intent.putExtra("type", "season");
        intent.putExtra("c_json", "{}");
        return Robolectric.buildActivity(SeasonActivity.class, intent).setup().get();
    }

    @Test
    public void theSeasonPageLoadsForTheDeviceAndDropsTheLoaderOnceShown() {
        SeasonActivity page = open();
        WebView web = page.findViewById(2131362972);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://web.season.example/events/#/blockActivitySignup/?deviceId="));
        assertTrue(url, url.contains("&token="));

        page.onPageLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(2131362970).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void withoutNetworkTheNoticeCountsDownAndClosesThePage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SeasonActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(2131362968).getVisibility());
        assertEquals(View.GONE, page.findViewById(2131362967).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String text = ((TextView) page.findViewById(2131362969)).getText().toString();
        assertTrue(text, text.contains("automatically close in (4) seconds"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(page.isFinishing());
    }
}
