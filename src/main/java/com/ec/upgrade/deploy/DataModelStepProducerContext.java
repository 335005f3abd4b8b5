/*
 * Holds what every data model producer of one deployment reads: the delta, target schema and
 * package folder, fixed at construction, and the tablespaces, roles and operation name, set
 * afterwards. It also splits script files into statement blocks, keeping PL/SQL units whole by
 * checking whether the block being built began as one.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.Schema;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * What the data model step producers of one deployment share: the table delta, the target schema
 * of the tables it touches, the package folder and the target's operational parameters.
 */
public class DataModelStepProducerContext {

    /**
     * Matches at the block's start, after whitespace and ignoring case, a CREATE of a PL/SQL unit
     * kind, or BEGIN or DECLARE; such a block ends only at a slash line.
     */
    private static final Pattern PLSQL = Pattern.compile(
            "(?is)\\s*(?:CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:PACKAGE|TYPE|TRIGGER|PROCEDURE|FUNCTION)\\b|BEGIN\\b|DECLARE\\b)");

    /**
     * Producers read and change the TableDTOs in place, and the intent adjustment replaces entries
     * through entry.setValue, so the map must allow that; null means there is no table delta.
     */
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
     * The statement blocks of the given script file, in file order: a statement ends with ";" at
     * the end of a line, a PL/SQL unit or anonymous block (which keeps its "END;") with a line
     * holding only "/". Comment lines outside PL/SQL are left out; a missing file has no blocks.
     */
    public List<String> getScriptBlocks(String filePath) {
        List<String> blocks = new ArrayList<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(filePath));
        } catch (IOException e) {
            // Malformed UTF-8 also raises an IOException, so such a file yields no blocks as well.
            return blocks;
        }
        StringBuilder block = new StringBuilder();
        for (String line : lines) {
            String text = line.trim();
            if (text.equals("/")) {
                add(blocks, block);
            } else if (!(text.startsWith("--") || text.isEmpty()) || PLSQL.matcher(block).lookingAt()) {
                block.append(line).append('\n');
                // Example: the lines BEGIN, x := 1;, END; and / give one block holding all three
                // lines, because semicolons inside a PL/SQL block never split it.
                if (text.endsWith(";") && !PLSQL.matcher(block).lookingAt()) {
                    // Cuts from the last semicolon on, so DROP TABLE T; becomes the block DROP
                    // TABLE T; a last statement with no terminator is still added after the loop.
                    block.setLength(block.lastIndexOf(";"));
                    add(blocks, block);
                }
            }
        }
        add(blocks, block);
        return blocks;
    }

    private static void add(List<String> blocks, StringBuilder block) {
        // Blank blocks are skipped, so a slash after a statement that has already ended adds
        // nothing; the builder is reset either way.
        if (!block.toString().isBlank()) {
            blocks.add(block.toString().strip());
        }
        block.setLength(0);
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
