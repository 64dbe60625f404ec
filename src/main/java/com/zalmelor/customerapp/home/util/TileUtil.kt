/*
 * Computes tile heights as tileScale times the screen width minus a dp offset converted to pixels,
 * divided by heightWidthFactor.
 */
package com.zalmelor.customerapp.home.util

import android.content.Context

import com.zalmelor.customerapp.common.util.CommonUtil

object TileUtil {
    fun getHeightForImageWithFactor(mContext : Context, heightWidthFactor : Float, tileScale : Float, defaultOffset : Int) : Float {
        // Example: a 1080 px screen, an offset converting to 40 px, factor 2 and scale 1 give 1 *
        // 0.5 * 1040 = 520. A factor of 0 gives Infinity.
        return tileScale * (1 / heightWidthFactor) * (CommonUtil.getScreenWidth(mContext) - CommonUtil.convertDpToPx(mContext, defaultOffset)) * 1f
    }

    fun getHeightForImageWithoutFactor(mContext : Context, heightWidthFactor : Float, tileScale : Float, defaultOffset : Int) : Float {
        return tileScale * (1/heightWidthFactor) * (CommonUtil.getScreenWidth(mContext) - CommonUtil.convertDpToPx(mContext, defaultOffset))
    }

    fun getScaledSize(mContext: Context, normalSize : String) : Float {
        return normalSize.toFloat() * 1
    }
}
