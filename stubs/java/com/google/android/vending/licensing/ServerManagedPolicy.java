// Stand-in for the Play licensing library (not served by any Maven repository): the policy that
// would follow the licence server's answers. The stand-in checker refuses whatever the policy.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
