/*
 * A plain mutable holder for four independent boolean switches. EcCodeGenPackageStatusProvider
 * fills it from the database, and callers read the switches through the is methods.
 */
package com.ec.upgrade.ecconfig;

/**
 * The code generation switches of a database: PINC triggers, journal triggers, generated
 * packages, and the synchronisation of objects and groups.
 */
public class EcCodeGenPackageStatus {

    /**
     * All four switches default to false, which is also the value the provider sets when a
     * switch's row is missing or not Y.
     */
    private boolean createPINCTriggersEnabled;
    private boolean journalTriggersEnabled;
    private boolean generatePackagesEnabled;
    private boolean synchroniseEnabled;

    public boolean isCreatePINCTriggersEnabled() {
        return createPINCTriggersEnabled;
    }

    public void setCreatePINCTriggersEnabled(boolean createPINCTriggersEnabled) {
        this.createPINCTriggersEnabled = createPINCTriggersEnabled;
    }

    public boolean isJournalTriggersEnabled() {
        return journalTriggersEnabled;
    }

    public void setJournalTriggersEnabled(boolean journalTriggersEnabled) {
        this.journalTriggersEnabled = journalTriggersEnabled;
    }

    public boolean isGeneratePackagesEnabled() {
        return generatePackagesEnabled;
    }

    public void setGeneratePackagesEnabled(boolean generatePackagesEnabled) {
        this.generatePackagesEnabled = generatePackagesEnabled;
    }

    public boolean isSynchroniseEnabled() {
        return synchroniseEnabled;
    }

    public void setSynchroniseEnabled(boolean synchroniseEnabled) {
        this.synchroniseEnabled = synchroniseEnabled;
    }
}
