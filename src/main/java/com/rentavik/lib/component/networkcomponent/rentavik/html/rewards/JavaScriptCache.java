/*
 * Loads a script by its resource id on one background thread shared by all instances and hands the
 * text to a listener. It looks first in a process-wide memory map of soft references, then in a
 * file in a private app directory, and finally makes an HTTP GET request. Whatever it finds is
 * written back to both cache tiers before the listener gets it. Each constructor adds to a shared
 * instance count, and each release subtracts from it. The release that brings the count to zero
 * shuts down the worker thread.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.rewards;

import android.content.Context;

import com.rentavik.lib.cache.CacheManager;
import com.rentavik.lib.cache.ICache;
import com.rentavik.lib.service.ServerConfigurationService;
import com.rentavik.lib.service.ServerConfigurationService.IServerConfigurable;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
final class JavaScriptCache implements ICache<Void>, IServerConfigurable {
    private static final String TAG = "JavaScriptCache";
    private static final String JAVA_SCRIPT_CACHE_DIR = "JavaScriptCache";
    private static final String UTF8 = "utf8";
    /**
     * Static, so every instance shares one memory cache; values are soft references, so the
     * garbage collector may clear them under memory pressure, and a cleared reference reads as a
     * miss.
     */
    private static final Map<String, Reference<String>> CACHE = new HashMap<String, Reference<String>>();
    /**
     * Created and cleared only while holding the class lock; volatile so that getResource, which
     * reads it without the lock, sees the latest value.
     */
    private static volatile ExecutorService sWorkerQueue;
    /**
     * Number of constructed instances not yet released, guarded by the class lock; it decides when
     * the shared executor is shut down.
     */
    private static int sInstanceCount;
    /**
     * Volatile because release or the setter can write it on the caller's thread while the worker
     * thread reads it.
     */
    volatile IResourceListener mResourceListener;
    private Context mContext;
    static final LoggerExt LOG = LoggerExt.getInstance();

    JavaScriptCache(final Context context, final IResourceListener resourceListener) {
        mContext = context;
        // let all JavaScriptCache instances be controlled by one fixed queue
        synchronized (JavaScriptCache.class) {
            // Created lazily by the first instance, or again by the first one after a shutdown.
            if (sWorkerQueue == null) {
                sWorkerQueue = Executors.newSingleThreadExecutor();
            }
            sInstanceCount++;
        }
        Utils.checkNotNull(resourceListener, "Resource listener can not be null");
        this.mResourceListener = resourceListener;

        // register cache w/ cache manager
        CacheManager.registerCache(this);
        ServerConfigurationService.addRecipient(this);
    }

    private String lookUpInDiscCache(String resourceId) {
        Context context = mContext;
        if (context == null) {
            return null;
        }
        File cacheDir = context.getDir(JAVA_SCRIPT_CACHE_DIR, Context.MODE_PRIVATE);
        // The file name is the decimal String.hashCode of the id, so it can begin with a minus
        // sign, for example "-1204".
        File cachedFile = new File(cacheDir, String.valueOf(resourceId.hashCode()));
        return cachedFile.exists() ? readDiscCache(cachedFile) : null;
    }

    private static String lookUpInMemoryCache(String resourceId) {
        final Reference<String> result = CACHE.get(resourceId);
        return (result != null) ? result.get() : null;
    }

    private static void putInMemoryCache(String resourceId, String content) {
        // Null or empty content is never stored, so a failed download does not leave an empty
        // entry that later lookups would return.
        if ((resourceId != null) && (content != null) && content.length() != 0) {
            CACHE.put(resourceId, new SoftReference<String>(content));
        }
    }

    private void putToDiscCache(String resourceId, String response) {
        Context context = mContext;
        if ((context != null) && (resourceId != null) && (response != null) && response.length() != 0) {
            File cacheDir = context.getDir(JAVA_SCRIPT_CACHE_DIR, Context.MODE_PRIVATE);
            String hashed = String.valueOf(resourceId.hashCode());
            // Writes go to a "_"-prefixed temp file that is renamed afterwards, so an interrupted
            // write never leaves partial content under the name that lookups read.
            File tempFile = new File(cacheDir, "_" + hashed);
            // Removes a temp file left behind by an earlier write that failed.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            BufferedWriter out = null;
            try {
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), Charset.forName(UTF8)));
                out.write(response);
                // Closed before the rename so that all buffered characters are flushed into the
                // file first.
                out.close();
                renameFile(cacheDir, tempFile, hashed);
            } catch (Exception e) {
                LOG.logError(TAG, "Can not write {0}  file to disc cache! Cause: {1}", resourceId, e.getMessage());
            } finally {
                Utils.closeStream(out);
            }
        }
    }

    private static String readDiscCache(File file) {
        StringBuilder sb = new StringBuilder();
        String result = null;
        Reader in = null;
        try {
            // Reads 8192 chars at a time; flip limits the buffer to the chars just read so
            // toString returns only them, and clear makes it ready for the next read.
            CharBuffer cb = CharBuffer.allocate(8192);
            in = new InputStreamReader(new FileInputStream(file), Charset.forName(UTF8));
            while (in.read(cb) != -1) {
                ((Buffer) cb).flip();
                sb.append(cb.toString());
                ((Buffer) cb).clear();
            }
            result = sb.toString();
        } catch (Exception e) {
            LOG.logError(TAG, "Cached js file {0} can not be read! Cause: {1}", file.getName(), e.getMessage());
        } finally {
            Utils.closeStream(in);
        }
        // Null on any read error, so the caller treats it as a cache miss and goes to the network.
        return result;
    }

    private static void renameFile(File cacheDir, File tempFile, String hashed) {
        File cachedFile = new File(cacheDir, hashed);
        tempFile.renameTo(cachedFile);
    }

    @Override
    public void release() {
        mContext = null;
        mResourceListener = null;
        // the shared queue stops with the last instance
        synchronized (JavaScriptCache.class) {
            // When the last instance is released, shutdownNow interrupts a running task and drops
            // queued ones; nulling the field lets a later constructor start a fresh executor.
            if (--sInstanceCount == 0) {
                sWorkerQueue.shutdownNow();
                sWorkerQueue = null;
            }
        }
        ServerConfigurationService.removeRecipient(this);
    }

    @Override
    public long getTtl() {
        return 0;
    }

    @Override
    public File getCacheDir() {
        return mContext.getDir(JAVA_SCRIPT_CACHE_DIR, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isConstantRecepient() {
        return false;
    }

    @Override
    public void configure(Map<String, Object> objects) {
        // nothing to do here
    }

    @Override
    public Void getResource(final String resourceId) {
        // After the last release the queue is null, so the call does nothing and the listener is
        // never notified.
        if (sWorkerQueue != null) {
            sWorkerQueue.execute(new Runnable() {
                public void run() {
                    Utils.lowerCurrentThreadPriority();
                    String contentFromCache = null;
					// Only a non-empty cached string counts as a hit; null or empty falls through
					// to the network.
					if ((contentFromCache = getFromCache(resourceId)) != null && contentFromCache.length() != 0) {
						LOG.logDebug(TAG, "{0} script found in cache", resourceId);
					} else {
						LOG.logDebug(TAG, "{0} script not found in cache. Loading from internet...",
								resourceId);
						contentFromCache = loadFromWeb(resourceId);
                    }
					// Runs on a hit as well, rewriting the disk file and memory entry; a null
					// result from the network is skipped by both puts.
					putToCache(resourceId, contentFromCache);

                    // return content to listener
                    IResourceListener listener = mResourceListener;
                    if (listener != null) {
						listener.resourceLoaded(resourceId, contentFromCache);
                    }
                }
            });
        }
        // Always null; the content reaches the caller only through the listener.
        return null;
    }

    String loadFromWeb(final String resourceId) {
        String result = null;
        try {
            HttpResponse response = Utils.makeGetRequest(resourceId);
            HttpEntity entity = response.getEntity();
            int responseCode = response.getStatusLine().getStatusCode();
            long contentLength = entity.getContentLength();
            // A content length of -1 (unknown) passes this check, so chunked 200 responses are
            // still read.
            if ((responseCode == 200) && (contentLength != 0)) {
                result = EntityUtils.toString(entity, UTF8);
            } else {
                LOG.logError(TAG, "Request to {0} has ended with return code {1} and content length {2}", resourceId, responseCode, contentLength);
                result = null;
            }
        } catch (Exception e) {
            LOG.logError(TAG, "Request to {0} was not completed! Cause: {1}", resourceId, e.getMessage());
        }
        return result;
    }

    void putToCache(String resourceId, String contentFromCache) {
        putToDiscCache(resourceId, contentFromCache);
        putInMemoryCache(resourceId, contentFromCache);
    }

    String getFromCache(String resourceId) {
        // A disk hit is promoted to memory so the next lookup skips file I/O.
        String contentFromCache = lookUpInMemoryCache(resourceId);
        if (contentFromCache == null) {
            contentFromCache = lookUpInDiscCache(resourceId);
            putInMemoryCache(resourceId, contentFromCache);
        }
        return contentFromCache;
    }

    interface IResourceListener {
        void resourceLoaded(String requestUrl, String content);
    }

    IResourceListener getResourceListener() {
        return mResourceListener;
    }

    void setResourceListener (IResourceListener listener) {
        Utils.checkNotNull(listener, "Resource listener can not be null");
        this.mResourceListener = listener;
    }
}
