/*
 * Shared string keys, grouped by feature: payment, sharing, QQ, chat client, app configuration and
 * the SandPay WeChat app id. As interface fields they are implicitly public static final, so each
 * is a compile-time constant that any class can use without implementing Key.
 */
package com.cydevo.android.constant;

public interface Key {
  String BID = "bid";
  String VERSION = "version";
  String CHANNEL = "channel";
  String ALI_PAY_ORDER_STR = "orderstr";
  String DATA = "data";
  String PUSH_TOKEN_KEY = "apns_token";

  //支付
  String WX_PAY_PARTNER_ID = "mch_id";
  String WX_PAY_PREPAY_ID = "prepay_id";
  String WX_PAY_NONCE_STR = "nonce_str";
  String WX_PAY_TIME_STAMP = "time";
  String WX_PAY_APPID = "appid";
  String WX_PAY_PACKAGE = "package";
  String WX_PAY_SIGN = "sign";

  //share
  String SHARE_TYPE = "type";
  String SHARE_URL = "url";
  String SHARE_TITLE = "title";
  String SHARE_DESCRIPTION = "description";
  String SHARE_IMG_DATA = "img";
  String SHARE_IS_MINIPROGRAM = "isMiniProgram";
  String SHARE_MINIPROGRAM_PATH = "path";
  /**
   * The value is the string "id", so readers of this key must look up "id".
   */
  String SHARE_MINIPROGRAM_USERNAME = "id";
  String SHARE_MINIPROGRAM_TYPE = "miniProgramType";
  String SHARE_MINIPROGRAM_HDIMG = "hdimg";
  String SHARE_IS_IMAGE = "isImage";

  //QQ
  String QQ_APP_KEY = "qq_key";
  String QQ_TYPE_KEY = "qq_type";

  //chatclient
  String CHAT_CLIENT_USERID = "userid";
  String CHAT_CLIENT_NICKNAME = "nickname";
  String CHAT_CLIENT_ACCOUNT = "account";
  String CHAT_CLIENT_PASSWORD = "password";


  /**
   * The key string is the same as the constant's own name.
   */
  String DOMAIN_INDEX = "DOMAIN_INDEX";

  //自有
  String CODEPUSH_KEY = "codepush_key";
  String CODEPUSH_URL = "codepush_url";
  /**
   * This group and CODEPUSH_KEY use the same strings as the matching bean.Data field names, for
   * example "hx_appkey" and Data.hx_appkey.
   */
  String CSJ_AD_APPID = "csj_appid";
  String CSJ_AD_SLOTID = "csj_slotid";
  String GDT_AD_APPID = "gdt_appid";
  String GDT_AD_SLOTID = "gdt_slotid";
  String HX_APPKEY = "hx_appkey";
  String HX_IMNUMBER = "hx_imnumber";
  String HX_TENANTID = "hx_tenantid";

  //杉德宝
  String SANDPAY_WX_APPID = "sandpay_wxappid";
}
