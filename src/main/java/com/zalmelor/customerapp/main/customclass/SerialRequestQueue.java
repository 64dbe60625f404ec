/*
 * Builds one Volley request queue the first time it is asked for, and hands back that same started
 * queue on every later call. The queue uses a disk cache in the context's cache directory and a
 * single network dispatcher thread, so network requests are sent one at a time in queue order.
 */
package com.zalmelor.customerapp.main.customclass;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

/**
 * Request queue, that restricts the requests to process serially (one at a time)
 */
public class SerialRequestQueue {

    /**
     * Disk cache limit in bytes: 1024 * 1024 = 1,048,576, i.e. 1 MiB.
     */
    public static final int MAX_CACHE_SIZE = 1024 * 1024;
    /**
     * Passed to RequestQueue as its network thread-pool size, so one dispatcher thread handles
     * every network request.
     */
    public static final int MAX_QUEUE_SIZE = 1;

    private Context mContext;
    private RequestQueue mRequestQueue;

    public SerialRequestQueue(Context context) {
        mContext = context;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            Cache cache = new DiskBasedCache(mContext.getCacheDir(), MAX_CACHE_SIZE);
            Network network = new BasicNetwork(new HurlStack());
            mRequestQueue = new RequestQueue(cache, network, MAX_QUEUE_SIZE);
            // Dispatcher threads only run after start(), so requests added before this call would
            // never be processed.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
