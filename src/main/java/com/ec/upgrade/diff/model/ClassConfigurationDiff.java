/*
 * Gives class-level configuration differences a natural order and value equality, so they can be
 * sorted and kept in sets or used as map keys. Name and status come from ConfigurationSettingDiff,
 * and compareTo, equals and hashCode all read only those two fields.
 */
package com.ec.upgrade.diff.model;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;

import java.util.Comparator;
import java.util.Objects;

/**
 * One class whose configuration differs between source and target, with how it differs. Ordered
 * by class name, then by status; equal when both name and status are equal.
 */
public class ClassConfigurationDiff extends ConfigurationSettingDiff implements Comparable<ClassConfigurationDiff> {

    /**
     * A null name sorts first. Status is compared by its String.valueOf text, so a null status
     * compares as "null" instead of throwing.
     */
    private static final Comparator<ClassConfigurationDiff> ORDER = Comparator
            .comparing(ClassConfigurationDiff::getName, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(diff -> String.valueOf(diff.getStatus()));

    public ClassConfigurationDiff(String name, ConfigurationItemGroupExtended delta) {
        super(name, delta);
    }

    @Override
    public int compareTo(ClassConfigurationDiff other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClassConfigurationDiff)) {
            return false;
        }
        ClassConfigurationDiff other = (ClassConfigurationDiff) obj;
        return Objects.equals(getName(), other.getName()) && Objects.equals(getStatus(), other.getStatus());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName(), getStatus());
    }
}
