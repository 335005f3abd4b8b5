package com.ec.upgrade.licensing;

public class ToolFeature {
}
