package com.ec.upgrade.diff.model;

import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;

import java.util.Comparator;
import java.util.Objects;

/**
 * One class whose configuration differs between source and target, with how it differs. Ordered
 * by class name, then by status; equal when both name and status are equal.
 */
public class ClassConfigurationDiff implements Comparable<ClassConfigurationDiff> {

    private static final Comparator<ClassConfigurationDiff> ORDER = Comparator
            .comparing(ClassConfigurationDiff::getName, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(diff -> String.valueOf(diff.getStatus()));

    private final String name;
    private final ConfigurationItemStatus status;

    public ClassConfigurationDiff(String name, ConfigurationItemStatus status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public ConfigurationItemStatus getStatus() {
        return status;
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
        return Objects.equals(name, other.name) && Objects.equals(status, other.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, status);
    }
}
