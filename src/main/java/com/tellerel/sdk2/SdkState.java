/*
 * Holds the SDK's global state in static fields: KyzhSdk sets integrationOk, the sign-in page sets
 * token, sessionId, account and floatEnabled, and GameApi copies them into its requests.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Config;

/**
 * The SDK's state, shared by its entry points and pages.
 */
public class SdkState {
    /** The game's Application is the SDK's, so the SDK was integrated. */
    public static boolean integrationOk = false;
    public static boolean initialized = false;
    public static String appId;
    public static String loginKey;
    public static String payKey;
    public static String androidBuild;
    public static Config.Data config;
    /**
     * These two start empty rather than null before any sign-in.
     */
    public static String token = "";
    public static String sessionId = "";
    /** The selected sub-account. */
    public static String account;
    public static boolean floatEnabled = false;
}
