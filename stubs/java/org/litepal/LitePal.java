// Stand-in for LitePal (org.litepal.LitePal), which no registry serves: reads assets/litepal.xml (dbname, version,
// mapped classes) and opens that SQLite database, making one table per mapped class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHelper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            String dbName = "litepal";
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try (InputStream in = sContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("litepal.xml can't be read", e);
            }
            sHelper = new SQLiteOpenHelper(sContext, dbName.endsWith(".db") ? dbName : dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String name : classes) {
                        try {
                            db.execSQL(DataSupport.createTableSql(Class.forName(name)));
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException("mapped class not found: " + name, e);
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // On a version change this stub only runs CREATE TABLE IF NOT EXISTS for each
                    // mapped class, so a table that already exists keeps its old columns, unlike
                    // LitePal, which alters the tables to match the mapped classes.
                    onCreate(db);
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
