/*
 * Step context for rebuilding the view and report layer. The description is generated only when a
 * class name is set.
 */
package com.ec.upgrade.deploy.model;

/**
 * A build of the view and report layer, for one class or, with no class name, for every class.
 */
public class BuildClassViewStepContext extends StepContext {

    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Without a description set, a class build is described by its class name.
     */
    @Override
    public String getDescription() {
        // A description that has been set always wins. With neither a description nor a class
        // name, the result stays null.
        if (super.getDescription() == null && className != null) {
            return String.format("Building view and report layer for class %s", className);
        }
        return super.getDescription();
    }
}
