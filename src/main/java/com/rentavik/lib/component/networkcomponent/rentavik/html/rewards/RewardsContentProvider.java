/*
 * Owns a lazily created JavaScriptCache that fetches the rewards bridge script and sends it to the
 * given listener. destroy releases that cache and drops the held context and listener. A
 * deprecated helper inserts a script tag for the bridge into an HTML string, building head, body
 * and html wrappers when they are absent.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.rewards;

import android.content.Context;

import com.rentavik.lib.cache.ICache;
import com.rentavik.lib.util.LoggerExt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RewardsContentProvider {
    private static final String TAG = "RewardsContentProvider";
    /**
     * Matches a '<', then lazily any chars except '<' and '/', then "body" and everything up to
     * the first '>', ignoring case; the '/' exclusion keeps closing tags from matching.
     */
    private static final Pattern BODY_TAG_PATTERN = Pattern.compile("<[\\s\\S&&[^</]]*?body.*?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEAD_TAG_PATTERN = Pattern.compile("<[\\s\\S&&[^</]]*?head.*?>", Pattern.CASE_INSENSITIVE);
    private static final String BRIDGE_PATH = "https://cdn.example/lib/pd/rewards_bridge_android_v1.js";
    private static final String SCRIPT_TAG = "<script src=\"" + BRIDGE_PATH +
            "\" type=\"text/javascript\"></script>";
    private static final LoggerExt LOG = LoggerExt.getInstance();
    private Context mCurrentContext;
    private ICache<Void> mJavascriptCache;
    private JavaScriptCache.IResourceListener mResourceListener;

    RewardsContentProvider(Context currentContext, JavaScriptCache.IResourceListener resourceListener) {
        this.mCurrentContext = currentContext;
        mResourceListener = resourceListener;
    }

    void destroy() {
        if (mJavascriptCache != null) {
            mJavascriptCache.release();
        }
        mJavascriptCache = null;
        mCurrentContext = null;
        mResourceListener = null;
    }

    void loadRewardsBridge(String contentUrl) {
        if (mJavascriptCache == null) {
            // Created on first use, so each provider holds at most one cache and one share of the
            // worker-thread count.
            mJavascriptCache = new JavaScriptCache(mCurrentContext, mResourceListener);
        }
        // Returns at once; the script text arrives later on the worker thread through the
        // listener.
        mJavascriptCache.getResource(contentUrl);
	}

    @Deprecated
    String prepareWrappedContent(String content) {
        Matcher matcher;
        StringBuilder builder = new StringBuilder(content);
        matcher = HEAD_TAG_PATTERN.matcher(content);
        // For "<html><HEAD><title>" the script tag goes right after "<HEAD>"; otherwise a new head
        // block is placed before the body tag, or the whole content is wrapped.
        if(matcher.find()) {
            builder.insert(matcher.end(), SCRIPT_TAG);
        } else {
            LOG.logInfo(TAG, "Rewards page doesn't have a head tag. Wrapping...");
            matcher = BODY_TAG_PATTERN.matcher(content);
            if(matcher.find()) {
                builder.insert(matcher.start(),
                    "<head><meta name='viewport' content='user-scalable=no initial-scale=1.0' />" + SCRIPT_TAG + "</head>");
            } else {
                LOG.logInfo(TAG, "Rewards page has neither head nor body tag. Wrapping...");
                builder.insert(0,
                    "<html><head><meta name='viewport' content='user-scalable=no initial-scale=1.0' />" + SCRIPT_TAG + "</head><body style=\"margin:0; padding:0; overflow:hidden; background-color:transparent;\"><div align=\"center\">");
                builder.append("</body></html>");
            }
        }
        return builder.toString();
    }
}
