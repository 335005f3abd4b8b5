/*
 * Tracks which of four database object kinds are selected for delta work and, for each selected
 * kind, which processing states have already been recorded. Each kind has a boolean flag plus an
 * EnumSet stored in currentState under a fixed key. The set holds CONTRIBUTION when the kind is
 * selected and NOCONTRIBUTION otherwise, and recorded states are added to it. Changing a flag
 * rebuilds that kind's set, which drops its recorded states. Callers record finished work with the
 * set...ProcessingState methods and use the matching status methods to ask whether a state still
 * needs processing.
 */
package com.ec.upgrade.batch.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the database selection options meta information
 */

public class DBSelectOptionsModel {
    /**
     * Keys into currentState, used only inside this class.
     */
    private static final String DATAMODEL = "DATAMODEL";
    private static final String VIEWPACKAGETRIGGER = "VIEWPACKAGETRIGGER";
    private static final String CLASSCONFIG = "CLASSCONFIG";
    private static final String ECCONFIG = "ECCONFIG";

    private boolean isDataModelSelected = false;
    private boolean isViewsPackagesTriggersSelected = false;
    private boolean isClassSelected = false;
    private boolean isConfigurationsSelected = false;
    /**
     * Holds one set for each of the four keys at all times, because the constructor fills all four
     * and setupState only replaces sets, so the containsKey checks below always pass.
     */
    private Map<String, EnumSet<ProcessingState>> currentState = new HashMap<>();

    /**
     * Every kind starts unselected with a set of {NOCONTRIBUTION}, so all status queries return
     * UNDEFINED until a flag is set.
     */
    public DBSelectOptionsModel() {
        instantiateCurrentState();
    }

    private void instantiateCurrentState() {
        setupState(DATAMODEL, false);
        setupState(VIEWPACKAGETRIGGER, false);
        setupState(CLASSCONFIG, false);
        setupState(ECCONFIG, false);
    }

    /**
     * Replaces the key's set with a new one holding only CONTRIBUTION or only NOCONTRIBUTION,
     * discarding any states recorded before.
     */
    private void setupState(String key, boolean contributesToDelta) {
        EnumSet<ProcessingState> stateSet = EnumSet.noneOf(ProcessingState.class);
        if (contributesToDelta) {
            stateSet.add(ProcessingState.CONTRIBUTION);
        } else {
            stateSet.add(ProcessingState.NOCONTRIBUTION);
        }
        this.currentState.put(key, stateSet);
    }

    public boolean isDataModelSelected() {
        return isDataModelSelected;
    }

    /*
     * Marks the given state as done for the data model, if it contributes to the delta.
     * CONTRIBUTION and NOCONTRIBUTION states are ignored.
     */
    public void setDataModelProcessingState(ProcessingState state) {
        // Example: after setDataModelSelected(true) the set is {CONTRIBUTION}. Recording a state S
        // makes it {CONTRIBUTION, S}, and getDataModelProcessingStatus(S) then returns
        // DONOTPROCESS. With the data model unselected, the call changes nothing.
        if (isDataModelContributesToDelta() && state != ProcessingState.CONTRIBUTION
                && state != ProcessingState.NOCONTRIBUTION) {
            EnumSet<ProcessingState> enumSet = this.currentState.get(DATAMODEL);
            addOrDefault(enumSet, state);
        }
    }

    /*
     * USAGE:
     * if (model.getDataModelProcessingStatus(state)==ProcessingStatus.PROCESS)
     * UNDEFINED is returned when the data model does not contribute to the delta.
     */
    public ProcessingStatus getDataModelProcessingStatus(ProcessingState state) {
        if (isDataModelContributesToDelta()) {
            // A state already in the set means its work is done, giving DONOTPROCESS; a state not
            // yet recorded gives PROCESS.
            return this.currentState.get(DATAMODEL).contains(state) ? ProcessingStatus.DONOTPROCESS
                    : ProcessingStatus.PROCESS;
        }
        return ProcessingStatus.UNDEFINED;
    }

    /**
     * EnumSet.add leaves the set unchanged for a member that is already present, so the contains
     * check only skips a call that would change nothing.
     */
    private void addOrDefault(EnumSet<ProcessingState> enumSet, ProcessingState state) {
        if (!enumSet.contains(state)) {
            enumSet.add(state);
        }
    }

