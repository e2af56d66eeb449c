/*
 * Names the SQLite tables and columns that ClubDBHelper uses to build its CREATE, ALTER, DROP and
 * SELECT statements, with one nested class per table. Each class implements BaseColumns, which
 * supplies the _ID name that the helper uses as each table's integer primary key.
 */
package clubs.zerotwo.com.payarboleda.database;

import android.provider.BaseColumns;

public class ClubDBContract {


    /* Inner class that defines the strings for the table contents */
    public static abstract class SplashTable implements BaseColumns {
        public static final String TABLE_NAME = "splash";
        /**
         * The helper declares this column UNIQUE ON CONFLICT REPLACE, so inserting a row with an
         * id that already exists replaces the old row.
         */
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_URL = "url";


        public SplashTable() {}




    }

    /* Inner class that defines the strings for the table contents */
    public static abstract class MemberTable implements BaseColumns {
        public static final String TABLE_NAME = "member";
        public static final String COLUMN_MEMBER_ID = "id_member";
        public static final String COLUMN_MEMBER_NAME = "member_name";
        public static final String COLUMN_BENEFICIARY_NAME = "beneficiary";
        public static final String COLUMN_NUMBER_NAME = "number";
        public static final String COLUMN_BAR_CODE_NAME = "bar_code";
        public static final String COLUMN_PHOTO_NAME = "photo";
        public static final String COLUMN_MEMBER_EMAIL = "email";
        public static final String COLUMN_MEMBER_TYPE = "type_member";

        /**
         * Not part of the member CREATE TABLE; ClubDBHelper.onCreate adds it afterwards with ALTER
         * TABLE.
         */
        public static final String COLUMN_SECURITY_CARD = "security_card";

        public MemberTable() {}




    }

    /* Inner class that defines the strings for the table contents */
    public static abstract class MemberFamilyTable implements BaseColumns {
        public static final String TABLE_NAME = "member_family";
        /**
         * Each row pairs a member id with one family member id; the helper selects family ids by
         * this column.
         */
        public static final String COLUMN_MEMBER_ID = "id_member";
        public static final String COLUMN_MEMBER_FAMILY_ID = "id_member_family";

        public MemberFamilyTable() {}




    }

    /* Inner class that defines the strings for the table contents */
    public static abstract class AppModuleTable implements BaseColumns {
        public static final String TABLE_NAME = "app_module";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_ICON = "icon";
        /**
         * Added by ALTER TABLE with default 0 and matched against the two arguments of the type
         * query.
         */
        public static final String COLUMN_NAME_TYPE_SECTION= "type_section";
        /**
         * Stored as INTEGER and used to sort the rows returned by the type query.
         */
        public static final String COLUMN_NAME_ORDER= "position";
        /**
         * Also added by ALTER TABLE after the table is created.
         */
        public static final String COLUMN_NAME_HAS_SUBMODULES= "has_submodules";


        public AppModuleTable() {}




    }

}
