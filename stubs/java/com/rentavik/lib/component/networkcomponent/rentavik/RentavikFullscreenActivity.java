/*
 * Stand-in for the ad SDK's fullscreen activity, which can't be had here. It shows the ad its
 * intent names, from the parameters kept under the intent's "url": the script's HTML when there
 * is no url, else the url, fetched for a redirect and posted the ad's data otherwise. A rewards
 * page (offer wall or offer page) is shown in a RewardsViewLayout, which hears the activity's
 * life cycle. The registered decorators wrap the ad's view in turn, and finishing lets another
 * script fullscreen launch.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;
import com.rentavik.lib.component.networkcomponent.rentavik.html.ScriptFullscreen;
import com.rentavik.lib.component.networkcomponent.rentavik.html.rewards.RewardsViewLayout;
import com.rentavik.lib.network.beans.CreativeDataType;
import com.rentavik.lib.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RentavikFullscreenActivity extends Activity {
    private static final Map<String, IDecorator> DECORATORS = new LinkedHashMap<String, IDecorator>();

    private IActivityLifeCycleAware mLifeCycleAware;

    public interface IDecorator {
        View decorate(View view, Activity activity);
    }

    public static synchronized void addDecorator(String key, IDecorator decorator) {
        DECORATORS.put(key, decorator);
    }

    public static synchronized void removeDecorator(String key) {
        DECORATORS.remove(key);
    }

    private static synchronized List<IDecorator> decorators() {
        return new ArrayList<IDecorator>(DECORATORS.values());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        FullscreenParams params = RentavikFullscreenConfiguration.getFullscreenParams(url);
        String html = null;
        String dataToPost = null;
        CreativeDataType dataType = null;
        if (params != null) {
            html = params.getScriptsParams().getHtmlContent();
            dataToPost = params.getScriptsParams().getDataToPost();
            dataType = Utils.getDataTypeByCode(params.getScriptsParams().getResponseData().getDataType());
        }

        View content;
        if (dataType == CreativeDataType.OfferWall || dataType == CreativeDataType.CreativeDataType_offerpage) {
            RewardsViewLayout rewardsViewLayout = new RewardsViewLayout(this);
            rewardsViewLayout.getRewardsView().setWebViewClient(new WebViewClient());
            rewardsViewLayout.getRewardsView().loadRewardsPage(url, html);
            mLifeCycleAware = rewardsViewLayout;
            content = rewardsViewLayout;
        } else {
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            if (url == null) {
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } else if (dataType == CreativeDataType.CreativeDataType_redirect || dataToPost == null) {
                webView.loadUrl(url);
            } else {
                webView.postUrl(url, Utils.getParamsBytes(dataToPost));
            }
            content = webView;
        }

        for (IDecorator decorator : decorators()) {
            content = decorator.decorate(content, this);
        }
        setContentView(content);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLifeCycleAware != null) {
            mLifeCycleAware.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLifeCycleAware != null) {
            mLifeCycleAware.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLifeCycleAware != null) {
            mLifeCycleAware.onDestroy(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mLifeCycleAware != null && mLifeCycleAware.onKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        ScriptFullscreen.sIsShowing = false;
    }
}
