package prilatia.net.optixapp.connect.directory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import prilatia.net.optixapp.utilities.OptixDb.MemberContract;

/**
 * A venue member as the directory caches it: the venue_members columns of one row.
 */
public class Member {

    private final ContentValues values = new ContentValues();

    public Member(Cursor cursor) {
        for (String column : MemberContract.SELECTION) {
            DatabaseUtils.cursorStringToContentValuesIfPresent(cursor, values, column);
        }
        // The table assigns _id.
        values.remove(MemberContract._ID);
    }

    public ContentValues toPairs() {
        return new ContentValues(values);
    }
}
