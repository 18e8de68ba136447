/*
 * Persists the unlock status bytes and the chapter as a single record in an RMS store. The record
 * holds status.length status bytes followed by one chapter byte. loadRecords copies that record
 * back into status and GameGlobals.chapter, and saveRecords writes both out. Any store failure is
 * logged and otherwise ignored.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the unlock status bytes and the chapter in one record of the store "gamerecords".
 */
public final class GameSetup {
    private static final String STORE = "gamerecords";
    /**
     * One byte per unlock id; 1 means unlocked.
     */
    static final byte[] status = new byte[5];

    public static void loadRecords() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // A new, empty store loads nothing, so status and chapter keep their current values.
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                System.arraycopy(data, 0, status, 0, status.length);
                // The chapter is the byte right after the five status bytes, at index 5.
                GameGlobals.chapter = data[status.length];
            }
            store.closeRecordStore();
        } catch (Exception e) {
            GameCanvas2.logError(e);
        }
    }

    static void saveRecords() {
        byte[] data = new byte[status.length + 1];
        System.arraycopy(status, 0, data, 0, status.length);
        // The cast keeps only the low 8 bits of the chapter.
        data[status.length] = (byte) GameGlobals.chapter;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The first record added to an RMS store gets id 1, which is the id that the later
            // setRecord and getRecord calls use.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            GameCanvas2.logError(e);
        }
    }
}
