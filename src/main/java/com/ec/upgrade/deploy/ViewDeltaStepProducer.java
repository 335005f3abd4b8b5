/*
 * Plugs the VIEW kind and its create statement into the shared object delta producer.
 */
package com.ec.upgrade.deploy;

/**
 * Creates, replaces or drops views on the target; a view's source text is its query.
 */
public class ViewDeltaStepProducer extends DbObjectsDeltaStepProducer {

    public ViewDeltaStepProducer() {
        super("VIEW");
    }

    @Override
    protected String create(String name, String source) {
        // For example, V1 with SELECT 1 FROM DUAL gives CREATE OR REPLACE VIEW V1 AS SELECT 1 FROM
        // DUAL.
        return String.format("CREATE OR REPLACE VIEW %s AS %s", name, source);
    }
}
