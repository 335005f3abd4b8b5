/*
 * Pairs the two conversions between an object of type T and its text form.
 */
package com.ec.upgrade.infrastructure;

/**
 * Turns a delta object into the text of its delta file and back.
 */
public interface SerializationProvider<T> {

    String serialize(T content);

    T deserialize(String content);
}
