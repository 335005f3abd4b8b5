/*
 * Carries the inputs of one object kind's producer; only the package path is fixed, and the delta
 * and target names are set afterwards.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.schema.dto.DbObjectDTO;

import java.util.List;
import java.util.Map;

/**
 * What a database object step producer works from: the package folder, the delta of one object
 * kind keyed by object name, and the names of the objects of that kind on the target.
 */
public class DbObjectStepProducerContext {

    private final String packagePath;

    /**
     * Must be set before DbObjectsDeltaStepProducer.getSteps, which iterates it without a null
     * check.
     */
    private Map<String, DbObjectDTO> delta;

    /**
     * Null means the target names are unknown, and then no deleted object is dropped.
     */
    private List<String> targetState;

    public DbObjectStepProducerContext(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public Map<String, DbObjectDTO> getDelta() {
        return delta;
    }

    public void setDelta(Map<String, DbObjectDTO> delta) {
        this.delta = delta;
    }

    public List<String> getTargetState() {
        return targetState;
    }

    public void setTargetState(List<String> targetState) {
        this.targetState = targetState;
    }
}
