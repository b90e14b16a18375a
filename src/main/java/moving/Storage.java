package moving;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One record store per name, holding one record: the value last saved under that name.
 */
public final class Storage {

    /**
     * "" when nothing was saved under the name, so callers can tell a first run.
     */
    public static String load(String name) {
        try {
            // false: a missing store is not made but throws, and load then returns "".
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                if (store.getNumRecords() == 0) {
                    return "";
                }
                // Record IDs start at 1 and save keeps exactly one record, so the value is always
                // ID 1.
                return new String(store.getRecord(1));
            } finally {
                // Closed on every path, since a store stays open until each open has a matching
                // close.
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            return "";
        }
    }

    public static void save(String name, String value) {
        byte[] data = value.getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                // The first save adds record 1; later saves overwrite it, so the store never
                // grows.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
