/*
 * Decodes a StringPairParcel from its parcel form: the object header gives the end position, field
 * 1 goes to first and field 2 to second, any other id is skipped, and the pair is built from what
 * was read.
 */
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class StringPairParcelCreator implements Parcelable.Creator {
	public StringPairParcelCreator() {
    }

    @Override
	public final Object[] newArray(int size) {
		// Elements start null; this supports reading arrays of these pairs.
		return new StringPairParcel[size];
	}

    @Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.validateObjectHeader(parcel);
		String first = null;
		String second = null;
        // Either string stays null if its field is absent; if an id repeats, the later value
        // overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    first = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    second = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
		ParcelReader.ensureAtEnd(parcel, end);
		return new StringPairParcel(first, second);
	}
}
