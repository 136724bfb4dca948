/*
 * Reports demo mode by comparing two fixed strings; isDemo always returns false.
 */
package com.prilaren.prilaren;

public class BuildType {
    public static boolean isDemo() {
        return "release".equals("demo");
    }
}
