/*
 * Checks that HsAbTestManager saves the whole split to MMKV exactly as given and flattens it to
 * one way number per experiment object, and that a reset clears both.
 */
package org.cocos2dx.javascript.hsabtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaldetec.juggle.common.utils.VSPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HsAbTestManagerTest {

    @Test
    public void storedSplitFlattensToWayNumbersAndResetClearsIt() throws Exception {
        HsAbTestManager manager = HsAbTestManager.getInstance();
        JSONObject split = new JSONObject(
                "{\"exp1\":{\"s_key_waynum\":\"2\",\"other\":1},\"exp2\":{},\"flag\":true}");
        manager.setAllAbTestJsonObj(split);

        assertEquals(split.toString(),
                VSPUtils.getInstance().getMMKV().getString("local_abtest_all_ways_data", null));
        JSONObject layers = manager.getLocalAbTestKeyValue();
        assertEquals("2", layers.getString("exp1"));
        // An object without s_key_waynum maps to an empty string. The non-object flag is left out
        // entirely, so two keys remain.
        assertEquals("", layers.getString("exp2"));
        assertEquals(2, layers.length());

        manager.resetAbTestJsonObj();
        // After a reset the split reads as null, while the flattened view is empty rather than
        // null.
        assertNull(manager.getAllAbTestJsonObj());
        assertEquals(0, manager.getLocalAbTestKeyValue().length());
    }
}
