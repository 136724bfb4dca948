// Stand-in for the Play licensing library (not served by any Maven repository). The real class
// obfuscates the cached licence answers; the stand-in checker caches none, so it needs
// nothing of it.
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
