package com.ec.upgrade.schema.dto;

public class PrimaryKeyConstraintDTO {
}