    public boolean isDataModelContributesToDelta() {
        // Requires both the flag and CONTRIBUTION in the set; setupState keeps them in step,
        // because it stores CONTRIBUTION exactly when the flag becomes true.
        return (isDataModelSelected && this.currentState.containsKey(DATAMODEL)
                && this.currentState.get(DATAMODEL).contains(ProcessingState.CONTRIBUTION)) ? true : false;
    }

    public void setDataModelSelected(boolean isDataModelSelected) {
        // Only a real change rebuilds the set, so selecting an already selected kind keeps its
        // recorded states, while deselecting and then reselecting clears them.
        if (this.isDataModelSelected != isDataModelSelected) {
            this.isDataModelSelected = isDataModelSelected;
            setupState(DATAMODEL, isDataModelSelected);
        }
    }

    public boolean isViewsPackagesTriggersSelected() {
        return isViewsPackagesTriggersSelected;
    }

    /*
     * Marks the given state as done for views, packages and triggers, if they contribute to the delta.
     * CONTRIBUTION and NOCONTRIBUTION states are ignored.
     */
    public void setViewsPackagesTriggersProcessingState(ProcessingState state) {
        // Same rules as for the data model, applied to the VIEWPACKAGETRIGGER entry.
        if (isViewsPackagesTriggersContributesToDelta() && state != ProcessingState.CONTRIBUTION
                && state != ProcessingState.NOCONTRIBUTION) {
            EnumSet<ProcessingState> enumSet = this.currentState.get(VIEWPACKAGETRIGGER);
            addOrDefault(enumSet, state);
        }
    }

    /*
     * USAGE:
     * if (model.getViewsPackagesTriggersStatus(state)==ProcessingStatus.PROCESS)
     * UNDEFINED is returned when views, packages and triggers do not contribute to the delta.
     */
    public ProcessingStatus getViewsPackagesTriggersStatus(ProcessingState state) {
        if (isViewsPackagesTriggersContributesToDelta()) {
            // DONOTPROCESS once the state has been recorded for views, packages and triggers;
            // PROCESS before that.
            return this.currentState.get(VIEWPACKAGETRIGGER).contains(state) ? ProcessingStatus.DONOTPROCESS
                    : ProcessingStatus.PROCESS;
        }
        return ProcessingStatus.UNDEFINED;
    }

    public boolean isViewsPackagesTriggersContributesToDelta() {
        return (isViewsPackagesTriggersSelected && this.currentState.containsKey(VIEWPACKAGETRIGGER)
                && this.currentState.get(VIEWPACKAGETRIGGER).contains(ProcessingState.CONTRIBUTION)) ? true : false;
    }

    public void setViewsPackagesTriggersSelected(boolean isViewsPackagesTriggersSelected) {
        // A real change resets the VIEWPACKAGETRIGGER set and loses its recorded states; a
        // repeated identical value keeps them.
        if (this.isViewsPackagesTriggersSelected != isViewsPackagesTriggersSelected) {
            this.isViewsPackagesTriggersSelected = isViewsPackagesTriggersSelected;
            setupState(VIEWPACKAGETRIGGER, isViewsPackagesTriggersSelected);
        }
    }

    public boolean isClassSelected() {
        return isClassSelected;
    }

    /*
     * Marks the given state as done for classes, if they contribute to the delta.
     * CONTRIBUTION and NOCONTRIBUTION states are ignored.
     */
    public void setClassProcessingState(ProcessingState state) {
        // Same rules as for the data model, applied to the CLASSCONFIG entry.
        if (isClassContributesToDelta() && state != ProcessingState.CONTRIBUTION
                && state != ProcessingState.NOCONTRIBUTION) {
            EnumSet<ProcessingState> enumSet = this.currentState.get(CLASSCONFIG);
            addOrDefault(enumSet, state);
        }
    }

