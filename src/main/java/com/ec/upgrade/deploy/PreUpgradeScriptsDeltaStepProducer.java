package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.nio.file.Paths;
import java.util.List;

/**
 * Runs the pre upgrade script of the package's Utilities folder.
 */
public class PreUpgradeScriptsDeltaStepProducer extends DataModelStepProducer {

    public PreUpgradeScriptsDeltaStepProducer(DataModelStepProducerContext context) {
        super(context);
    }

    /**
     * One step per statement of Utilities/pre_upgrade_script.sql.
     */
    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        return script(Paths.get(getContext().getPackagePath(), "Utilities", "pre_upgrade_script.sql").toFile(), "Utilities/pre_upgrade_script.sql");
    }
}
