package com.ec.upgrade.schema;

import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.schema.dto.TableDTO;

import java.util.Map;

/**
 * Writes and reads the data model delta file: table deltas keyed by table name.
 */
public class TableDataModelDeltaSerializationProvider implements SerializationProvider<Map<String, TableDTO>> {

    @Override
    public String serialize(Map<String, TableDTO> content) {
        throw new UnsupportedOperationException("pending: Delta creation, data model: tables and user declared types (DB_OBJECTS=DATAMODEL)");
    }

    @Override
    public Map<String, TableDTO> deserialize(String content) {
        throw new UnsupportedOperationException("pending: Delta creation, data model: tables and user declared types (DB_OBJECTS=DATAMODEL)");
    }
}
