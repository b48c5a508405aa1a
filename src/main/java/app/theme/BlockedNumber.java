/*
 * Holds one blocked number in the form greenDAO maps to a table row: a nullable key, the contact
 * id, name, number, type and avatar URI. Each column has a getter and setter, and the alias
 * methods forward to them.
 */
package app.theme;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One row of BLACK_INFO_BEAN, mapped by BlackInfoBeanDao. getNumber/setNumber, setNumberType,
 * setContactId and setContactUri are other names for phoneNumber, type, contactsId and avrtarUri.
 */
@Entity(nameInDb = "BLACK_INFO_BEAN")
public class BlockedNumber {
    /**
     * Boxed so it can be null before insert; greenDAO then lets the database assign the key.
     */
    @Id
    private Long id;
    /**
     * Primitive, so a number with no contact reads 0 unless set.
     */
    private long contactsId;
    private String name;
    private String phoneNumber;
    private String type;
    private String avrtarUri;

    public BlockedNumber() {
    }

    /**
     * Sets every column at once; id may be null for a row not yet stored.
     */
    public BlockedNumber(Long id, long contactsId, String name, String phoneNumber, String type, String avrtarUri) {
        this.id = id;
        this.contactsId = contactsId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.avrtarUri = avrtarUri;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getContactsId() {
        return this.contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvrtarUri() {
        return this.avrtarUri;
    }

    public void setAvrtarUri(String avrtarUri) {
        this.avrtarUri = avrtarUri;
    }

    public String getNumber() {
        return getPhoneNumber();
    }

    public void setNumber(String number) {
        setPhoneNumber(number);
    }

    public void setNumberType(String type) {
        setType(type);
    }

    /**
     * A null id leaves contactsId unchanged.
     */
    public void setContactId(Long contactId) {
        // Null is skipped so unboxing cannot throw; setContactId((Long) null) leaves the old
        // value, 0 on a fresh object.
        if (contactId != null) {
            setContactsId(contactId);
        }
    }

    /**
     * An id that is not a number leaves contactsId unchanged.
     */
    public void setContactId(String contactId) {
        // Long.parseLong also throws NumberFormatException for null and for surrounding spaces, so
        // setContactId(" 42") and setContactId((String) null) keep the old value, while "42" or
        // "+42" set 42.
        try {
            setContactsId(Long.parseLong(contactId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setContactUri(String contactUri) {
        setAvrtarUri(contactUri);
    }
}
