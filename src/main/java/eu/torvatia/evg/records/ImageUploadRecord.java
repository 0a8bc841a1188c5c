/*
 * Holds the outcome of an image upload, a status message and a file name, and carries it between
 * components as a Parcelable whose two strings are written and read in the same order.
 */
package eu.torvatia.evg.records;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageUploadRecord implements Parcelable
{

    private String mStatusMsg;
    private String mFileName;

    /* Parcelable Creator (Section) */
    public static final Creator<ImageUploadRecord> CREATOR = new Creator<ImageUploadRecord>()
    {
        @Override
        public ImageUploadRecord createFromParcel(Parcel in)
        {
            return new ImageUploadRecord(in);
        }

        @Override
        public ImageUploadRecord[] newArray(int size)
        {
            return new ImageUploadRecord[size];
        }
    };

    /* Public methods and members. */
    public ImageUploadRecord(String aStatusMsg, String aFileName)
    {
        this.mStatusMsg = aStatusMsg;
        this.mFileName = aFileName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getFileName()
    {
        return mFileName;
    }

    public String getStatusMsg()
    {
        return mStatusMsg;
    }

    public boolean wasUploadSuccessfull()
    {
        // Counts as success only for a status of exactly "ok"; the file name plays no part.
        return (mStatusMsg.contentEquals("ok"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.mStatusMsg);
        dest.writeString(this.mFileName);
    }

    /* Private constructor */
    private ImageUploadRecord (Parcel in)
    {
        // Must read in writeToParcel's order, the status message before the file name.
        mStatusMsg = in.readString();
        mFileName = in.readString();
    }
}
