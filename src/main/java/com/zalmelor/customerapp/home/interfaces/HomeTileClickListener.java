/*
 * Callback for a tile tap with its index, Data block and data-needed string.
 */
package com.zalmelor.customerapp.home.interfaces;

import com.zalmelor.customerapp.home.model.HomeTileData;

public interface HomeTileClickListener {
    void onTileItemClick(int index, HomeTileData.Data homeTileData, String dataNeeded);
}
