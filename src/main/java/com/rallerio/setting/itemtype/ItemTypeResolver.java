/*
 * Maps list items to view types through the subclass's getItemType. A null item yields -255, and
 * getCachedType returns -404 for any position not stored in typeCache.
 */
package com.rallerio.setting.itemtype;

import android.util.SparseIntArray;

import java.util.List;

public abstract class ItemTypeResolver<T> {

  protected abstract int getItemType(T itemData);

  private SparseIntArray typeCache = new SparseIntArray();

  public final int getItemTypeAt(final List<T> data, final int adapterPosition) {
    final T itemData = data.get(adapterPosition);
    return itemData != null ? getItemType(itemData) : -255;
  }

  public final int getCachedType(final int position) {
    return typeCache.get(position, -404);
  }
}
