/*
 * SQLite helper base that passes a null name when given an empty one, which SQLiteOpenHelper
 * treats as an in-memory database; the short form uses version 1.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class NamedDatabaseHelper extends SQLiteOpenHelper {
    public NamedDatabaseHelper(Context context, String str, int i) {
        super(context, true == str.equals("") ? null : str, null, i);
    }

    public NamedDatabaseHelper(Context context, String str) {
        super(context, true == str.equals("") ? null : str, null, 1);
    }
}
