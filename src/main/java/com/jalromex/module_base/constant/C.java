/*
 * Holds shared string keys, several of which MMkvHelper uses as storage keys, plus integer codes
 * that tell the two recommended article item layouts apart.
 */
package com.jalromex.module_base.constant;

public class C {


  public static final String USER_INFO = "USER_INFO";
  public static final String USER_COLLECT="USER_COLLECT";
  public static final String TEST_BASE_URL="TEST_BASE_URL";

  public static final String PROJECT_TABS = "PROJECT_JK_TABS";

  public static final String PROJECT_DATA = "PROJECT_DATA";

  //搜索历史记录
  public static final String SEARCH_HISTORY_ENTITY = "SEARCh_HISTORY_ENTITY";

  //推荐内容条目类型
  public static final int ARTICLE_ITEM_TEXT = 1;
  public static final int ARTICLE_ITEM_TEXT_PIC = 2;
}
