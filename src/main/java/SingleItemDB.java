import javax.microedition.rms.RecordStore;

/**
 * Keeps one item of bytes under a name: one record store a name, holding one record.
 */
public class SingleItemDB {
	
	/**
	 * The stored bytes, or null where there are none.
	 */
	public static byte[] load(String name){
		try{
			RecordStore rs = RecordStore.openRecordStore(name, false);
			byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Stores the bytes in place of any stored before, and says whether it could.
	 */
	public static boolean save(String name, byte[] data){
		try{
			RecordStore rs = RecordStore.openRecordStore(name, true);
			if(rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static void delete(String name){
		try{
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
			// Nothing stored under that name.
		}
	}
}
