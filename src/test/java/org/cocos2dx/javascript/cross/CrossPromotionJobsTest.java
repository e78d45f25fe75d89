/*
 * Drives the JsCallJava bridge calls that promote sister apps, using an AppActivity that is built
 * but never started and is published as AppActivity.app for the static calls. An app that is not
 * installed sends the user to its store page, records a click and writes the game data to the
 * shared content provider. An installed app is launched through its launcher activity. An
 * impression is recorded under the same campaign form as a click. Whether a package is installed,
 * and which activity launches it, comes from Robolectric's shadow package manager, filled in by
 * install.
 */
package org.cocos2dx.javascript.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.appsflyer.share.CrossPromotionHelper;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionJobsTest {

    private AppActivity game;

    /**
     * get() without setup() never creates the activity. Setting AppActivity.app is what lets the
     * static bridge calls start intents from it.
     */
    @Before
    public void gameActivityNotStarted() {
        game = Robolectric.buildActivity(AppActivity.class).get();
        AppActivity.app = game;
    }

    /**
     * Registers pkg both as an installed package and as the answer to a launcher intent limited to
     * that package. The install check then sees it, and the launch resolves to pkg + ".Main".
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(game.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    @Test
    public void aSisterAppNotInstalledOpensItsStorePageAndSharesTheGameData() throws Exception {
        JsCallJava.callNativeOpenOtherApp("{\"bundle_id\":\"com.sister.puzzle\",\"game_userwaynum\":\"12\"}");

        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.sister.puzzle"), store.getData());
        List<CrossPromotionHelper.Promotion> kept = CrossPromotionHelper.getPromotions();
        // The helper keeps every promotion it records, so the newest one is the last entry.
        CrossPromotionHelper.Promotion click = kept.get(kept.size() - 1);
        assertEquals("click", click.kind);
        // The campaign is cross_app_ followed by game_userwaynum: "12" gives cross_app_12.
        assertEquals("cross_app_12", click.campaign);

        Cursor cursor = game.getContentResolver().query(Uri.parse("content://c.g/one_id"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        JSONObject shared = new JSONObject(cursor.getString(cursor.getColumnIndex("game_data")));
        cursor.close();
        assertEquals("12", shared.getString("game_userwaynum"));
        // block_id is added by the bridge rather than passed in, so only its being non-empty is
        // checked.
        assertFalse(shared.getString("block_id").isEmpty());
    }

    @Test
    public void anInstalledSisterAppIsLaunched() {
        install("com.sister.words");
        assertTrue(JsCallJava.callNativeIsInstallOtherApp("com.sister.words"));
        // An empty package name reports as not installed.
        assertFalse(JsCallJava.callNativeIsInstallOtherApp(""));

        JsCallJava.callNativeOpenOtherApp("{\"bundle_id\":\"com.sister.words\"}");
        Intent launch = shadowOf(game).getNextStartedActivity();
        // The started intent names the component resolved for the package, and its package name is
        // what is compared.
        assertEquals("com.sister.words", launch.getComponent().getPackageName());
    }

    @Test
    public void anImpressionIsLoggedUnderTheClickCampaign() {
        JsCallJava.callNativeCrossPromoteImpression("{\"bundle_id\":\"com.sister.puzzle\",\"game_userwaynum\":\"7\"}");
        List<CrossPromotionHelper.Promotion> kept = CrossPromotionHelper.getPromotions();
        CrossPromotionHelper.Promotion seen = kept.get(kept.size() - 1);
        assertEquals("com.sister.puzzle", seen.appId);
        // game_userwaynum "7" gives cross_app_7, the same form a click uses, and appId is the
        // bundle_id that was passed.
        assertEquals("cross_app_7", seen.campaign);
    }
}
