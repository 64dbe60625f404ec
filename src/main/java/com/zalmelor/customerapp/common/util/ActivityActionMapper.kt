/*
 * Turns integer action codes into Intents using a table read lazily from the screen_action_map XML
 * resource. The first call to getActivityIntent fills the shared table through initActionMap, then
 * each call looks up the code's ActionMapper and builds an explicit component Intent, an
 * ACTION_VIEW Intent for the two deep-link codes, or an empty Intent. A deeplink in the entry
 * becomes the Intent's data URI. Callers share one table through the companion instance, since the
 * constructor is private.
 */
package com.zalmelor.customerapp.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.SparseArray
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.model.ActionMapper
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class ActivityActionMapper private constructor() {

    val ACTION_OPEN_SHARE_WIDGET_WITH_DATA = 25
    fun getActivityIntent(context: Context, action: Int): Intent {
        NestLog.d(TAG, "getActivityIntent ($context, $action")
        var intent = Intent()
        if (actionMapperMap != null) {
            if (actionMapperMap!!.size() < 0) {
                initActionMap(context)
            }
        } else {
            initActionMap(context)
        }
        // SparseArray returns null for an unmapped code, so an unknown action yields the bare
        // empty Intent.
        val activityMapper = actionMapperMap!![action]
        if (activityMapper != null) {
            if (!TextUtils.isEmpty(activityMapper.activityName)) {
                // With no package attribute the component resolves against the caller's own
                // package; otherwise the named package is used, so a "name" of "x.Y" with package
                // "p" targets p/x.Y.
                if (TextUtils.isEmpty(activityMapper.packageName)) {
                    intent.component = ComponentName(context, activityMapper.activityName)
                } else {
                    intent.component = ComponentName(activityMapper.packageName, activityMapper.activityName)
                }
            } else if (action == ACTION_OPEN_SHARE_WIDGET_WITH_DATA || action == ACTION_OPEN_DEEP_LINK) {
                // Replacing the Intent keeps the deeplink step below working: action 101 with no
                // name and a deeplink becomes a VIEW Intent on that URI.
                intent = Intent(Intent.ACTION_VIEW)
            }

            if (!TextUtils.isEmpty(activityMapper.deeplink)) {
                intent.data = Uri.parse(activityMapper.deeplink)
            }
        }
        return intent
    }

    private var actionMapperMap: SparseArray<ActionMapper>? = null
    val ACTION_SCHEDULE_VISIT_FEEDBACK = 10

    // Fills the action map from the "action" entries of R.xml.screen_action_map
    private fun initActionMap(context: Context) {
        actionMapperMap = SparseArray()
        val parser = context.resources.getXml(R.xml.screen_action_map)
        try {
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    if (parser.name == "action") {
                        try {
                            // A missing or non-numeric "value" makes parseInt throw
                            // NumberFormatException, so that entry is skipped and parsing
                            // continues.
                            val action = Integer.parseInt(parser.getAttributeValue(null, "value"))
                            val actionMapper = ActionMapper()
                            actionMapper.activityName = parser.getAttributeValue(null, "name")
                            actionMapper.packageName = parser.getAttributeValue(null, "package")
                            actionMapper.deeplink = parser.getAttributeValue(null, "deeplink")
                            actionMapper.action = action
                            // append on a key not above the last one falls back to put, so a
                            // repeated value keeps the later entry.
                            actionMapperMap!!.append(action, actionMapper)
                            NestLog.d(TAG, "actionMap = $actionMapper")
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                parser.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            parser.close()
        }
    }

    companion object {
        private const val TAG = "ActivityActionMapper"
        val instance = ActivityActionMapper()
    }
    val ACTION_OPEN_DEEP_LINK = 101
    val ACTION_WEB_VIEW_ACTIVITY =100
    val ACTION_SCHEDULE_MOVE_IN=14


}
