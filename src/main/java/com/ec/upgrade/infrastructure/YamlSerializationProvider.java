/*
 * Converts objects to and from YAML with SnakeYAML, building a new Yaml for every call so no
 * instance is shared between calls.
 */
package com.ec.upgrade.infrastructure;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;

/**
 * Writes a delta object as YAML, each object tagged with its class, and reads it back. Only
 * classes of this program may be named by a tag.
 */
public abstract class YamlSerializationProvider<T> implements SerializationProvider<T> {

    private static Yaml yaml() {
        LoaderOptions loaderOptions = new LoaderOptions();
        // The tag inspector accepts a global class tag only when the class name begins with
        // "com.ec.upgrade.", so loading text that names any other class is refused.
        loaderOptions.setTagInspector(tag -> tag.getClassName().startsWith("com.ec.upgrade."));
        DumperOptions dumperOptions = new DumperOptions();
        // Block style writes nested maps and lists one entry per line instead of in inline
        // brackets.
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new Constructor(loaderOptions), new org.yaml.snakeyaml.representer.Representer(dumperOptions),
                dumperOptions, loaderOptions);
    }

    @Override
    public String serialize(T content) {
        return yaml().dump(content);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T deserialize(String content) {
        return (T) yaml().load(content);
    }
}
