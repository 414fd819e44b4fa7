// Stand-in for the Baidu trace SDK's SortType, written for this project.
package com.baidu.trace.model;

/** Order of history points by loc time (kept for the caller; points come oldest first). */
public enum SortType {
    asc
}
