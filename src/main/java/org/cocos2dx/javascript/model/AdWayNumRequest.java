/*
 * Describes a single POST request that sends a JSON body to the URL given at construction and
 * returns the response body as text.
 */
package org.cocos2dx.javascript.model;

import okhttp3.ResponseBody;

import com.zaldetec.juggle.common.utils.EventParamBuilder;

import http.BaseRequest;
import http.HttpMethod;

public class AdWayNumRequest extends BaseRequest{
    private final String url;
    private final String adWayNum;

    public AdWayNumRequest(String url, String adWayNum) {
        this.url = url;
        this.adWayNum = adWayNum;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected String getBody() {
        // The body has two keys: bundle_id, which is a fixed package string, and adwaynum, which
        // is the value passed to the constructor.
        return new EventParamBuilder().put("bundle_id", "com.zaldetec.juggle").put("adwaynum", adWayNum).build()
                .toString();
    }

    @Override
    protected String parseResult(ResponseBody responseBody) {
        // A failed read ends in the catch and yields an empty string. The finally block closes the
        // body before that happens.
        try {
            try {
                return responseBody.source().readUtf8();
            } finally {
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("parseResult: ").append(e.getMessage());
            return "";
        }
    }
}
