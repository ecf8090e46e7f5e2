package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * Phrase categories and phrases in the asset-packaged "learnspanish.sqlite" database, shared by
 * every phrase screen and adapter through one instance. A phrase's cat_id holds its category's
 * status, which is what PhraseOfSpanishScreen sends as "id".
 */
public class SQLitePhrasesHelper extends SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 1;
    private static SQLitePhrasesHelper sqLitePhrasesHelper;

    SQLiteDatabase sqLiteDatabase;

    private SQLitePhrasesHelper(Context context, String strDatabaseName) {
        // SQLiteAssetHelper copies the asset database on first open. Later calls read and write
        // the device copy, favourite flags included.
        super(context, strDatabaseName, null, DATABASE_VERSION);
        // Opened once and kept for the helper's life; every query below shares this handle.
        sqLiteDatabase = getWritableDatabase();
    }

    /**
     * One helper for the whole app, made on first use with the application context, so star
     * changes from one screen are read back on the others.
     */
    public static synchronized SQLitePhrasesHelper getInstance(Context context, String strDatabaseName) {
        if (sqLitePhrasesHelper == null) {
            // Only the first call's name is used. Later calls get that same database whatever name
            // they pass.
            sqLitePhrasesHelper = new SQLitePhrasesHelper(context.getApplicationContext(), strDatabaseName);
        }
        return sqLitePhrasesHelper;
    }

    /**
     * Every category in id order, the order of AppCommon's icon and label arrays.
     */
    public ArrayList<CategoryOfPhraseListModel> getAllCategoryList() {
        ArrayList<CategoryOfPhraseListModel> list = new ArrayList<>();
        // Columns are read by position below, so this select list must keep the order of the
        // getInt and getString indexes.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id, status, name, thumbnail FROM category ORDER BY id", null);
        // moveToFirst is false on an empty table, which gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                CategoryOfPhraseListModel model = new CategoryOfPhraseListModel();
                model.setIntId(cursor.getInt(0));
                model.setIntStatus(cursor.getInt(1));
                model.setStrCategoryName(cursor.getString(2));
                model.setStrThumbnail(cursor.getString(3));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * The phrases of one category, by the category's status.
     */
    public ArrayList<CategoryOfPhrasesModel> getCategoryDetail(String strCatId) {
        // strCatId is bound as an argument, so it needs no quoting or escaping.
        return getPhrases("SELECT id, cat_id, english, translate, voice, favourite FROM phrases WHERE cat_id = ? ORDER BY id",
                new String[]{strCatId});
    }

    public ArrayList<CategoryOfPhrasesModel> getAllCategoryDetail() {
        return getPhrases("SELECT id, cat_id, english, translate, voice, favourite FROM phrases ORDER BY id", null);
    }

    public ArrayList<CategoryOfPhrasesModel> getFavorites() {
        // Only rows whose flag is exactly 1 are returned; a NULL or 0 flag is left out.
        return getPhrases("SELECT id, cat_id, english, translate, voice, favourite FROM phrases WHERE favourite = 1 ORDER BY id", null);
    }

    /**
     * Sets the favourite flag (1 starred, 0 not) of the phrase with this id.
     */
    public void updateTable(int intFavourite, int intId) {
        ContentValues values = new ContentValues();
        values.put("favourite", intFavourite);
        // An id that matches no row changes nothing and raises no error.
        sqLiteDatabase.update("phrases", values, "id = ?", new String[]{String.valueOf(intId)});
    }

    private ArrayList<CategoryOfPhrasesModel> getPhrases(String selectQuery, String[] args) {
        ArrayList<CategoryOfPhrasesModel> list = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                CategoryOfPhrasesModel model = new CategoryOfPhrasesModel();
                model.setIntId(cursor.getInt(0));
                model.setIntCatId(cursor.getInt(1));
                model.setEnglish(cursor.getString(2));
                model.setTranslate(cursor.getString(3));
                model.setVoice(cursor.getString(4));
                // A NULL flag stays null; the adapters show it as not a favourite.
                model.setIntFavourite(cursor.isNull(5) ? null : cursor.getInt(5));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
