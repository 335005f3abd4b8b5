/*
 * Combines the package-and-trigger and view difference summaries between source and target into
 * one object and one merged list of differences.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.diff.model.DbObjectDiff;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the package, trigger and view differences between
 * source and target
 */

public class PTVModel {
    private PackageTriggerSummaryModel packageTriggerModel;
    private ViewSummaryModel viewModel;

    public PTVModel() {
    }

    /**
     * Only this constructor rejects null. The no-argument constructor and the setters allow null
     * parts, and getDifferences then throws a NullPointerException.
     */
    public PTVModel(PackageTriggerSummaryModel packageTriggerModel, ViewSummaryModel viewModel) {
        if (packageTriggerModel == null) {
            throw new IllegalArgumentException("Invalid argument for packageTriggerModel");
        }

        if (viewModel == null) {
            throw new IllegalArgumentException("Invalid argument for viewModel");
        }

        this.packageTriggerModel = packageTriggerModel;
        this.viewModel = viewModel;
    }

    public PackageTriggerSummaryModel getPackageTriggerModel() {
        return packageTriggerModel;
    }

    public void setPackageTriggerModel(PackageTriggerSummaryModel packageTriggerModel) {
        this.packageTriggerModel = packageTriggerModel;
    }

    public ViewSummaryModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ViewSummaryModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Builds a new list with all package and trigger differences first, then all view differences,
     * each in its source's order; nothing is sorted or deduplicated.
     */
    public List<DbObjectDiff> getDifferences() {
        List<DbObjectDiff> differences = new ArrayList<>();

        differences.addAll(packageTriggerModel.getDifferences());
        differences.addAll(viewModel.getDifferences());

        return differences;
    }
}
