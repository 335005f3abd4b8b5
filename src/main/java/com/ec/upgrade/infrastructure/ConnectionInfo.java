package com.ec.upgrade.infrastructure;

public class ConnectionInfo {
}
