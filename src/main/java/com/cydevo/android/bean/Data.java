/*
 * Plain holder for app configuration strings in public mutable fields; the static open field is
 * shared by all instances and starts as "1".
 */
package com.cydevo.android.bean;

public class Data {
  public static String open = "1";

  public String csj_appid;
  public String csj_slotid;
  public String gdt_appid;
  public String gdt_slotid;
  public String hx_appkey;
  public String hx_imnumber;
  public String hx_tenantid;
  public String enable;
  public String codepush_key;
  public String codepush_serverurl;
  public String push_key;
  public String push_secret;
}
