package com.ec.upgrade.ecconfig.configuration;

public class SelectedConfigurationElementsProvider {
}
