// Stand-in for SecVerify's UiLocationHelper (one-tap login, not rebuilt): the plain page records
// no view locations.
package com.mob.secverify;

import java.util.HashMap;
import java.util.List;

public class UiLocationHelper {

    private static final UiLocationHelper instance = new UiLocationHelper();

    public static UiLocationHelper getInstance() {
        return instance;
    }

    public HashMap<String, List<Integer>> getViewLocations() {
        return new HashMap<>();
    }
}
