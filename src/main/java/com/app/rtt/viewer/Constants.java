/*
 * Holds the app's shared constants: shared-preference keys, request codes, event and note type
 * codes, map layer ids, database and table names, and the list of released versions. Members of an
 * interface are implicitly public, static and final, so classes use them as Constants.X or by
 * implementing the interface. Numbers repeat across groups; for example MAP_ONLINE, MAPNIK, VIEWER
 * and ITEM_DEVICE are all 1. A code therefore only has meaning together with the group it is
 * compared against.
 */
package com.app.rtt.viewer;

public interface Constants {

    /**
     * A compile-time false constant, so any branch on it is settled when the code is compiled.
     */
    boolean is_hosting = false;

    //###########  UI #####################################

    int NEXT_CODE = 0;
    /**
     * The back codes sit above 10000, apart from the 0 and 1 navigation codes.
     */
    int PREVIOUSE_CODE = 1;
    int CALENDAR_BACK_CODE = 10005;
    int LOGIN_BACK_CODE = 10004;
    int PARAMSLIST_BACK_CODE = 10006;
    int BACK_SETTINGS = 10001;
    /**
     * String values from here on are lookup keys; changing one loses anything already stored under
     * the old key.
     */
    String AUTO_UPDATE_POSITION = "pref_auto_update_position";
    String CHECKED_ITEMS = "checked_items";
    String ACCOUNT_INFO = "account_info";
    String DEVICE_POSITION = "pref_device_position";
    String DEVICES_LIST = "pref_devices_list";
    String MULTIPLE_DEVICES_POSITION = "multiple_device_position";

    //event types
    int EVENT_FUEL = 7;
    int EVENT_ENGINE = 5;
    int EVENT_SPEED = 6;
    int EVENT_CHARGE = 8;
    int EVENT_OTHER = 4;
    /**
     * Zone and power events use a group code plus two-digit subcodes that begin with the group
     * digit: zone 2 gives 21, 22 and 23 (near zone), and on/off 3 gives 31 and 32.
     */
    int EVENT_IN_OUT_ZONE = 2;
    int EVENT_IN_ZONE = 21;      // вход в зону
    int EVENT_OUT_ZONE = 22;     // выход из зоны
    int EVENT_TURN_ON_OFF = 3;
    int EVENT_TURN_ON = 31;
    int EVENT_TURN_OFF = 32;
    int SIGNALLING = 0;      // сигналы
    /**
     * Codes from 100 up form a separate range and are not consecutive; for example, 103 and 105
     * have no constant.
     */
    int EVENT_RTT_START = 100;
    int EVENT_RTT_STOP = 101;
    int EVENT_RTT_CHARGE = 102;
    int EVENT_RTT_ACCELEROMETER = 104;
    int EVENT_RTT_SETTINGS = 107;
    int EVENT_RTT_SOS = 106;
    int EVENT_RTT_SCREEN = 110;
    int EVENT_RTT_INTERNET = 112;
    int EVENT_RTT_GPS_TURN = 114;
    int EVENT_RTT_GPS_LOST = 116;
    int EVENT_RTT_CUSTOM = 121;
    int EVENT_RTT_RESTART = 120;
    int EVENT_NEAR_ZONE = 23;

    int TYPE_ONE = 0;
    int TYPE_MULTIPLE = 1;

    String TRACK_COLOR = "track_color";
    String TRACK_WIDTH = "track_width";
    String TRACK_DATE = "track_date";
    String TRACK_TIME_FROM = "track_time_from";
    String TRACK_TIME_TO = "track_time_to";

    //update
    String UPDATE_NOTIFICATION = "pref_update_notification";
    String SHOW_UPDATE_CHANGES = "show_update_changes";
    String UPDATE_LOCATION = "update_location";

    String STATOBJS_SHOW_HIDE = "statobjs_show_hide";
    String CURRENT_DEVICE = "pref_current_devices";
    String CURRENT_MULTIPLE_DEVICE = "pref_current_multiple_device";
    String PREF_EXTERNAL_MAP_PACKAGE = "external_map_package";
    String PREF_EXTERNAL_MAP_TITLE = "external_map_title";
    String PREF_EXTERNAL_MAP_ACTIVITY = "external_map_activity";
    String PREF_EXTERNAL_MAP_REMEMBER = "external_map_remember";
    //statobj params
    String STAT_NAME = "stat_name";
    String STAT_CODE = "stat_code";
    String STAT_ID = "stat_id";
    String STAT_LAT = "stat_lat";
    String STAT_LON = "stat_lon";
    String STAT_PIC = "stat_pic";
    String STAT_TYPE = "stat_type";

