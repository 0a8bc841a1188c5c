/*
 * Carries the result of a login, a status string plus an error number and text, between components
 * as a Parcelable. The private Parcel constructor reads the fields in the same order that
 * writeToParcel writes them: status, number, text.
 */
package eu.torvatia.evg.records;

import android.os.Parcel;
import android.os.Parcelable;

public class Authentication implements Parcelable
{
    String mStatus;
    String mErrorText;
    int mErrorNr;

    /* Parcelable Creator (Section) */
    public static final Parcelable.Creator<Authentication> CREATOR = new Parcelable.Creator<Authentication>()
    {
        @Override
        public Authentication createFromParcel (Parcel in)
        {
            return new Authentication(in);
        }

        @Override
        public Authentication[] newArray (int size)
        {
            return new Authentication[size];
        }
    };

    /* Public methods and members. */
    public Authentication (String aStatus)
    {
        // The one-argument form means no error: number 0 and empty text.
        this.mStatus = aStatus;
        this.mErrorNr = 0;
        this.mErrorText = "";
    }

    public Authentication (String aStatus, int aErrorNr, String aErrorText)
    {
        this.mStatus = aStatus;
        this.mErrorNr = aErrorNr;
        this.mErrorText = aErrorText;
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public int getErrorNr ()
    {
        return (this.mErrorNr);
    }

    public String getErrorText ()
    {
        return (this.mErrorText);
    }

    public String getLoginStatus ()
    {
        return this.mStatus;
    }

    public boolean isLoginSuccess ()
    {
        // Counts as success only for exactly "ok", case-sensitive, so any other status, "OK"
        // included, is a failure.
        return (mStatus.contentEquals("ok"));
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString(this.mStatus);
        dest.writeInt(this.mErrorNr);
        dest.writeString(this.mErrorText);
    }

    /* Private constructor */
    private Authentication (Parcel in)
    {
        // The order must match writeToParcel. Swapping the int and a string on only one side would
        // misread every field after it.
        this.mStatus = in.readString();
        this.mErrorNr = in.readInt();
        this.mErrorText = in.readString();
    }

}
