/*
 * Exercises the children store through its static methods against a real SQLite file under
 * Robolectric: insert, update by id, listing, lookup, removal and emptying. It also checks that
 * emptyDB waits on the class lock. A second test writes a version-one database that lacks the
 * classroom column, then checks that the store opens it, keeps its row and stores a classroom.
 * AppTestBase clears the store's static fields before each test.
 */
package com.brilarel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.brilarel.android.classes.APIChild;
import com.brilarel.android.databases.BrilarelSQLiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BrilarelSQLiteManagerTest extends AppTestBase {

    /**
     * Children built here differ only by id, name and classroom; every other argument is fixed.
     */
    private static APIChild child(int id, String name, String classroom) {
        return new APIChild(true, false, null, null, null, false, name, null, "G-" + id, id, "Soler", null, null, null, false, null, null, classroom);
    }

    @Test
    public void insertsUpdatesListsAndRemovesChildren() throws InterruptedException {
        BrilarelSQLiteManager.getInstance(context);
        BrilarelSQLiteManager.insertOrUpdateChild(child(7, "Ana", "2º A"));
        BrilarelSQLiteManager.insertOrUpdateChild(child(8, "Luis", null));
        // Id 7 again is an update, not a new row, so the count stays at 2 and the later values
        // win.
        BrilarelSQLiteManager.insertOrUpdateChild(child(7, "Ana María", "3º A"));

        assertEquals(2, BrilarelSQLiteManager.getChildren().size());
        assertEquals("Ana María", BrilarelSQLiteManager.getChild(7).getFirst_name());
        assertEquals("3º A", BrilarelSQLiteManager.getChild(7).getClassroom());
        // A child stored with a null classroom reads back as "".
        assertEquals("", BrilarelSQLiteManager.getChild(8).getClassroom());
        // An id that was never stored gives null, not an exception.
        assertNull(BrilarelSQLiteManager.getChild(9));

        BrilarelSQLiteManager.removeChild(8);
        assertEquals(1, BrilarelSQLiteManager.getChildren().size());
        // emptyDB waits for a call that holds the store, as a running insert does.
        Thread emptying = new Thread(BrilarelSQLiteManager::emptyDB);
        // Holding the class lock blocks emptyDB: the thread must still be alive after 500 ms, and
        // the later join returns only once this block has released the lock.
        synchronized (BrilarelSQLiteManager.class) {
            emptying.start();
            emptying.join(500);
            assertTrue(emptying.isAlive());
        }
        emptying.join();
        assertTrue(BrilarelSQLiteManager.getChildren().isEmpty());
    }

    @Test
    public void versionOneInstallGainsTheClassroomColumn() {
        File file = context.getDatabasePath("brilarel.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE child (active INTEGER DEFAULT 1, allergies INTEGER DEFAULT 0, allergies_observations TEXT,"
                + " birth_date TEXT, created TEXT, diner INTEGER DEFAULT 0, first_name TEXT, gender TEXT, guest_code TEXT,"
                + " id INTEGER PRIMARY KEY, last_name TEXT, modified TEXT, observations INTEGER DEFAULT 0,"
                + " parents_observations TEXT, use_chat INTEGER DEFAULT 0, picture TEXT, resource_uri TEXT)");
        db.execSQL("INSERT INTO child (id, first_name) VALUES (?, ?)", new Object[] {5, "Eva"});
        // Marking the file as version one makes the store meet an older schema when it opens; the
        // row must survive and a classroom must then be storable.
        db.setVersion(1);
        db.close();

        BrilarelSQLiteManager.getInstance(context);
        assertEquals("Eva", BrilarelSQLiteManager.getChild(5).getFirst_name());
        BrilarelSQLiteManager.insertOrUpdateChild(child(5, "Eva", "5º C"));
        assertEquals("5º C", BrilarelSQLiteManager.getChild(5).getClassroom());
    }
}
