/*
 * Holds one process-wide Volley request queue and an image loader built over it. The queue has no
 * disk cache, so repeat loads are served only from the loader's in-memory cache.
 */
package com.sollario.infinity.components.downloads;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

/**
 * <p>
 * The one request queue for network downloads, and its image loader
 * </p>
 */
public class RequestQueueSingleton {

    private static RequestQueueSingleton instance;

    private final ImageLoader imageLoader;

    private RequestQueueSingleton() {
        // The queue is started here, so its dispatcher threads run from the first getInstance call
        // onwards.
        RequestQueue requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();

        // Keep recent bitmaps in memory, up to 100 of them
        final LruCache<String, Bitmap> cache = new LruCache<>(100);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }

        });
    }

    /**
     * Synchronized so that concurrent first calls still build one queue and one loader.
     */
    public static synchronized RequestQueueSingleton getInstance() {
        if (instance == null) {
            instance = new RequestQueueSingleton();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
