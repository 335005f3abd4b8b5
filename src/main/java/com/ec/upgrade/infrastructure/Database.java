package com.ec.upgrade.infrastructure;

public class Database {
}
