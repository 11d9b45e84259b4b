// Stand-in for Sand's OrderInfo (billing, not rebuilt): the pay method chosen at the cashier.
package com.pay.paytypelibrary;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Only the chosen method's getter returns its value, and the other four give null. The WeChat
 * getters give an empty string where the order lacks that field.
 */
public class OrderInfo implements Serializable {

    /** The pay methods, each by the field that carries it. */
    static final String[] METHODS = {"tokenId", "tradeNo", "sandTn", "tradeUrl", "h5UrlTokenId"};

    private final String method;
    private final String value;
    private final String wxAppId;
    private final String ghOriId;
    private final String pathUrl;
    private final String miniProgramType;

    OrderInfo(JSONObject order, String method) {
        this.method = method;
        value = order.optString(method);
        wxAppId = order.optString("wxAppId");
        ghOriId = order.optString("ghOriId");
        pathUrl = order.optString("pathUrl");
        miniProgramType = order.optString("miniProgramType");
    }

    private String field(String name) {
        return method.equals(name) ? value : null;
    }

    public String getTokenId() {
        return field("tokenId");
    }

    public String getTradeNo() {
        return field("tradeNo");
    }

    public String getSandTn() {
        return field("sandTn");
    }

    public String getTradeUrl() {
        return field("tradeUrl");
    }

    public String getH5UrlTokenId() {
        return field("h5UrlTokenId");
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    @Override
    public String toString() {
        return method + "=" + value;
    }
}
