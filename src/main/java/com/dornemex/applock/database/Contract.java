/*
 * Holds the table and column names for the lock database. DatabaseHelper's schema SQL and DAO's
 * queries both use these names, so they always match. Each nested class extends BaseColumns, which
 * supplies the _ID column used as the primary key.
 */
package com.dornemex.applock.database;

import android.provider.BaseColumns;

public class Contract {

    public static abstract class LockState implements BaseColumns {
        public static final String TABLE_NAME = "LockState";
        public static final String COLUMN_NAME_PACKAGE_NAME = "PackageName";
    }

    public static abstract class KeyPattern implements BaseColumns {
        public static final String TABLE_NAME = "KeyPattern";
        public static final String COLUMN_NAME_PATTERN_KEY = "Pattern";
    }

    public static abstract class KeyPin implements BaseColumns {
        public static final String TABLE_NAME = "KeyPin";
        public static final String COLUMN_NAME_PIN_KEY = "Pin";
    }

    /**
     * DAO keeps this table to at most one row that holds both counters.
     */
    public static abstract class TableLaunchCount implements BaseColumns {
        public static final String TABLE_NAME = "TableLaunchCount";
        public static final String COLUMN_NAME_APP_LAUNCH_COUNT = "AppLaunch";
        public static final String COLUMN_NAME_PIN_ENTRY_COUNT = "PinEntry";
    }
}
