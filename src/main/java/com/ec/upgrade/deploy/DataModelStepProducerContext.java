package com.ec.upgrade.deploy;

import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.Schema;

import java.util.List;
import java.util.Map;

/**
 * What the data model step producers of one deployment share: the table delta, the target schema
 * of the tables it touches, the package folder and the target's operational parameters.
 */
public class DataModelStepProducerContext {

    private final Map<String, TableDTO> delta;

    private final Schema targetSchema;

    private final String packagePath;

    private String dataSpace;

    private String indexSpace;

    private String readRole;

    private String writeRole;

    private String operation;

    public DataModelStepProducerContext(Map<String, TableDTO> delta, Schema targetSchema, String packagePath) {
        this.delta = delta;
        this.targetSchema = targetSchema;
        this.packagePath = packagePath;
    }

    /**
     * The SQL blocks recorded in the given script file, in file order.
     */
    public List<String> getScriptBlocks(String filePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    /**
     * Table deltas keyed by table name.
     */
    public Map<String, TableDTO> getDelta() {
        return delta;
    }

    public Schema getTargetSchema() {
        return targetSchema;
    }

    public String getPackagePath() {
        return packagePath;
    }

    /**
     * Tablespace for table data.
     */
    public String getDataSpace() {
        return dataSpace;
    }

    public void setDataSpace(String dataSpace) {
        this.dataSpace = dataSpace;
    }

    /**
     * Tablespace for indexes.
     */
    public String getIndexSpace() {
        return indexSpace;
    }

    public void setIndexSpace(String indexSpace) {
        this.indexSpace = indexSpace;
    }

    public String getReadRole() {
        return readRole;
    }

    public void setReadRole(String readRole) {
        this.readRole = readRole;
    }

    public String getWriteRole() {
        return writeRole;
    }

    public void setWriteRole(String writeRole) {
        this.writeRole = writeRole;
    }

    /**
     * The operation name that the target's schema users are named after.
     */
    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
