/*
 * Contract for reading source rows from the delta package, with a shared static reader that turns
 * a package file into a row group for implementations and the group reader.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.diff.ClassDeltaContentGenerator;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.util.FileUtils;

/**
 * Reads from the delta package what the source side holds for a changed configuration item.
 */
public interface ConfigurationDeltaContentProvider {

    /**
     * The source's row with its related rows, or null when the package has none by that name (the
     * source lacks the row).
     */
    ConfigurationItemGroup getTargetConfiguration(String name);

    /**
     * Reads one source row file of the package, or null when there is none.
     */
    static ConfigurationItemGroup read(String deltaRootPath, String fileName) {
        // A missing file gives null without any deserialization; present content is parsed with
        // the SOURCE_ROW format.
        String content = FileUtils.readDeltaFromDisk(deltaRootPath, fileName);
        return content == null ? null : ClassDeltaContentGenerator.SOURCE_ROW.deserialize(content);
    }
}
