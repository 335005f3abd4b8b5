package com.ec.upgrade.ecconfig;

public class ECVersionProvider {
}
