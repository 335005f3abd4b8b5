/*
 * Hands the object type PACKAGE to DbObjectsDeltaStepProducer, which does all the work.
 */
package com.ec.upgrade.deploy;

/**
 * Creates, replaces or drops packages on the target.
 */
public class PackageDeltaStepProducer extends DbObjectsDeltaStepProducer {

    public PackageDeltaStepProducer() {
        super("PACKAGE");
    }
}
