/*
 * Only names pre_upgrade_script.sql for UtilityScriptStepProducer, which builds the steps from
 * that script.
 */
package com.ec.upgrade.deploy;

/**
 * Runs the pre upgrade script of the package's Utilities folder.
 */
public class PreUpgradeScriptsDeltaStepProducer extends UtilityScriptStepProducer {

    public PreUpgradeScriptsDeltaStepProducer(DataModelStepProducerContext context) {
        super(context, "pre_upgrade_script.sql");
    }
}
