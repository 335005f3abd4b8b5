/*
 * Holds process-wide settings of the upgrade; the flag is a mutable static that stays off until it
 * is reassigned.
 */
package com.ec.upgrade.commons;

public class UpgradeConstants {

    /**
     * On: every data model step runs and each failing one is recorded in
     * Utilities/deployment_analysis.sql. Off: the steps recorded there are skipped.
     */
    public static boolean DEPLOY_ANALYSIS_FLAG = false;
}
