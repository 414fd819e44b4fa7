// Stand-in for the Baidu trace SDK's TransportMode, written for this project.
package com.baidu.trace.model;

/** Transport mode of a ProcessOption (kept for the caller). */
public enum TransportMode {
    riding, walking
}
