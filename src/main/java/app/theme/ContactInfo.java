package app.theme;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact from the phone's address book: name, id, its phone numbers and avatar. phone is the
 * number of the row it was read from (the first one for a contact read as a whole), numberType
 * that row's ContactsContract Phone.TYPE.
 */
public class ContactInfo {
    private Long contactId;
    private String name;
    private String phone;
    private String numberType;
    private List<String> numbers = new ArrayList<>();
    private Bitmap avatarBitmap;

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    /**
     * The first number added also becomes phone when none is set.
     */
    public void addNumber(String number) {
        if (number == null) {
            return;
        }
        if (phone == null) {
            phone = number;
        }
        if (!numbers.contains(number)) {
            numbers.add(number);
        }
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    /**
     * The keys CallShowApplication indexes this contact under: each number as stored, without its
     * separators ("-", spaces, dots, parentheses) and without those and "+". For example
     * "+1 (555) 123-4567" gives "+1 (555) 123-4567", "+15551234567" and "15551234567", so the
     * caller's number finds the contact in either form.
     */
    public List<String> getNumberKeys() {
        List<String> keys = new ArrayList<>();
        for (String number : numbers) {
            addKey(keys, number);
            String stripped = strip(number);
            addKey(keys, number.trim().startsWith("+") ? "+" + stripped : stripped);
            addKey(keys, stripped);
        }
        return keys;
    }

    private static void addKey(List<String> keys, String key) {
        if (!key.isEmpty() && !keys.contains(key)) {
            keys.add(key);
        }
    }

    public static String strip(String number) {
        return number.replace("+", "").replace("-", "").replace(" ", "").replace(".", "").replace("(", "").replace(")", "");
    }
}
