/*
 * List item whose adapter item type is fixed by the constructor argument.
 */
package com.jalromex.module_base.entity;

public class CollectEntity extends MultipleItem {

  private int itemType = 0;

  public CollectEntity(int itemType) {
    this.itemType = itemType;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}
