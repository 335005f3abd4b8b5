-- Runs before the delta is analysed: statuses without surrounding blanks.
UPDATE WELL SET STATUS = TRIM(STATUS) WHERE STATUS <> TRIM(STATUS);
