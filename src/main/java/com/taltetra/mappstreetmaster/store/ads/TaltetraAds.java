package com.taltetra.mappstreetmaster.store.ads;

import java.io.Serializable;

/**
 * One in-house app promotion; it travels between screens as an intent extra.
 */
public class TaltetraAds implements Serializable {

    private String name;
    private String description;
    private String actionText;
    private String image;
    private String logo;
    private String packageName;
    private String YTid;

    public TaltetraAds(String name, String description, String actionText, String image, String logo, String packageName, String YTid) {
        this.name = name;
        this.description = description;
        this.actionText = actionText;
        this.image = image;
        this.logo = logo;
        this.packageName = packageName;
        this.YTid = YTid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public String getImage() {
        return image;
    }

    public String getLogo() {
        return logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getYTid() {
        return YTid;
    }
}
