/*
 * Fixes the object kind to TYPE, so deleted types are removed with DROP TYPE.
 */
package com.ec.upgrade.deploy;

/**
 * Creates, replaces or drops user declared types on the target.
 */
public class DeclaredTypeDeltaStepProducer extends DbObjectsDeltaStepProducer {

    public DeclaredTypeDeltaStepProducer() {
        super("TYPE");
    }
}
