/*
 * Stand-in for the ad SDK's fullscreen parameters and their script part, which can't be had
 * here, as set and read.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

public class FullscreenParams {
    private final ScriptsParams mScriptsParams = new ScriptsParams();

    public ScriptsParams getScriptsParams() {
        return mScriptsParams;
    }

    public static class ScriptsParams {
        private ResponseBean mFullResponseData;
        private ResponseData mResponseData;
        private String mDataToPost;
        private String mHtmlContent;
        private Integer mInterstitialShowtime;

        public void setFullResponseData(ResponseBean fullResponseData) {
            mFullResponseData = fullResponseData;
        }

        public ResponseData getResponseData() {
            return mResponseData;
        }

        public void setResponseData(ResponseData responseData) {
            mResponseData = responseData;
        }

        public String getDataToPost() {
            return mDataToPost;
        }

        public void setDataToPost(String dataToPost) {
            mDataToPost = dataToPost;
        }

        public String getHtmlContent() {
            return mHtmlContent;
        }

        public void setHtmlContent(String htmlContent) {
            mHtmlContent = htmlContent;
        }

        public void setInterstitialShowtime(Integer interstitialShowtime) {
            mInterstitialShowtime = interstitialShowtime;
        }
    }
}
