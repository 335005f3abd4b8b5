/*
 * Holds one run's pair of database connections, the chosen object categories to compare and a
 * delta package type. Setting either connection replaces the selection options with a new
 * DBSelectOptionsModel and so discards the current selection. Options must therefore be applied
 * after both connections are set.
 */
package com.ec.upgrade.batch.create.main;

import com.ec.upgrade.batch.deploy.main.DeltaPackageType;
import com.ec.upgrade.batch.model.DBSelectOptionsModel;
import com.ec.upgrade.batch.model.DbConnectionModel;

public class ConnectionModelMain {

    private DbConnectionModel source = null;

    private DbConnectionModel target = null;

    private DBSelectOptionsModel dbSelectOptions = new DBSelectOptionsModel();

    private DeltaPackageType deltaPackageType = null;

    public DbConnectionModel getSource() {
        return source;
    }

    public void setSource(DbConnectionModel source) {
        this.source = source;
        this.dbSelectOptions = new DBSelectOptionsModel();
    }

    public DbConnectionModel getTarget() {
        return target;
    }

    public void setTarget(DbConnectionModel target) {
        this.target = target;
        this.dbSelectOptions = new DBSelectOptionsModel();
    }

    public DBSelectOptionsModel getDbSelectOptions() {
        return dbSelectOptions;
    }

    /**
     * Copies the four flags into the held options object rather than replacing it, so references
     * already obtained from getDbSelectOptions see the change. A null argument leaves the options
     * untouched.
     */
    public void setDbSelectOptions(DBSelectOptionsModel dbSelectOptions) {
        if (dbSelectOptions != null) {
            this.dbSelectOptions.setClassSelected(dbSelectOptions.isClassSelected());
            this.dbSelectOptions.setConfigurationsSelected(dbSelectOptions.isConfigurationsSelected());
            this.dbSelectOptions.setDataModelSelected(dbSelectOptions.isDataModelSelected());
            this.dbSelectOptions.setViewsPackagesTriggersSelected(dbSelectOptions.isViewsPackagesTriggersSelected());
        }
    }

    public DeltaPackageType getDeltaPackageType() {
        return deltaPackageType;
    }

    public void setDeltaPackageType(DeltaPackageType deltaPackageType) {
        this.deltaPackageType = deltaPackageType;
    }
}
