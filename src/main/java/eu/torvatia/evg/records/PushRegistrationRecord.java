/*
 * Carries the backend's answer to a push registration request: the requested action, a status flag
 * and error details. PushRegistrar uses the action to tell add results from remove results. It
 * relies on wasRequestSuccessfull to decide whether to update its backend-registered flag. All six
 * fields travel through a Parcel in one fixed order.
 */
package eu.torvatia.evg.records;

import android.os.Parcel;
import android.os.Parcelable;

public class PushRegistrationRecord implements Parcelable
{
    private String mAction;
    private String mStatusFlag;
    private String mErrorText;
    private String mErrorFile;
    private int mErrorLine;
    private int mErrorCode;

    /**
     * These are the expected values of the status flag; only STATUS_OK is compared in this class.
     */
    public static final String STATUS_OK = "ok";
    public static final String STATUS_ERROR = "error";

    /* Parcelable Creator (Section) */
    public static final Creator<PushRegistrationRecord> CREATOR = new Creator<PushRegistrationRecord>()
    {
        @Override
        public PushRegistrationRecord createFromParcel (Parcel in)
        {
            return new PushRegistrationRecord(in);
        }

        @Override
        public PushRegistrationRecord[] newArray (int size)
        {
            return new PushRegistrationRecord[size];
        }
    };

    /* Public methods and members. */
    public PushRegistrationRecord (String aAction, String aStatusFlag)
    {
        // The short form fills in defaults: empty error text and file, line -1 and code 0. With
        // these, wasRequestSuccessfull depends on the status flag alone.
        this.mAction = aAction;
        this.mStatusFlag = aStatusFlag;
        this.mErrorText = "";
        this.mErrorFile = "";
        this.mErrorLine = -1;
        this.mErrorCode = 0;
    }

    public PushRegistrationRecord (String aAction, String aStatusFlag, int aErrorCode, int aErrorLine, String aErrorText, String aErrorFile)
    {
        this.mAction = aAction;
        this.mStatusFlag = aStatusFlag;
        this.mErrorText = aErrorText;
        this.mErrorFile = aErrorFile;
        this.mErrorLine = aErrorLine;
        this.mErrorCode = aErrorCode;
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public String getAction ()
    {
        return (this.mAction);
    }

    public int getErrorCode ()
    {
        return (this.mErrorCode);
    }

    public String getErrorFile ()
    {
        return (this.mErrorFile);
    }

    public int getErrorLine ()
    {
        return (this.mErrorLine);
    }

    public String getErrorText ()
    {
        return (this.mErrorText);
    }

    public String getStatusFlag ()
    {
        return this.mStatusFlag;
    }

    /**
     * Example: status "error" with code 5 returns true, and status "error" with code 3 returns
     * false. Status "ok" returns true whatever the code.
     */
    public boolean wasRequestSuccessfull ()
    {
        // Error code 5 is treated as a successful request as well.
        return ((this.mStatusFlag.contentEquals(STATUS_OK)) || (this.mErrorCode == 5));
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // The order is action, status, error text, error file, line, code, and the Parcel
        // constructor reads the same sequence.
        dest.writeString(this.mAction);
        dest.writeString(this.mStatusFlag);
        dest.writeString(this.mErrorText);
        dest.writeString(this.mErrorFile);
        dest.writeInt(this.mErrorLine);
        dest.writeInt(this.mErrorCode);
    }

    /* Private constructor */
    private PushRegistrationRecord (Parcel in)
    {
        mAction = in.readString();
        mStatusFlag = in.readString();
        mErrorText = in.readString();
        mErrorFile = in.readString();
        mErrorLine = in.readInt();
        mErrorCode = in.readInt();
    }
}
