// Stand-in for the Play licensing library (not served by any Maven repository): the licence
// answers a Policy gives. Only what the app uses, plus the refusal the stand-in checker gives.
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;
}
