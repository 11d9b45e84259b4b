// Stand-in for React Native's NativeModule: a module that JS reaches by its name.
package com.facebook.react.bridge;

import java.util.Map;

public interface NativeModule {
    String getName();

    /** The constants JS reads on the module; none by default. */
    default Map<String, Object> getConstants() {
        return null;
    }
}
