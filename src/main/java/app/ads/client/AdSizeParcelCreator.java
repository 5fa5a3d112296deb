/*
 * Rebuilds an AdSizeParcel from its parcel form. The object header yields the position where this
 * object's data ends, then each field header's id picks which local receives the value, and ids
 * with no case are skipped so extra fields don't stop decoding. A field absent from the stream
 * keeps its default of null, 0 or false. If an id repeats, the later value overwrites the earlier
 * one.
 */
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class AdSizeParcelCreator implements Parcelable.Creator {
	public AdSizeParcelCreator() {
    }

	@Override
	public final Object[] newArray(int size) {
		// Elements start null; this supports reading arrays of AdSizeParcel, as field 8 below
		// does.
		return new AdSizeParcel[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The returned end is compared with dataPosition, so the loop consumes exactly this
		// object's fields and no further.
		int end = ParcelReader.validateObjectHeader(parcel);
		String stringField2 = null;
		AdSizeParcel[] sizes = null;
		int intField3 = 0;
		int intField4 = 0;
		boolean boolField5 = false;
		int intField6 = 0;
		int intField7 = 0;
		boolean boolField9 = false;
		boolean boolField10 = false;
		boolean boolField11 = false;
		boolean boolField12 = false;
		boolean boolField13 = false;
		boolean boolField14 = false;
		boolean boolField15 = false;
		boolean boolField16 = false;
		while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // There is no case for id 1, so such a field goes to default and is skipped.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    stringField2 = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    intField3 = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    intField4 = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    boolField5 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    intField6 = ParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    intField7 = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    // Field 8 holds a typed array of nested AdSizeParcel values, decoded element
                    // by element through AdSizeParcel.CREATOR.
                    sizes = ParcelReader.createTypedArray(parcel, header, AdSizeParcel.CREATOR);
                    break;
                case 9:
                    boolField9 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    boolField10 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    boolField11 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    boolField12 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    boolField13 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 14:
                    boolField14 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 15:
                    boolField15 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 16:
                    boolField16 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
		// Runs after the loop so the final read position is checked against end before the object
		// is constructed.
		ParcelReader.ensureAtEnd(parcel, end);
        // Constructor order differs from field ids: sizes (id 8) is passed seventh, right after
        // intField7, and before boolField9.
        return new AdSizeParcel(stringField2, intField3, intField4, boolField5, intField6, intField7, sizes, boolField9, boolField10, boolField11, boolField12, boolField13, boolField14, boolField15, boolField16);
	}
}
