/*
 * Subclasses only fix the object kind; getSteps walks the context's delta in map order, emits
 * creation steps for added and modified objects, and emits a drop only for deleted objects that
 * the target's name list holds.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the delta of one kind of database object (view, package, trigger, declared type) into the
 * statements that create, replace or drop those objects on the target: each added or modified
 * object is created or replaced from the delta's text (CREATE OR REPLACE &lt;source&gt;, then
 * CREATE OR REPLACE &lt;body&gt; when it has one), each deleted one that the target has is dropped.
 */
public abstract class DbObjectsDeltaStepProducer {

    /** The object kind as DROP names it: VIEW, PACKAGE, TRIGGER or TYPE. */
    private final String kind;

    protected DbObjectsDeltaStepProducer(String kind) {
        this.kind = kind;
    }

    public List<DataModelDeltaExecutionStepContext> getSteps(DbObjectStepProducerContext context) {
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        // The lower case kind is used only in descriptions, for example Dropping package P_X.
        String lowerCaseKind = kind.toLowerCase();
        for (Map.Entry<String, DbObjectDTO> entry : context.getDelta().entrySet()) {
            DbObjectDTO object = entry.getValue();
            if (object.getStatus() == DataModelStatus.ADDED || object.getStatus() == DataModelStatus.MODIFIED) {
                // The source text is prefixed as it stands, so it must begin with the object's
                // kind and name, for example VIEW V_X AS SELECT; added and modified objects
                // produce the same statement.
                steps.add(DataModelStepProducer.step(String.format("Creating or replacing %s %s", lowerCaseKind, entry.getKey()),
                        create(entry.getKey(), object.getSource())));
                // The body statement is built here rather than through create, so overriding
                // create does not change it.
                if (object.getBody() != null) {
                    steps.add(DataModelStepProducer.step(String.format("Creating or replacing %s body %s", lowerCaseKind, entry.getKey()),
                            "CREATE OR REPLACE " + object.getBody()));
                }
            } else if (object.getStatus() == DataModelStatus.DELETED && context.getTargetState() != null
                    && context.getTargetState().contains(entry.getKey())) {
                steps.add(DataModelStepProducer.step(String.format("Dropping %s %s", lowerCaseKind, entry.getKey()),
                        String.format("DROP %s %s", kind, entry.getKey())));
            }
        }
        return steps;
    }

    /** The statement that creates or replaces the object from its source text. */
    protected String create(String name, String source) {
        return "CREATE OR REPLACE " + source;
    }
}
