/*
 * Singleton experiment that tells whether the user's stored group id is "4042" or "4045". The id
 * is read from the "launch_opt" SharedPreferences and cached in userGroupId, and both group checks
 * share that cache. Its keys feed ExperimentBase.report, with the same field and event keys as
 * AdShowTest but its own config key.
 */
package app.abtest3;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.ApplicationHolder;

public class UserGroupTest extends ExperimentBase {

    private String userGroupId;

    private UserGroupTest() { }

    public static UserGroupTest getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    protected String configKey() {
        return "s_opt_40_5";
    }

    @Override
    protected String fieldKey() {
        return "opt_way_num";
    }

    @Override
    protected String eventKey() {
        return "layertype_0626_optY";
    }

    public String loadUserGroupId() {
        // Reads storage on each call and needs ApplicationHolder to hold the application; a
        // missing entry gives an empty string.
        Context context = ApplicationHolder.getApplication();
        SharedPreferences sp = context.getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
        return sp.getString("s_opt_40_5_user_group_id", "");
    }

    public boolean isInGroup4042() {
        // An empty cached id is read again on every call, so a group stored later is picked up.
        // Once the id is non-empty, it stays fixed for the life of the instance.
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = loadUserGroupId();
        }
        return StringUtils.isEqual("4042", userGroupId);
    }

    public boolean isInGroup4045() {
        // Shares the cache with isInGroup4042, so whichever check runs first loads the id for
        // both.
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = loadUserGroupId();
        }
        return StringUtils.isEqual("4045", userGroupId);
    }

    private static class SingletonHolder {
        private static final UserGroupTest instance = new UserGroupTest();

        static UserGroupTest getInstance() {
            return instance;
        }
    }
}
