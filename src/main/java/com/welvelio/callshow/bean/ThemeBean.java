/*
 * Holds one theme: ids, type, title, user name, media and background URLs, the theme package and
 * its download address, the accept and reject screen images, and two int counters. It can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and Android rebuilds instances through CREATOR.
 */
package com.welvelio.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主题实体
 */

public class ThemeBean implements Parcelable{

    /**
     * id
     */
    private int id;
    /**
     * 类型
     */
    private int type;
    /**
     * 主题id
     */
    private int themeId;
    /**
     * 主题名称
     */
    private String title;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 头像Url
     */
    private String avatarUrl;
    /**
     * 视频Url
     */
    private String videoUrl;
    /**
     * 背景Url
     */
    private String backgroundUrl;
    /**
     * 主题package
     */
    private String themePackageName;
    /**
     * 主题下载地址
     */
    private String themeApkAdress;
    /**
     * 接听界面背景
     */
    private String acceptPhoneImg;
    /**
     * 拒绝界面背景
     */
    private String rejeptPhoneImg;
    /**
     * 计数
     */
    private int count;
    /**
     * 完成标记
     */
    private int completeFlag;

    /**
     * Leaves every int at 0 and every String null until the setters run.
     */
    public ThemeBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly: 3 ints, then 9 strings, then 2 ints. To add a
     * field, insert it at the same position in both methods. Otherwise every later value shifts
     * into the wrong field, for example userName would land in title.
     */
    protected ThemeBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        themeId = in.readInt();
        title = in.readString();
        userName = in.readString();
        avatarUrl = in.readString();
        videoUrl = in.readString();
        backgroundUrl = in.readString();
        themePackageName = in.readString();
        themeApkAdress = in.readString();
        acceptPhoneImg = in.readString();
        rejeptPhoneImg = in.readString();
        count = in.readInt();
        completeFlag = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR when it unparcels this type. Renaming
     * or removing the field breaks reading the type from intents and bundles.
     */
    public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
        public ThemeBean createFromParcel(Parcel source) {
            return new ThemeBean(source);
        }

        // Returns an array of the requested size filled with nulls. Android fills the slots
        // itself.
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getAcceptPhoneImg() {
        return acceptPhoneImg;
    }

    public void setAcceptPhoneImg(String acceptPhoneImg) {
        this.acceptPhoneImg = acceptPhoneImg;
    }

    public String getRejeptPhoneImg() {
        return rejeptPhoneImg;
    }

    public void setRejeptPhoneImg(String rejeptPhoneImg) {
        this.rejeptPhoneImg = rejeptPhoneImg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null and readString returns it as null, so unset String fields survive
     * the round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(themeId);
        dest.writeString(title);
        dest.writeString(userName);
        dest.writeString(avatarUrl);
        dest.writeString(videoUrl);
        dest.writeString(backgroundUrl);
        dest.writeString(themePackageName);
        dest.writeString(themeApkAdress);
        dest.writeString(acceptPhoneImg);
        dest.writeString(rejeptPhoneImg);
        dest.writeInt(count);
        dest.writeInt(completeFlag);
    }

    /**
     * Builds a text form of the fields for display. Parceling does not use it.
     */
    @Override
    public String toString() {
        return "ThemeBean{" +
                "id=" + id +
                ", type=" + type +
                ", themeId=" + themeId +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", themePackageName='" + themePackageName + '\'' +
                ", themePackageName='" + themeApkAdress + '\'' +
                ", acceptPhoneImg='" + acceptPhoneImg + '\'' +
                ", rejeptPhoneImg='" + rejeptPhoneImg + '\'' +
                ", count=" + count +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThemePackageName() {
        return themePackageName;
    }

    public void setThemePackageName(String themePackageName) {
        this.themePackageName = themePackageName;
    }

    public String getThemeApkAdress() {
        return themeApkAdress;
    }

    public void setThemeApkAdress(String themeApkAdress) {
        this.themeApkAdress = themeApkAdress;
    }
}
