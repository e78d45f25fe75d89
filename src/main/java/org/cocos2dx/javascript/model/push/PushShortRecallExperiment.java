/*
 * Randomly places a user into a short-recall experiment group: a draw of Math.random()*100 below
 * 20 gives XZ_01, from 20 up to 40 gives XZ_02, and the remaining 60% get "" meaning no group.
 */
package org.cocos2dx.javascript.model.push;

public class PushShortRecallExperiment {

    /**
     * 获取用户实验组
     */
    public static String getUserExperimentGroup() {

        double experimentGroup = Math.random() * 100;
        String pushShortRecallTestGroup;
        if (experimentGroup < 20) {
            pushShortRecallTestGroup = PushShortReCall.XZ_01;
        } else if (experimentGroup < 40) {
            pushShortRecallTestGroup = PushShortReCall.XZ_02;
        } else {
            pushShortRecallTestGroup = "";
        }
        return pushShortRecallTestGroup;
    }
}
