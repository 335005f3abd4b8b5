package com.ec.upgrade.infrastructure;

public class ResourceContentProvider {
}
