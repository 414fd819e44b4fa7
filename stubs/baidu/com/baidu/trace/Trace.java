// Stand-in for the Baidu trace SDK's Trace, written for this project: which service and entity
// (tracked person or device) a trace records for.
package com.baidu.trace;

public class Trace {

    private final String entityName;

    /** The service id is kept for the caller; the stand-in has no trace server. */
    public Trace(long serviceId, String entityName) {
        this.entityName = entityName;
    }

    String getEntityName() {
        return entityName;
    }
}
