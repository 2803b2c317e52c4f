/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk.verify;

public class LRealNameInfo {
    public static final int AGE_TYPE_ADULT = 1;
    public static final int AGE_TYPE_NONAGE = 2;

    private final boolean realname;
    private final int ageType;
    private final int age;

    public LRealNameInfo(boolean realname, int ageType, int age) {
        this.realname = realname;
        this.ageType = ageType;
        this.age = age;
    }

    /** Not verified: no age type is known. */
    public LRealNameInfo(boolean realname, int age) {
        this(realname, 0, age);
    }

    public boolean isRealname() {
        return realname;
    }

    public int getAge() {
        return age;
    }
}
