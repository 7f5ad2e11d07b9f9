package com.taltetra.mappstreetmaster.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ad config served per package: the network order of each ad kind, plus the action and time
 * switches.
 */
public class Firewall {

    public List<String> banner;
    public List<String> interstitial;
    @SerializedName("native")
    public List<String> _native;
    public List<String> videoReward;

    public Switch action;
    public Switch time;

    public static class Switch {
        public boolean status;
        public Integer value;
    }
}
