package com.ec.upgrade.deploy.model;

/**
 * A build of the view and report layer, for one class or, with no class name, for every class.
 */
public class BuildClassViewStepContext {

    private String className;

    private String description;

    private Exception failureReason;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Without a description set, a class build is described by its class name.
     */
    public String getDescription() {
        if (description == null && className != null) {
            return String.format("Building view and report layer for class %s", className);
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Exception getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(Exception failureReason) {
        this.failureReason = failureReason;
    }

    public boolean hasFailed() {
        return failureReason != null;
    }
}
