/*
 * Describes one contact entry both as an ORMLite row of t_contact and as a Parcelable. The
 * annotations map each field to a column named by the public constants, so query code can use the
 * same names, and the database generates the id. The no-argument constructor serves ORMLite and
 * callers that fill the fields through setters. The Parcel constructor and writeToParcel move all
 * twelve fields in one fixed order.
 */
package eu.torvatia.evg.records;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ContactTable.TABLE_NAME)
public class ContactTable implements Parcelable
{
    public static final String TABLE_NAME = "t_contact";

    /**
     * These names are shared by the annotations below and any query code. Changing one renames its
     * column, so tables created with the old name would no longer match.
     */
    public static final String NAME_FIELD_NAME = "name";
    public static final String STREET_FIELD_NAME = "street";
    public static final String ZIP_FIELD_NAME = "zip";
    public static final String CITY_FIELD_NAME = "city";
    public static final String TEL_FIELD_NAME = "tel";
    public static final String FAX_FIELD_NAME = "fax";
    public static final String EMAIL_FIELD_NAME = "email";
    public static final String LATITUDE_FIELD_NAME = "lat";
    public static final String LONGITUDE_FIELD_NAME = "lng";
    public static final String MANAGER_FIELD_NAME = "manager";
    public static final String BUSINESS_HOURS_FIELD_NAME = "businessHours";

    /**
     * With generatedId the database assigns this key on insert. An object that was never stored
     * keeps 0.
     */
    @DatabaseField(generatedId = true)
    int mID;

    @DatabaseField(columnName = NAME_FIELD_NAME)
    String mName;

    @DatabaseField(columnName = STREET_FIELD_NAME)
    String mStreet;

    @DatabaseField(columnName = ZIP_FIELD_NAME)
    String mZip;

    @DatabaseField(columnName = CITY_FIELD_NAME)
    String mCity;

    @DatabaseField(columnName = TEL_FIELD_NAME)
    String mTel;

    @DatabaseField(columnName = FAX_FIELD_NAME)
    String mFax;

    @DatabaseField(columnName = EMAIL_FIELD_NAME)
    String mEmail;

    /**
     * These are primitive doubles, so an object made by the no-argument constructor holds 0.0
     * until a coordinate is set.
     */
    @DatabaseField(columnName = LATITUDE_FIELD_NAME)
    double mLat;

    @DatabaseField(columnName = LONGITUDE_FIELD_NAME)
    double mLng;

    @DatabaseField(columnName = MANAGER_FIELD_NAME)
    String mManager;

    @DatabaseField(columnName = BUSINESS_HOURS_FIELD_NAME)
    String mBusinessHours;

    /* Parcelable Creator */
    public static final Creator<ContactTable> CREATOR = new Creator<ContactTable>()
    {
        @Override
        public ContactTable createFromParcel(Parcel in)
        {
            return new ContactTable(in);
        }

        @Override
        public ContactTable[] newArray(int size)
        {
            return new ContactTable[size];
        }
    };

    /* public methods and members */
    public ContactTable ()
    {
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public String getBusinessHours ()
    {
        return (mBusinessHours);
    }

    public String getCity ()
    {
        return (mCity);
    }

    public String getEmail ()
    {
        return (mEmail);
    }

    public String getFax ()
    {
        return (mFax);
    }

    public int getID ()
    {
        return (mID);
    }

    public double getLat ()
    {
        return (mLat);
    }

    public double getLng ()
    {
        return (mLng);
    }

    public String getManager ()
    {
        return (mManager);
    }

    public String getName ()
    {
        return (mName);
    }

    public String getStreet ()
    {
        return (mStreet);
    }

    public String getTel ()
    {
        return (mTel);
    }

    public String getZip ()
    {
        return (mZip);
    }

    public void setBusinessHours (String aBusinessHours)
    {
        this.mBusinessHours = aBusinessHours;
    }

    public void setCity (String aCity)
    {
        this.mCity = aCity;
    }

    public void setEmail (String anEmailAdress)
    {
        this.mEmail = anEmailAdress;
    }

    public void setFax (String aFaxNumber)
    {
        this.mFax = aFaxNumber;
    }

    public void setID (int anID)
    {
        this.mID = anID;
    }

    public void setLat (double aLatitude)
    {
        this.mLat = aLatitude;
    }

    public void setLng (double aLongitude)
    {
        this.mLng = aLongitude;
    }

    public void setManager (String aManager)
    {
        this.mManager = aManager;
    }

    public void setName (String aName)
    {
        this.mName = aName;
    }

    public void setStreet (String aStreet)
    {
        this.mStreet = aStreet;
    }

    public void setTel (String aTelephoneNumber)
    {
        this.mTel = aTelephoneNumber;
    }

    public void setZip (String aZipCode)
    {
        this.mZip = aZipCode;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // The order is the id, the seven strings from name to email, latitude and longitude, then
        // manager and business hours. The Parcel constructor must read exactly this sequence.
        dest.writeInt(this.mID);
        dest.writeString(this.mName);
        dest.writeString(this.mStreet);
        dest.writeString(this.mZip);
        dest.writeString(this.mCity);
        dest.writeString(this.mTel);
        dest.writeString(this.mFax);
        dest.writeString(this.mEmail);
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLng);
        dest.writeString(this.mManager);
        dest.writeString(this.mBusinessHours);
    }

    /* Parcel constructor */
    public ContactTable(Parcel in)
    {
        // Mirrors writeToParcel field for field. A new field must be added at the same position on
        // both sides.
        this.mID = in.readInt();
        this.mName = in.readString();
        this.mStreet = in.readString();
        this.mZip = in.readString();
        this.mCity = in.readString();
        this.mTel = in.readString();
        this.mFax = in.readString();
        this.mEmail = in.readString();
        this.mLat = in.readDouble();
        this.mLng = in.readDouble();
        this.mManager = in.readString();
        this.mBusinessHours = in.readString();
    }
}
