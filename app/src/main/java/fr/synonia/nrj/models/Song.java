/*
 * Stores whether one song is liked as a row of the ORMLite "Song" table, and can also travel
 * between components as a Parcelable. The generated _id is the row key, while id is the song's own
 * string identifier, which save uses to decide between insert and update through the songDao held
 * by DatabaseHelper.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.synonia.nrj.db.DatabaseHelper;

import java.sql.SQLException;

@DatabaseTable(tableName = "Song")
public class Song implements Parcelable {

	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField
	private String id;

	@DatabaseField
	private boolean like;

	public Song() {

	}

	public Song(String id, boolean like) {
		this.id = id;
		this.like = like;
	}

	public int delete(DatabaseHelper dbh) {
		return dbh.songDao.delete(this);
	}

	public String getId() {
		return id;
	}

	public boolean isLike() {
		return like;
	}

	/**
	 * Looks the song up by its string id, not by _id. If nothing is found it inserts a new row,
	 * otherwise it updates, and it returns whatever count the DAO call returns.
	 */
	public int save(DatabaseHelper dbh) throws SQLException {
		if (dbh.songDao.getById(this.id) == null) {
			return dbh.songDao.create(this);
		} else {
			return dbh.songDao.update(this);
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	@Override
	public String toString() {
		return id;
	}

	// Parcelable

	public Song(Parcel in) {
		// Reads _id, id and like in the order writeToParcel writes them; like is stored as a byte,
		// and any nonzero byte means true.
		_id = in.readInt();
		id = in.readString();
		like = in.readByte() != 0;
	}

	public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
		public Song createFromParcel(Parcel in) {
			return new Song(in);
		}

		public Song[] newArray(int size) {
			return new Song[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(_id);
		out.writeString(id);
		out.writeByte((byte) (like ? 1 : 0));
	}
}
