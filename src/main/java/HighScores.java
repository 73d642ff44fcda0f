/*
 * Loads the table from record 1 of the store when constructed, and save() writes the whole table
 * back over that record. Both use the same layout: five name and score pairs, then savedEntry. A
 * change to one loop must be made in the other, or later loads will misread the record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five local high scores, best first, and the last "name::email::country::" entry. They are
 * kept in one record of the record store "HighScores"; before the first save() the table is
 * empty and savedEntry is null.
 */
final class HighScores
{
	String[] names = {"", "", "", "", ""};
	int[] scores = new int[5];
	String savedEntry;

	HighScores()
	{
		try
		{
			// Opening with false fails when there is no store, and the catch then keeps the
			// default table. If a read fails partway, the rows already read stay filled.
			RecordStore store = RecordStore.openRecordStore("HighScores", false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			for(int i = 0; i < scores.length; i++)
			{
				names[i] = in.readUTF();
				scores[i] = in.readInt();
			}
			savedEntry = in.readUTF();
			store.closeRecordStore();
		}
		catch(Exception exception) {} // no store yet
	}

	/**
	 * Called once savedEntry is set.
	 */
	void save()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for(int i = 0; i < scores.length; i++)
			{
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			// While savedEntry is still null, writeUTF throws and the catch prints the trace, so
			// nothing is stored.
			out.writeUTF(savedEntry);
			byte[] data = bytes.toByteArray();
			// Passing true creates the store on the first save. An empty store gets the data added
			// as its first record, id 1, and every later save overwrites that record.
			RecordStore store = RecordStore.openRecordStore("HighScores", true);
			if(store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
