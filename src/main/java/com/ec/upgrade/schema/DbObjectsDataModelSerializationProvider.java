package com.ec.upgrade.schema;

import com.ec.upgrade.infrastructure.YamlSerializationProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;

import java.util.Map;

/**
 * Writes and reads the delta files of declared types, views, packages and triggers: object
 * deltas keyed by object name.
 */
public class DbObjectsDataModelSerializationProvider extends YamlSerializationProvider<Map<String, DbObjectDTO>> {
}
