package com.ec.upgrade.deploy.model;

public class BuildClassViewStepContext {
}
