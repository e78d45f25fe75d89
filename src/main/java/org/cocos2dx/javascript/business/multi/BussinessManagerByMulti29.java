/*
 * Declares two static segment setters whose bodies are empty, so calling them stores and reports
 * nothing.
 */
package org.cocos2dx.javascript.business.multi;

//预埋
public class BussinessManagerByMulti29 {
    //预埋
    public static void setSegment(String segmentname,String segmentValue){
    }

    public static void setSegmentDay(String segmentname,int day){
    }

}
