package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.EcCodeGenPackageStatus;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Regenerates the generated triggers and packages of the given objects, as the code generation
 * status allows, except for the excluded journal tables.
 */
public class RegenrateTriggersStepProducer extends DataModelStepProducer {

    private final Set<String> objects;

    private final EcCodeGenPackageStatus codeGenStatus;

    /**
     * Tables whose journal and pinc triggers are not regenerated.
     */
    private final Set<String> jnTriggerExceptions;

    public RegenrateTriggersStepProducer(DataModelStepProducerContext context, Set<String> objects,
            EcCodeGenPackageStatus codeGenStatus) {
        this(context, objects, codeGenStatus, Collections.<String>emptySet());
    }

    public RegenrateTriggersStepProducer(DataModelStepProducerContext context, Set<String> objects,
            EcCodeGenPackageStatus codeGenStatus, Set<String> jnTriggerExceptions) {
        super(context);
        this.objects = objects;
        this.codeGenStatus = codeGenStatus;
        this.jnTriggerExceptions = jnTriggerExceptions;
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
