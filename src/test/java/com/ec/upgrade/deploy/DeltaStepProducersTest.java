/*
 * Checks the SQL built for a delta, without touching any database. The view and package producers
 * turn DbObjectDTO entries, keyed by name, into DDL statements. DeltaExecutionStepContext turns
 * one configuration row into a parameterised INSERT, UPDATE or DELETE. The two helpers build a DTO
 * from a status, source and body, and read back the statement text of each produced step.
 */
package com.ec.upgrade.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.upgrade.deploy.model.AuditColumnsStatus;
import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.deploy.model.DeltaExecutionStepContext;
import com.ec.upgrade.deploy.model.DeltaExecutionStepContext.Operation;
import com.ec.upgrade.ecconfig.model.ConfigurationItem;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class DeltaStepProducersTest {

    @Test
    void objectsAreCreatedOrReplacedFromTheirTextAndDroppedWhereTheTargetHasThem() {
        DbObjectStepProducerContext context = new DbObjectStepProducerContext("package");
        Map<String, DbObjectDTO> views = new TreeMap<>();
        views.put("V_ABSENT", object(DataModelStatus.DELETED, null, null));
        views.put("V_GONE", object(DataModelStatus.DELETED, null, null));
        views.put("V_NEW", object(DataModelStatus.ADDED, "SELECT 1 FROM DUAL", null));
        context.setDelta(views);
        // Both V_ABSENT and V_GONE are DELETED, but only V_GONE is in the target state, so only it
        // gets a DROP and V_ABSENT yields nothing. The TreeMap gives a fixed key order, and the
        // expected list follows it.
        context.setTargetState(List.of("V_GONE"));
        assertEquals(List.of("DROP VIEW V_GONE", "CREATE OR REPLACE VIEW V_NEW AS SELECT 1 FROM DUAL"),
                statements(new ViewDeltaStepProducer().getSteps(context)));

        // The same context is reused with a new one-entry delta. A MODIFIED package with both
        // source and body yields two statements, spec first and then body, each prefixed with
        // CREATE OR REPLACE.
        context.setDelta(Map.of("PK_A", object(DataModelStatus.MODIFIED, "PACKAGE PK_A AS\nEND PK_A;", "PACKAGE BODY PK_A AS\nEND PK_A;")));
        assertEquals(List.of("CREATE OR REPLACE PACKAGE PK_A AS\nEND PK_A;", "CREATE OR REPLACE PACKAGE BODY PK_A AS\nEND PK_A;"),
                statements(new PackageDeltaStepProducer().getSteps(context)));
    }

    @Test
    void rowChangesAreParameterisedAndSetTheAuditColumnsOfTheirTable() {
        AuditColumnsStatus audit = new AuditColumnsStatus("T");
        audit.addColumn("CREATED_BY");
        audit.addColumn("LAST_UPDATED_DATE");
        audit.addColumn("REV_TEXT");
        ConfigurationItem row = new ConfigurationItem();
        row.getKeys().put("ID", 1);
        row.getProperties().put("ID", 1);
        row.getProperties().put("NAME", "A");
        row.getProperties().put("REV_TEXT", "source's");
        DeltaExecutionStepContext step = new DeltaExecutionStepContext();
        step.setAuditCols(Map.of("T", audit));
        step.setRevText("Created or updated by D");

        // For table T, INSERT adds CREATED_BY as USER and UPDATE adds LAST_UPDATED_DATE as
        // SYSDATE; neither touches the other column. Both bind the step's rev text in place of the
        // row's own REV_TEXT value "source's". The key ID goes only into the WHERE clause of
        // UPDATE and DELETE. So the parameters are 1, "A", text for the insert, "A", text, 1 for
        // the update, and 1 alone for the delete.
        step.setRowChange(Operation.INSERT, "T", row);
        assertEquals(Pair.of("INSERT INTO T (ID, NAME, CREATED_BY, REV_TEXT) VALUES (?, ?, USER, ?)", List.of(1, "A", "Created or updated by D")),
                step.getQueryToExecuteNParams());
        step.setRowChange(Operation.UPDATE, "T", row);
        assertEquals(Pair.of("UPDATE T SET NAME = ?, LAST_UPDATED_DATE = SYSDATE, REV_TEXT = ? WHERE ID = ?",
                List.of("A", "Created or updated by D", 1)), step.getQueryToExecuteNParams());
        step.setRowChange(Operation.DELETE, "T", row);
        assertEquals(Pair.of("DELETE FROM T WHERE ID = ?", List.of(1)), step.getQueryToExecuteNParams());
    }

    private static DbObjectDTO object(DataModelStatus status, String source, String body) {
        DbObjectDTO object = new DbObjectDTO();
        object.setStatus(status);
        object.setSource(source);
        object.setBody(body);
        return object;
    }

    private static List<String> statements(List<DataModelDeltaExecutionStepContext> steps) {
        List<String> statements = new ArrayList<>();
        steps.forEach(step -> statements.add(step.getStatement()));
        return statements;
    }
}
