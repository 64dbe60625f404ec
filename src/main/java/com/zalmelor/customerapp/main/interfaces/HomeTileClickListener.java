/*
 * Callback receiving a tile's position, its data and a tile-wise action string.
 */
package com.zalmelor.customerapp.main.interfaces;

import com.zalmelor.customerapp.main.model.HomeTileData;

public interface HomeTileClickListener {
    void onTileItemClick(int position, HomeTileData.Data data, String tileWiseAction);
}
