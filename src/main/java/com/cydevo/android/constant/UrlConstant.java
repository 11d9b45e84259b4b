/*
 * Fixed server settings: a channel name, the candidate base URLs and a start path.
 */
package com.cydevo.android.constant;

public interface UrlConstant {

  String CHANNEL_NAME = "xiyou";

  // 可选的服务器线路
  String[] DOMAIN_NAME = new String[]{
    "https://i.primary-domain.example",
    "https://i.backup-domain.example",
  };

  String START = "/android.php";

}
