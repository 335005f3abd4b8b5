package com.ec.upgrade.ecconfig;

public class EcCodeGenPackageStatusProvider {
}
