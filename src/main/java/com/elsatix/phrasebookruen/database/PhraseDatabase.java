/*
 * Reads phrases, categories and instruction entries from caruen.db, opened at version 1 through
 * SQLiteAssetHelper, and writes a phrase's saved flag. Each query method walks its cursor row by
 * row into new PhraseEntry objects. Phrase and category texts pass through decodeText, while image
 * paths and instruction texts are used as stored. Phrase queries number their rows from the shared
 * rowCounter field, which only getAllItems resets, so the numbers depend on which queries ran
 * before on the same instance.
 */
package com.elsatix.phrasebookruen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatix.phrasebookruen.model.PhraseEntry;

import java.util.ArrayList;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class PhraseDatabase extends SQLiteAssetHelper {

    /**
     * Next display number handed to a phrase, and it persists across calls on this instance. For
     * example, after getAllItems reads 3 rows it holds 4, so a following getSavedItems numbers its
     * rows 4, 5 and so on.
     */
    int rowCounter = 1;

    public PhraseDatabase(Context context) {
        super(context, "caruen.db", null, 1);
    }

    // Texts are stored with every character shifted by 2604; this shifts them back.
    public static String decodeText(String text) {
        // The two reversals cancel, so characters keep their order and only the subtraction
        // changes the text. A char of code 2700 becomes 96. The cast wraps below zero modulo
        // 65536, so a char of code 4 becomes 62936. A null text throws NullPointerException in the
        // StringBuffer constructor.
        char[] reverseChars = new StringBuffer(text).reverse().toString().toCharArray();

        for (int i=0; i < reverseChars.length; i++) {
            reverseChars[i] = (char) (reverseChars[i] - 2604);
        }

        return new StringBuffer(String.valueOf(reverseChars)).reverse().toString();
    }

    public ArrayList<PhraseEntry> getSavedItems() {

        ArrayList<PhraseEntry> array_list = new ArrayList<PhraseEntry>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows whose saved flag equals 1 are returned, numbered from the current rowCounter
        // without resetting it.
        Cursor res =  db.rawQuery( "SELECT * from items WHERE saved = ?", new String[]{String.valueOf(1)} );
        // moveToFirst returns false on an empty result, so the loop is skipped and an empty list
        // is returned.
        if (res != null && res.moveToFirst()) {
            do {
                PhraseEntry pe = new PhraseEntry();
                pe.setItemId(res.getInt(res.getColumnIndex("item_id")));
                pe.setTextRu(decodeText(res.getString(res.getColumnIndex("item_txt_ru"))));
                pe.setTextEn(decodeText(res.getString(res.getColumnIndex("item_txt_en"))));
                pe.setTextTr(decodeText(res.getString(res.getColumnIndex("item_txt_tr"))));
                pe.setPosition(rowCounter);
                pe.setSaved(res.getInt(res.getColumnIndex("saved")));

                rowCounter++;

                array_list.add(pe);
            } while (res.moveToNext());
        }
        res.close();

        return array_list;
    }

    public ArrayList<PhraseEntry> getInstructions() {
        ArrayList<PhraseEntry> array_list = new ArrayList<PhraseEntry>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Instruction rows fill only instructionId, title and description, used without
        // decodeText, so their phrase fields stay null.
        Cursor res =  db.rawQuery( "SELECT * from instruction", null );
        if (res != null && res.moveToFirst()) {
            do {
                PhraseEntry pe = new PhraseEntry();
                pe.setInstructionId(res.getInt(res.getColumnIndex("id")));
                pe.setTitle(res.getString(res.getColumnIndex("title")));
                pe.setDescription(res.getString(res.getColumnIndex("description")));

                array_list.add(pe);
            } while (res.moveToNext());
        }
        res.close();

        return array_list;

    }

    public ArrayList<PhraseEntry> getItemsByCategory(Integer catId) {
        ArrayList<PhraseEntry> array_list = new ArrayList<PhraseEntry>();

        SQLiteDatabase db = this.getReadableDatabase();


        // String.valueOf turns a null catId into the string "null", which is then bound as the
        // parameter.
        Cursor res =  db.rawQuery( "SELECT * from items WHERE cat_id = ?", new String[]{String.valueOf(catId)} );
        if (res != null && res.moveToFirst()) {
            do {
                PhraseEntry pe = new PhraseEntry();
                pe.setItemId(res.getInt(res.getColumnIndex("item_id")));
                pe.setTextRu(decodeText(res.getString(res.getColumnIndex("item_txt_ru"))));
                pe.setTextEn(decodeText(res.getString(res.getColumnIndex("item_txt_en"))));
                pe.setTextTr(decodeText(res.getString(res.getColumnIndex("item_txt_tr"))));
                pe.setPosition(rowCounter);
                pe.setSaved(res.getInt(res.getColumnIndex("saved")));

                rowCounter++;

                array_list.add(pe);
            } while (res.moveToNext());
        }
        res.close();

        return array_list;

    }

    public ArrayList<PhraseEntry> getCategories() {
        ArrayList<PhraseEntry> array_list = new ArrayList<PhraseEntry>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The category name is decoded, but the image path is kept exactly as stored.
        Cursor res =  db.rawQuery( "SELECT * from category", null );
        if (res != null && res.moveToFirst()) {
            do {
                PhraseEntry pe = new PhraseEntry();
                pe.setCatId(res.getInt(res.getColumnIndex("cat_id")));
                pe.setCatName(decodeText(res.getString(res.getColumnIndex("cat_name"))));
                pe.setImagePath(res.getString(res.getColumnIndex("img")));

                array_list.add(pe);
            } while (res.moveToNext());
        }
        res.close();

        return array_list;
    }

    public ArrayList<PhraseEntry> getAllItems() {
        ArrayList<PhraseEntry> array_list = new ArrayList<PhraseEntry>();

        // This reset makes the full list number its rows 1 to n in cursor order.
        rowCounter = 1;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "SELECT * from items", null );
        if (res != null && res.moveToFirst()) {
            do {
                PhraseEntry pe = new PhraseEntry();
                pe.setItemId(res.getInt(res.getColumnIndex("item_id")));
                pe.setTextRu(decodeText(res.getString(res.getColumnIndex("item_txt_ru"))));
                pe.setTextEn(decodeText(res.getString(res.getColumnIndex("item_txt_en"))));
                pe.setTextTr(decodeText(res.getString(res.getColumnIndex("item_txt_tr"))));
                pe.setPosition(rowCounter);
                pe.setSaved(res.getInt(res.getColumnIndex("saved")));

                rowCounter++;

                array_list.add(pe);
            } while (res.moveToNext());
        }
        res.close();

        return array_list;
    }


    /**
     * Writes the flag for the row matching pe's item id, so getItemId must be non-null or toString
     * throws. pe itself is not changed, so a caller that wants the adapter's icon to follow must
     * also set pe's saved field.
     */
    public void updateSaved(PhraseEntry pe, Integer saved) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("saved", saved);

        db.update("items", cv, "item_id=?", new String[]{pe.getItemId().toString()});
    }
}
