/*
 * Maps BlockedNumber objects to rows of BLACK_INFO_BEAN for greenDAO, keyed by a Long _id. Column
 * positions are fixed throughout the class: both bindValues overloads bind SQL parameters 1 to 6,
 * readKey and readEntity read cursor offsets 0 to 5, and Properties numbers ordinals 0 to 5 in the
 * same order. Adding or moving a column therefore means changing all of them, along with the DDL
 * in createTable.
 */
package com.welvelio.callshow.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.theme.BlockedNumber;
import app.theme.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BlackInfoBeanDao extends AbstractDao<BlockedNumber, Long> {

    public static final String TABLENAME = "BLACK_INFO_BEAN";

    public BlackInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database database, boolean ifNotExists){
        String constraint = ifNotExists?"IF NOT EXISTS ":"";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when NULL is bound. CONTACTS_ID is NOT
        // NULL to match the primitive long field, and the other columns may hold NULL.
        database.execSQL("CREATE TABLE " + constraint + "\"BLACK_INFO_BEAN\" (\"_id\" INTEGER PRIMARY KEY ,\"CONTACTS_ID\" INTEGER NOT NULL ,\"NAME\" TEXT,\"PHONE_NUMBER\" TEXT,\"TYPE\" TEXT,\"AVRTAR_URI\" TEXT);");
    }

    public static void dropTable(Database database, boolean ifExists){
        String sql = "DROP TABLE " + (ifExists?"IF EXISTS ":"") + "\"BLACK_INFO_BEAN\"";
        database.execSQL(sql);
    }

     @Override
    protected final void bindValues(DatabaseStatement stmt, BlockedNumber entity) {
        // Clearing first means a field left unbound below is written as NULL, rather than keeping
        // a value bound for a previous entity on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        stmt.bindLong(2, entity.getContactsId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String avrtarUri = entity.getAvrtarUri();
        if (avrtarUri != null) {
            stmt.bindString(6, avrtarUri);
        }
    }

    /**
     * Binds the same way as the DatabaseStatement overload, but for a raw SQLiteStatement; the two
     * must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockedNumber entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        stmt.bindLong(2, entity.getContactsId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String avrtarUri = entity.getAvrtarUri();
        if (avrtarUri != null) {
            stmt.bindString(6, avrtarUri);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlockedNumber readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. offset is where this table's columns start in
        // the cursor row, so offset + 1 is always CONTACTS_ID.
        BlockedNumber entity = new BlockedNumber(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // contactsId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNumber
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // avrtarUri
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlockedNumber entity, int offset) {
        // Refills an existing object in place instead of building one; the pairing of columns and
        // fields must match the constructor version above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactsId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvrtarUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Writes the new row id back into the inserted object, so an entity inserted by GreenDaoHelper
     * carries its _id afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(BlockedNumber entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlockedNumber entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this does no null check, so the entity must be non-null.
     */
    @Override
    public boolean hasKey(BlockedNumber entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
     * GreenDaoHelper builds its where clauses and ordering from these.
     */
    public static class Properties {

        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property contactsId = new Property(1, long.class, "contactsId", false, "CONTACTS_ID");
        public static final Property name = new Property(2, String.class, "name", false, "NAME");
        public static final Property phoneNumber = new Property(3, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public static final Property type = new Property(4, String.class, "type", false, "TYPE");
        public static final Property avrtarUri = new Property(5, String.class, "avrtarUri", false, "AVRTAR_URI");
    }

}
