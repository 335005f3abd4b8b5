package com.ec.upgrade.licensing;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the licence service, which this project cannot reach. There is no licence: it
 * always refuses. No mode or feature is enabled, there is no owner, and its operation filter
 * excludes every operation it is given.
 */
public class LicenseQuery {

    public boolean isUpgradeModeEnabled() {
        return false;
    }

    public boolean isConfigurationModeEnabled() {
        return false;
    }

    public boolean isFeatureEnabled(ToolFeature feature) {
        return false;
    }

    public String getLicenseOwnerInfo() {
        return null;
    }

    public FeatureQuery asFeature(ToolFeature feature) {
        return new FeatureQuery();
    }

    public static class FeatureQuery {

        public Function<List<String>, FilterResult> operations() {
            return operations -> new FilterResult(new ArrayList<>(operations));
        }
    }

    /**
     * The operations that the licence does not cover.
     */
    public static class FilterResult {

        private final List<String> exclusion;

        FilterResult(List<String> exclusion) {
            this.exclusion = exclusion;
        }

        public List<String> getExclusion() {
            return exclusion;
        }
    }
}
