package com.ec.upgrade.diff;

import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.infrastructure.Database;

/**
 * Writes ClassDefinitionDelta.yml from the source and target class configurations.
 */
public class ClassDeltaContentGenerator extends AbstractDeltaContentSQLGenerator<ClassDeltaGenerationContext> {

    public ClassDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    @Override
    public DeltaContentStatus generate(ClassDeltaGenerationContext context, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException {
        throw new UnsupportedOperationException("pending: Delta creation, class configuration (DB_OBJECTS=CLASS)");
    }
}
