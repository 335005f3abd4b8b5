package com.ec.upgrade.logging;

public class LogType {
}
