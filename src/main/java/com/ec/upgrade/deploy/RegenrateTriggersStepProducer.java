/*
 * Turns a set of table names into steps, each holding a PL/SQL block that creates a journal or
 * pinc trigger when it runs. The Java side only fills three positions into two templates with
 * String.format. Position %1$s takes the table, %2$s the journal table or sequence, and %3$s the
 * trigger name. Whether the target has the needed columns, key and sequence is checked inside each
 * block at run time, not here.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.deploy.model.DropAutoGenObject;
import com.ec.upgrade.ecconfig.EcCodeGenPackageStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Regenerates the journal and pinc triggers of the given tables, as the code generation status
 * allows, except for the tables whose journal table the delta deletes. Each trigger is one PL/SQL
 * block that reads the table as it is when the step runs and creates the trigger only when the
 * table has what it needs:
 * <ul>
 * <li>the journal trigger (named as DropAutoGenObject tells) copies each updated or deleted row
 * into the journal table &lt;TABLE&gt;_JN, the columns that both have; it needs that table;</li>
 * <li>the pinc trigger fills a one-column primary key left null on insert from the sequence
 * &lt;TABLE&gt;_SEQ; it needs that sequence.</li>
 * </ul>
 */
public class RegenrateTriggersStepProducer extends DataModelStepProducer {

    /**
     * The two ? are bind values, filled in order by the arguments given to step after the
     * statement: first the journal table, then the table. Joining the column lists keeps only
     * shared columns. Example: shared A and B give c = ", A, B", and SUBSTR(c, 3) makes it "A, B".
     * No shared column, as when the journal table is missing, leaves c null, so no trigger is
     * created.
     */
    private static final String JOURNAL = """
            DECLARE
                c VARCHAR2(4000);
                v VARCHAR2(4000);
            BEGIN
                FOR r IN (SELECT j.COLUMN_NAME FROM USER_TAB_COLUMNS j JOIN USER_TAB_COLUMNS t ON t.COLUMN_NAME = j.COLUMN_NAME
                          WHERE j.TABLE_NAME = ? AND t.TABLE_NAME = ? ORDER BY j.COLUMN_ID) LOOP
                    c := c || ', ' || r.COLUMN_NAME;
                    v := v || ', :OLD.' || r.COLUMN_NAME;
                END LOOP;
                IF c IS NOT NULL THEN
                    EXECUTE IMMEDIATE 'CREATE OR REPLACE TRIGGER %3$s AFTER UPDATE OR DELETE ON %1$s FOR EACH ROW BEGIN INSERT INTO %2$s ('
                        || SUBSTR(c, 3) || ') VALUES (' || SUBSTR(v, 3) || '); END;';
                END IF;
            END;""";

    /**
     * An aggregate without GROUP BY yields one row. HAVING COUNT(*) = 1 removes it unless the
     * primary key has exactly one column and the sequence exists. In that case SELECT INTO raises
     * NO_DATA_FOUND and the handler skips creation. The binds are the table, then the sequence.
     */
    private static final String PINC = """
            DECLARE
                k VARCHAR2(128);
            BEGIN
                SELECT MAX(cc.COLUMN_NAME) INTO k FROM USER_CONSTRAINTS c JOIN USER_CONS_COLUMNS cc ON cc.CONSTRAINT_NAME = c.CONSTRAINT_NAME
                WHERE c.TABLE_NAME = ? AND c.CONSTRAINT_TYPE = 'P'
                AND EXISTS (SELECT 1 FROM USER_SEQUENCES WHERE SEQUENCE_NAME = ?) HAVING COUNT(*) = 1;
                EXECUTE IMMEDIATE 'CREATE OR REPLACE TRIGGER %3$s BEFORE INSERT ON %1$s FOR EACH ROW WHEN (NEW.' || k
                    || ' IS NULL) BEGIN :NEW.' || k || ' := %2$s.NEXTVAL; END;';
            EXCEPTION
                WHEN NO_DATA_FOUND THEN NULL;
            END;""";

    /**
     * Tables to regenerate triggers for; a TreeSet copy is iterated, so steps come in name order
     * whatever this set's order.
     */
    private final Set<String> objects;

    private final EcCodeGenPackageStatus codeGenStatus;

    /**
     * Deleted journal tables: the tables they journal get no journal or pinc trigger.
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
        List<DataModelDeltaExecutionStepContext> steps = new ArrayList<>();
        for (String table : new TreeSet<>(objects)) {
            // Example: with ORDERS_JN among the exceptions, ORDERS gets neither trigger.
            if (jnTriggerExceptions.contains(table + "_JN")) {
                continue;
            }
            if (codeGenStatus.isJournalTriggersEnabled()) {
                String trigger = String.format(DropAutoGenObject.JOURNAL_TRIGGER, table);
                steps.add(step("Regenerating journal trigger " + trigger, String.format(JOURNAL, table, table + "_JN", trigger),
                        table + "_JN", table));
            }
            if (codeGenStatus.isCreatePINCTriggersEnabled()) {
                String trigger = String.format(DropAutoGenObject.PINC_TRIGGER, table);
                steps.add(step("Regenerating pinc trigger " + trigger, String.format(PINC, table, table + "_SEQ", trigger),
                        table, table + "_SEQ"));
            }
        }
        return steps;
    }
}
