package com.ec.upgrade.schema;

import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;

import java.util.Map;

/**
 * Writes and reads the delta files of declared types, views, packages and triggers: object
 * deltas keyed by object name.
 */
public class DbObjectsDataModelSerializationProvider implements SerializationProvider<Map<String, DbObjectDTO>> {

    @Override
    public String serialize(Map<String, DbObjectDTO> content) {
        throw new UnsupportedOperationException("pending: Delta creation, data model: tables and user declared types (DB_OBJECTS=DATAMODEL)");
    }

    @Override
    public Map<String, DbObjectDTO> deserialize(String content) {
        throw new UnsupportedOperationException("pending: Delta creation, data model: tables and user declared types (DB_OBJECTS=DATAMODEL)");
    }
}