    //device params
    String PARAM_CODE = "param_code";
    String PARAM_DEV = "param_dev";
    String MAP_FOLDER = "pref_map_folder";
    String MAPSFORGE_FOLDER_TREE = "mapsforge_folder_tree";
    String APP_FOLDER_TREE = "app_folder_tree";
    String EXPORT_FOLDER_TREE = "export_folder_tree";
    String MAP_FOLDER_TREE = "map_folder_tree";
    /**
     * UpdatePoFragment reads this same key as a literal string when it passes the app folder to
     * the update dialog, so the two must change together.
     */
    String APP_FOLDER = "pref_app_folder";
    String EXPORT_FOLDER = "pref_export_folder";
    String COUNTRY_LIST = "country_request_list";
    String LOG_MODE = "pref_log_mode";
    String OFFLINE_CAHCE = "pref_offline_map";
    //preferences
    String WEB_PARAM_DATE = "web_param_date";
    String WEB_PARAM_CODE = "web_param_code";
    String WEB_PARAM_NAME = "web_param_name";
    String RETURN_TRACK = "pref_return_track";
    String PATH_COLOR = "path_color";
    String PATH_WIDTH = "path_width";
    String SCREEN_ON = "pref_screen_on";
    String HDPI_MAP = "pref_hdpi_map";
    String MAP_MAPSFORGE_FOLDER ="pref_mapsforge_folder";
    //map layers
    int MAP_ONLINE = 1;
    int MAP_MAPSFORGE = 2;
    int MAPNIK = 1;
    int OpenStreetMap_HOT = 3;
    int OpenStreetMap_DE = 2;
    int OpenStreetMap_FR = 4;
    int CyclOSM = 6;
     int OpenTopoMap = 5;
     int Stamen_Terrain = 8;
     int Hydda_FULL = 7;
     int CartoDB_Dark = 10;
     int CartoDB_Voyager = 9;
     int ARCGIS_SATELLITE = 11;
    /**
     * Day and night each keep their own map type key and map parameter key.
     */
    String MAP_TYPE = "map_type";
    String MAP_TYPE_NIGHT = "map_type_night";
    String MAP_PARAM = "map_param";
    String MAP_PARAM_NIGHT = "map_param_night";
    String ROTATE_MAP = "rotate_map";
    String HIDE_TIME = "pref_hide_time";
    String RETURN_TIME = "pref_return_time";
    String TRACKER_TEXT_SIZE = "tracker_text_size";
    String TRACKER_TEXT_COLOR = "tracker_text_color";
    String TRACKER_TEXT_COLOR_NIGHT = "tracker_text_color_n";
    String HIDE_BOTTOM_PANEL = "pref_hide_bottom_panel";
    String HEADER_ROW_ENABLE = "header_row_enable";
    String HEADER_ROW = "header_row";
    String HEADER_ROW_SHOW_IN_HIDE = "header_row_show_in_hide";
    String TARIF_TYPE = "tarif_type";
    //track
    String TRACK_FILTR = "track_filtr";
    int VIEWER = 1;
    /**
     * Item kinds: 1 for a device and 2 for a stat object.
     */
    int ITEM_DEVICE = 1;
    int ITEM_STAT_OBJECT = 2;
    String BLOCK_SCREEN_TYPE = "pref_block_screen";
    String SIGNALLING_ALERT_TYPE = "pref_signalling_alert_type";
    String TRACK_BBOX = "track_bbox";
    String TRACK_LBS = "track_lbs";
    String SELECT_LIMIT = "select_limit";

    //export table params
    String HEADER_TABLE_HEADER = "header_table_header";
    String HEADER_TABLE_VALUES = "header_table_values";

    /**
     * Renaming the database or any of the tables below would not carry over data already stored
     * under the old names.
     */
    String DBNAME = "md_db";
    String TABLE_HEADER_PARAMS = "table_header_params";
    String TABLE_DEV_PARAMS = "table_dev_params";
    String TABLE_PARAMS_WEB = "table_params_web";
    String TABLE_STAT_OBJECTS = "table_stat_objects";

    /**
     * Forty-five version names ordered newest first, so index 0 is the latest; it equals
     * VERSION_NAME in BuildConfig, 3.4.0.
     */
    String[] versions = { "3.4.0","3.3.0","3.2.2","3.2.1","3.2.0","3.1.2","3.1.1","3.1.0","3.0.0","2.9.3",
            "2.9.2", "2.9.1", "2.9.0", "2.8.1", "2.8.0", "2.7.0", "2.6", "2.5",
            "2.4.1","2.4", "2.3.1", "2.3", "2.2", "2.1", "2.0", "1.9.9", "1.9.8", "1.9.7", "1.9.6", "1.9.5",
            "1.9.4", "1.9.3", "1.9.2", "1.9.1", "1.9", "1.8", "1.7", "1.6", "1.5", "1.4", "1.3",
            "1.2", "1.1.2", "1.1.1", "1.1" };

    /**
     * Note delivery codes 2, 3, 4, 6 and 7; the value 5 has no constant here.
     */
    int NOTE_SMS = 3;
    int NOTE_EMAIL = 2;
    int NOTE_JOURNAL = 4;
    int NOTE_VIBER = 6;
    int NOTE_VK = 7;

    int LOGIN_NOT_APPROVED = 2;
    int LOGIN_APPROVED = 1;
    int LOGIN_NEED_TO_BE_APPROVED = 3;

    String CREATE_REPORT_WITHOUT_TEMPLATE = "com.app.rtt.start_form_without_template";

}
