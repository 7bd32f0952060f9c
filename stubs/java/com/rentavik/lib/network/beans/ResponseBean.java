/*
 * Stand-in for the ad SDK's full server response and its ad part, which can't be had here, as
 * set and read.
 */
package com.rentavik.lib.network.beans;

public class ResponseBean {
    private Integer mOffer;

    public Integer getOffer() {
        return mOffer;
    }

    public void setOffer(Integer offer) {
        mOffer = offer;
    }

    public static class ResponseData {
        private String mUrl;
        private String mData;
        private String mDataType;
        private Integer mIsInterstital;
        private Integer mInterstitialShowtime;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getData() {
            return mData;
        }

        public void setData(String data) {
            mData = data;
        }

        public String getDataType() {
            return mDataType;
        }

        public void setDataType(String dataType) {
            mDataType = dataType;
        }

        public Integer getIsInterstital() {
            return mIsInterstital;
        }

        public void setIsInterstital(Integer isInterstital) {
            mIsInterstital = isInterstital;
        }

        public Integer getInterstitialShowtime() {
            return mInterstitialShowtime;
        }

        public void setInterstitialShowtime(Integer interstitialShowtime) {
            mInterstitialShowtime = interstitialShowtime;
        }
    }
}
