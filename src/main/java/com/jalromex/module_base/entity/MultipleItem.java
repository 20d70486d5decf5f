/*
 * Base for entities shown in a multi-type list adapter. The constants are item type codes with
 * gaps between them, and subclasses return one from getItemType.
 */
package com.jalromex.module_base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class MultipleItem implements MultiItemEntity {

  public static final int NEWS_ARTICLE = 1;//文章

  public static final int NEWS_LEFT_ARTICLE_RIGHT_PIC = 2;//左文章，右图

  public static final int NEWS_TOP_ARTICLE_BOTTOM_PIC = 8;//顶部文章，下图

  public static final int NEWS_VIDEO = 7;//视频

  public static final int NEWS_LIVE = 9;//直播

  public static final int NEWS_ZT_THREE_ITEM = 11;//专题 --- 三个样式条目
}
