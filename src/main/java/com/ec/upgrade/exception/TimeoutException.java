package com.ec.upgrade.exception;

public class TimeoutException {
}
