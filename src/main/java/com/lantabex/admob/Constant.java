package com.lantabex.admob;

public class Constant {
    // Placeholder ad unit: the ads stand-in serves no ad for any id.
    public static final String adMobNativeId = "ca-app-pub-0000000000000000/0000000000";
}
