/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk.notice;

public interface IAnnouncementInitListener {
    void onInitResult(int result, String message);
}
