/*
 * Names the collection folder and the file that records collected items.
 */
package com.jalromex.module_base.database;

public class FileName {

  public static String collectDir = "myCollect";//收藏夹目录

  public static String collectext = "myCollect.text";//收藏记录

}
