package app.theme;

/**
 * One entry of the ad config: the ad on each platform, how it is shown (ad type 0 is a view added
 * to the layout), how long a loaded one is kept (ms, 0 means not kept) and whether a click asks
 * for a new one.
 */
public class AdNode {
    private FacebookNode facebookNode;
    private AdmobNode admobNode;
    private int adType;
    private long cacheTime;
    private boolean clickToReload;
    private String describe;

    public FacebookNode getFacebookNode() {
        return facebookNode;
    }

    public void setFacebookNode(FacebookNode facebookNode) {
        this.facebookNode = facebookNode;
    }

    public AdmobNode getAdmobNode() {
        return admobNode;
    }

    public void setAdmobNode(AdmobNode admobNode) {
        this.admobNode = admobNode;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isClickToReload() {
        return clickToReload;
    }

    public void setClickToReload(boolean clickToReload) {
        this.clickToReload = clickToReload;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public String toString() {
        return "AdNode{facebookNode=" + facebookNode + ", admobNode=" + admobNode + ", adType=" + adType
                + ", cacheTime=" + cacheTime + ", clickToReload=" + clickToReload + ", describe='" + describe + "'}";
    }

    /**
     * One platform's part of the entry: the ad's id there and its priority.
     */
    public static class Platform {
        protected String id;
        private int priority;

        public String getId() {
            return id;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }
}
