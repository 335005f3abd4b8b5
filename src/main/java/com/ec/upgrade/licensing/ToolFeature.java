/*
 * Enumerates licence features by name; UPGD_DEPLOY is its only constant.
 */
package com.ec.upgrade.licensing;

/**
 * Features that a licence can enable.
 */
public enum ToolFeature {
    UPGD_DEPLOY
}
