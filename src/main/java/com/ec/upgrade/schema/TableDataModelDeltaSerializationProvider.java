package com.ec.upgrade.schema;

import com.ec.upgrade.infrastructure.YamlSerializationProvider;
import com.ec.upgrade.schema.dto.TableDTO;

import java.util.Map;

/**
 * Writes and reads the data model delta file: table deltas keyed by table name.
 */
public class TableDataModelDeltaSerializationProvider extends YamlSerializationProvider<Map<String, TableDTO>> {
}
