// Stand-in for the Baidu trace SDK's SupplementMode, written for this project.
package com.baidu.trace.api.track;

/** How gaps in a track would be filled (kept for the caller; the stand-in fills no gaps). */
public enum SupplementMode {
    no_supplement
}
