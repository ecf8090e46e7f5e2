/*
 * Carries a query cursor together with the column it matched, ENGLISH or HINDI, so whoever reads
 * the rows knows which side was searched.
 */
package spanish.translate.translator.english.espanol.traductor.DBUtils;

import android.database.Cursor;

public class DicDataCursor
{
    public enum CursorType
    {
        ENGLISH,
        HINDI;
    }

    private Cursor cursor;
    /**
     * The constructor overwrites this default.
     */
    private CursorType cursorType = CursorType.ENGLISH;


    public DicDataCursor(Cursor cursor, CursorType cursorType)
    {
        this.cursor = cursor;
        this.cursorType = cursorType;
    }

    public Cursor getCursor()
    {
        return cursor;
    }

    public CursorType getCursorType()
    {
        return cursorType;
    }

    public void setCursorType(CursorType cursorType)
    {
        this.cursorType = cursorType;
    }
}
