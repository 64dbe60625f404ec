package com.zalmelor.customerapp.common.customclass;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class SerialRequestQueue {

    /**
     * This is passed as the network thread-pool size, so requests go out one at a time in dispatch
     * order.
     */
    public final static int MAX_QUEUE_SIZE = 1;

    /**
     * 1024 × 1024 = 1,048,576 bytes of disk cache.
     */
    public final static int MAX_CACHE_SIZE = 1024*1024;

    private RequestQueue mRequestQueue;

    private Context mContext;

    public SerialRequestQueue(Context context){
        this.mContext=context;
    }

    public RequestQueue getRequestQueue(){
        // The queue is built and started only on the first call. Each instance of this class owns
        // a separate queue.
        if(mRequestQueue==null){
            // Set up the cache
            DiskBasedCache cache = new DiskBasedCache(mContext.getCacheDir(), MAX_CACHE_SIZE);

            // Set up the network to use HttpURLConnection as the HTTP client.
            BasicNetwork network = new BasicNetwork(new HurlStack());

            // Instantiate the RequestQueue with the cache and network. Start the queue.
            mRequestQueue = new RequestQueue(cache, network, MAX_QUEUE_SIZE);
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
