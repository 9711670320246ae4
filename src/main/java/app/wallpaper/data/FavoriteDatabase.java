package app.wallpaper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.Details;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDatabase extends SQLiteOpenHelper {
    public FavoriteDatabase(Context context) {
        // Database "MyFav" is at schema version 1. Raising the version runs onUpgrade, which drops
        // all saved favorites.
        super(context, "MyFav", null, 1);
    }

    public void insertFavorite(String str, String str2, String str3) {
        ContentValues contentValues = new ContentValues();
        // The column name is spelled "wallapper_id". The same spelling must be used in onCreate
        // and getAllFavorites.
        contentValues.put("wallapper_id", str);
        contentValues.put("category", str2);
        contentValues.put("image_category", str3);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String str4 = "insertFavData: " + writableDatabase.insert("FAV", null, contentValues);
        writableDatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("create Table FAV(id INTEGER PRIMARY KEY AUTOINCREMENT,wallapper_id text,category text,image_category text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS FAV");
        onCreate(sQLiteDatabase);
    }

    /**
     * Returns null, not an empty list, when FAV has no rows. Columns map to fields as
     * wallapper_id→id, category→category and image_category→image.
     */
    public List<Details> getAllFavorites() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = writableDatabase.rawQuery("select * from FAV", null);
        rawQuery.moveToFirst();
        List<Details> arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            while (!rawQuery.isAfterLast()) {
                Details details = new Details();
                details.id = rawQuery.getString(rawQuery.getColumnIndexOrThrow("wallapper_id"));
                details.category = rawQuery.getString(rawQuery.getColumnIndexOrThrow("category"));
                details.image = rawQuery.getString(rawQuery.getColumnIndexOrThrow("image_category"));
                arrayList.add(details);
                rawQuery.moveToNext();
            }
            rawQuery.close();
            writableDatabase.close();
            return arrayList;
        }
        rawQuery.close();
        writableDatabase.close();
        return null;
    }
}
