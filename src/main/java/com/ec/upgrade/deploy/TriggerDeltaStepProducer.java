/*
 * Hands the object type TRIGGER to DbObjectsDeltaStepProducer, which does all the work.
 */
package com.ec.upgrade.deploy;

/**
 * Creates, replaces or drops triggers on the target.
 */
public class TriggerDeltaStepProducer extends DbObjectsDeltaStepProducer {

    public TriggerDeltaStepProducer() {
        super("TRIGGER");
    }
}
