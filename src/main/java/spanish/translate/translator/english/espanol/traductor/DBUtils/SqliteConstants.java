/*
 * Names the dictionary database and its zipped asset, which is DB_NAME plus ".zip.jpg".
 */
package spanish.translate.translator.english.espanol.traductor.DBUtils;

public class SqliteConstants
{
    public static final String DB_NAME = "dict_en_es.db";
    public static final String DB_ZIP_FILE = DB_NAME+".zip.jpg";
}
