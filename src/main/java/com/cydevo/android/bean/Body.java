/*
 * Plain holder with one public, mutable string field, data.
 */
package com.cydevo.android.bean;

public class Body {
  public String data;
}
