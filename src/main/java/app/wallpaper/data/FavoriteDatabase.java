/*
 * Keeps favorite wallpapers in one SQLite table, FAV, at schema version 1. insertFavorite adds one
 * row, and getAllFavorites reads every row back as a Details object. Each method opens a database
 * handle and closes it before it returns. Raising the version runs onUpgrade, which deletes every
 * saved favorite.
 */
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
        super(context, "MyFav", null, 1);
    }

    public void insertFavorite(String wallpaperId, String category, String image) {
        ContentValues contentValues = new ContentValues();
        // The key must match the column spelled "wallapper_id" in onCreate and getAllFavorites, or
        // the value goes to a column that does not exist.
        contentValues.put("wallapper_id", wallpaperId);
        contentValues.put("category", category);
        contentValues.put("image_category", image);
        SQLiteDatabase db = getWritableDatabase();
        // The schema has no unique constraint, so inserting the same wallpaperId twice stores two
        // rows and getAllFavorites returns both.
        db.insert("FAV", null, contentValues);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create Table FAV(id INTEGER PRIMARY KEY AUTOINCREMENT,wallapper_id text,category text,image_category text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt empty, so every saved favorite is lost on any version
        // change.
        db.execSQL("DROP TABLE IF EXISTS FAV");
        onCreate(db);
    }

    /**
     * Returns null, not an empty list, when FAV has no rows. Columns map to fields as
     * wallapper_id→id, category→category and image_category→image.
     */
    public List<Details> getAllFavorites() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from FAV", null);
        cursor.moveToFirst();
        List<Details> favorites = new ArrayList();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Details details = new Details();
                // Details.id receives the wallpaper id column, not the table's own autoincrement
                // id.
                details.id = cursor.getString(cursor.getColumnIndexOrThrow("wallapper_id"));
                details.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                details.image = cursor.getString(cursor.getColumnIndexOrThrow("image_category"));
                favorites.add(details);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return favorites;
        }
        cursor.close();
        db.close();
        return null;
    }
}
