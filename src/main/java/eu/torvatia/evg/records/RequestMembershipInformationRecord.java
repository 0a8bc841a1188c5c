/*
 * Wraps the status message returned for a membership information request and carries it between
 * components as a Parcelable that holds only that one string.
 */
package eu.torvatia.evg.records;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestMembershipInformationRecord implements Parcelable
{
    private String msStatusMsg;

    /**
     * requestSuccessfull compares the stored message against STATUS_OK.
     */
    public static final String STATUS_OK = "ok";
    public static final String STATUS_ERR = "error";

    /* Parcelable Creator (Section) */
    public static final Creator<RequestMembershipInformationRecord> CREATOR = new Creator<RequestMembershipInformationRecord>()
    {
        @Override
        public RequestMembershipInformationRecord createFromParcel(Parcel in)
        {
            return new RequestMembershipInformationRecord(in);
        }

        @Override
        public RequestMembershipInformationRecord[] newArray(int size)
        {
            return new RequestMembershipInformationRecord[size];
        }
    };

    /* Public methods and members. */
    public RequestMembershipInformationRecord(String aStatusMsg)
    {
        this.msStatusMsg = aStatusMsg;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getStatusMsg()
    {
        return msStatusMsg;
    }

    public boolean requestSuccessfull()
    {
        // True only for exactly "ok". STATUS_ERR, any other string or a differently cased "OK"
        // counts as failure.
        return (msStatusMsg.contentEquals(STATUS_OK));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.msStatusMsg);
    }

    /* Private constructor */
    private RequestMembershipInformationRecord (Parcel in)
    {
        // Reads the single string that writeToParcel writes.
        msStatusMsg = in.readString();
    }
}
