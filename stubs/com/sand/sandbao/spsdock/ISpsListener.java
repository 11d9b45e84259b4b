// Stand-in for SandBao's ISpsListener (billing, not rebuilt).
package com.sand.sandbao.spsdock;

public interface ISpsListener {
    void spsReturn(String traceId, String spstag);
}
