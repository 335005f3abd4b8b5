/*
 * Turns one script under the package's Utilities folder into data model steps. Subclasses fix the
 * file name in the constructor, and getSteps resolves it against the context's package path on
 * every call.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;

import java.nio.file.Paths;
import java.util.List;

/**
 * A step that runs one script of the package's Utilities folder: one step per statement.
 */
public abstract class UtilityScriptStepProducer extends DataModelStepProducer {

    private final String fileName;

    protected UtilityScriptStepProducer(DataModelStepProducerContext context, String fileName) {
        super(context);
        this.fileName = fileName;
    }

    @Override
    public List<DataModelDeltaExecutionStepContext> getSteps() {
        // The label passed alongside the file is always written with a forward slash, whatever
        // separator the platform uses for the file path.
        return script(Paths.get(getContext().getPackagePath(), "Utilities", fileName).toFile(), "Utilities/" + fileName);
    }
}