    /*
     * USAGE:
     * if (model.getClassStatus(state)==ProcessingStatus.PROCESS)
     * UNDEFINED is returned when classes do not contribute to the delta.
     */
    public ProcessingStatus getClassStatus(ProcessingState state) {
        if (isClassContributesToDelta()) {
            // DONOTPROCESS once the state has been recorded for classes; PROCESS before that.
            return this.currentState.get(CLASSCONFIG).contains(state) ? ProcessingStatus.DONOTPROCESS
                    : ProcessingStatus.PROCESS;
        }
        return ProcessingStatus.UNDEFINED;
    }

    public boolean isClassContributesToDelta() {
        return (isClassSelected && this.currentState.containsKey(CLASSCONFIG)
                && this.currentState.get(CLASSCONFIG).contains(ProcessingState.CONTRIBUTION)) ? true : false;
    }

    public void setClassSelected(boolean isClassSelected) {
        // A real change resets the CLASSCONFIG set and loses its recorded states; a repeated
        // identical value keeps them.
        if (this.isClassSelected != isClassSelected) {
            this.isClassSelected = isClassSelected;
            setupState(CLASSCONFIG, isClassSelected);
        }
    }

    public boolean isConfigurationsSelected() {
        return isConfigurationsSelected;
    }

    /*
     * Marks the given state as done for configurations, if they contribute to the delta.
     * CONTRIBUTION and NOCONTRIBUTION states are ignored.
     */
    public void setConfigurationsProcessingState(ProcessingState state) {
        // Same rules as for the data model, applied to the ECCONFIG entry.
        if (isConfigurationsContributesToDelta() && state != ProcessingState.CONTRIBUTION
                && state != ProcessingState.NOCONTRIBUTION) {
            EnumSet<ProcessingState> enumSet = this.currentState.get(ECCONFIG);
            addOrDefault(enumSet, state);
        }
    }

    /*
     * USAGE:
     * if (model.getConfigurationsStatus(state)==ProcessingStatus.PROCESS)
     * UNDEFINED is returned when configurations do not contribute to the delta.
     */
    public ProcessingStatus getConfigurationsStatus(ProcessingState state) {
        if (isConfigurationsContributesToDelta()) {
            // DONOTPROCESS once the state has been recorded for configurations; PROCESS before
            // that.
            return this.currentState.get(ECCONFIG).contains(state) ? ProcessingStatus.DONOTPROCESS
                    : ProcessingStatus.PROCESS;
        }
        return ProcessingStatus.UNDEFINED;
    }

    public boolean isConfigurationsContributesToDelta() {
        return (isConfigurationsSelected && this.currentState.containsKey(ECCONFIG)
                && this.currentState.get(ECCONFIG).contains(ProcessingState.CONTRIBUTION)) ? true : false;
    }

    public void setConfigurationsSelected(boolean isConfigurationsSelected) {
        // A real change resets the ECCONFIG set and loses its recorded states; a repeated
        // identical value keeps them.
        if (this.isConfigurationsSelected != isConfigurationsSelected) {
            this.isConfigurationsSelected = isConfigurationsSelected;
            setupState(ECCONFIG, isConfigurationsSelected);
        }
    }

    /**
     * True when at least one of the four flags is set, whatever states have been recorded.
     */
    public boolean isAnyOptionSelected() {
        return (isDataModelSelected() || isViewsPackagesTriggersSelected() || isClassSelected()
                || isConfigurationsSelected()) ? true : false;
    }

    /**
     * Combines the four flags using the 1231 and 1237 values that Boolean.hashCode uses;
     * currentState is left out, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (isClassSelected ? 1231 : 1237);
        result = prime * result + (isConfigurationsSelected ? 1231 : 1237);
        result = prime * result + (isDataModelSelected ? 1231 : 1237);
        result = prime * result + (isViewsPackagesTriggersSelected ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DBSelectOptionsModel other = (DBSelectOptionsModel) obj;
        return areEqual(other);
    }

    /**
     * Compares only the four selection flags, so two models with the same selections but different
     * recorded states are equal.
     */
    private boolean areEqual(DBSelectOptionsModel other) {
        if (isClassSelected != other.isClassSelected) {
            return false;
        }
        if (isConfigurationsSelected != other.isConfigurationsSelected) {
            return false;
        }
        if (isDataModelSelected != other.isDataModelSelected) {
            return false;
        }
        if (isViewsPackagesTriggersSelected != other.isViewsPackagesTriggersSelected) {
            return false;
        }
        return true;
    }
}
