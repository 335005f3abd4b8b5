package com.ec.upgrade.util;

public class FileUtils {
}
