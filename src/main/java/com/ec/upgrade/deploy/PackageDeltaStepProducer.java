package com.ec.upgrade.deploy;

public class PackageDeltaStepProducer {
}
