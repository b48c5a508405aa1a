/*
 * Keeps blocked phone numbers in a greenDAO table and returns most results as RxJava 1
 * Observables. The constructor opens the database and caches the DAO that every method shares.
 * Adding runs from addBlackInfo through insertSplitNumbers, which splits an entry on ';', asks
 * isBlocked about each part and inserts the parts not yet present. Deleting and searching strip
 * the same formatting characters before they match. The queries run on whatever thread subscribes,
 * and each new subscription runs them again.
 */
package com.welvelio.callshow.db;

import android.content.Context;

import com.welvelio.callshow.db.greendao.gen.BlackInfoBeanDao;

import app.theme.AppUtils;
import app.theme.BlockedNumber;
import app.theme.BusEvent;
import app.theme.DaoMaster;
import app.theme.DaoSession;
import app.theme.EventBus;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Wraps the greenDAO session for the BLACK_INFO_BEAN table. Every method except isBlocked does its
 * query inside the call method handed to Observable.create, not at the point the method is called.
 */
public class GreenDaoHelper {

    private static final String TAG = GreenDaoHelper.class.getSimpleName();
    private Context mContext;

    private DaoMaster.OpenHelper openHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BlackInfoBeanDao blackInfoDao;

    public GreenDaoHelper(Context mContext) {
        this.mContext = mContext;
        // Opens or creates "callshow-db". getWritableDatabase runs on the calling thread during
        // construction. A schema upgrade keeps the stored rows.
        openHelper = new DaoMaster.OpenHelper(mContext, "callshow-db", null) {};
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        blackInfoDao = daoSession.getBlackInfoBeanDao();
    }

    /**
     * 加载全部
     */
    public Observable<List<BlockedNumber>> loadAll() {
        return Observable.create(new Observable.OnSubscribe<List<BlockedNumber>>() {
            @Override
            public void call(Subscriber<? super List<BlockedNumber>> subscriber) {
                // Rows come back with the highest _id first.
                List<BlockedNumber> list = blackInfoDao.queryBuilder().orderDesc(BlackInfoBeanDao.Properties.id).list();
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits true after the insert pass whatever happened to each part, including parts skipped as
     * present or lost to an exception, so the value signals only that the pass ended. BusEvent(17)
     * is posted after the inserts and before onNext.
     */
    public Observable<Boolean> addBlackInfo(final BlockedNumber blockedNumber) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                insertSplitNumbers(blockedNumber);
                EventBus.getDefault().post(new BusEvent(17));

                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Splitting "123;456" gives two new entities that copy name, avatar URI and contacts id but
     * not id or type. String.split drops trailing empty strings, so "123;" yields one part, while
     * ";123" yields an empty first part that is skipped whenever AppUtils.isEmpty treats it as
     * empty. Without ';' the caller's own object is used, and its phone number is overwritten with
     * the stripped form.
     */
    private void insertSplitNumbers(BlockedNumber blockedNumber){
        List<BlockedNumber> numbersList = new ArrayList<>();
        if(blockedNumber.getPhoneNumber().contains(";")){
            String[] parts = blockedNumber.getPhoneNumber().split(";");
            for (int i = 0; i < parts.length; i++) {
                BlockedNumber splitBlocked = new BlockedNumber();
                splitBlocked.setName(blockedNumber.getName());
                splitBlocked.setAvrtarUri(blockedNumber.getAvrtarUri());
                splitBlocked.setContactsId(blockedNumber.getContactsId());
                splitBlocked.setPhoneNumber(parts[i]);
                numbersList.add(splitBlocked);
            }
        }else{
            numbersList.add(blockedNumber);
        }

        for(BlockedNumber blacked : numbersList){

            String phoneNumber = blacked.getPhoneNumber();
            // A part already stored for this contacts id is skipped. isBlocked strips the number
            // itself, so the raw part can be passed.
            boolean exists = isBlocked(blacked);
            if(!exists)
            {
                String number;
                try {
                    // For example, "+1 (555) 123-4567" becomes "15551234567"; other separators
                    // such as '.' are kept.
                    number = phoneNumber.replace("+", "").replace("-", "").replace(" ", "").replace("(", "").replace(")", "");
                    blacked.setPhoneNumber(number);
                    // 判断号码是否已经存在，不存在才插入；
                    QueryBuilder<BlockedNumber> queryBuilder = blackInfoDao.queryBuilder();
                    WhereCondition where = queryBuilder.and(BlackInfoBeanDao.Properties.contactsId.eq(blacked.getContactsId()), BlackInfoBeanDao.Properties.phoneNumber.like("%" + number + "%"));
                    // This is a substring match. With "15551234567" stored for a contacts id, a
                    // later "5551234567" for the same id counts as present and is not inserted.
                    if (queryBuilder.where(where).count() <= 0) {
                        blackInfoDao.insert(blacked);
                    }
                }catch (Exception es){
                    // An exception loses only the current part; the loop goes on to the next one.
                    es.printStackTrace();
                }
            }
        }
    }

    /**
     * Queries at once on the calling thread. It starts from true, so a number AppUtils.isEmpty
     * reports as empty counts as blocked without a query. Otherwise it needs a row with the same
     * contacts id whose stored number contains the stripped number.
     */
    public boolean isBlocked(BlockedNumber blockedNumber) {
        boolean result = true;
        String phoneNumber = blockedNumber.getPhoneNumber();
        if(!AppUtils.isEmpty(phoneNumber)){
            String number = phoneNumber.replace("+", "").replace("-", "").replace(" ", "").replace("(", "").replace(")", "");
            QueryBuilder<BlockedNumber> queryBuilder = blackInfoDao.queryBuilder();
            WhereCondition where = queryBuilder.and(BlackInfoBeanDao.Properties.contactsId.eq(blockedNumber.getContactsId()), BlackInfoBeanDao.Properties.phoneNumber.like("%" + number + "%"));
            result = (queryBuilder.where(where).count() > 0);
        }

        return result;
    }

    /**
     * Returns every row whose stored number contains the stripped search text, so "1234" also
     * finds "5551234".
     */
    public Observable<List<BlockedNumber>> searchByNumber(final String number) {
        return Observable.create(new Observable.OnSubscribe<List<BlockedNumber>>() {
            @Override
            public void call(Subscriber<? super List<BlockedNumber>> subscriber) {
                List<BlockedNumber> list;

                // Unlike isBlocked, this ignores contacts id. An empty (withheld) number matches no
                // row.
                String strippedNumber = number.replace("+", "").replace("-", "").replace(" ", "").replace("(", "").replace(")", "");
                QueryBuilder<BlockedNumber> queryBuilder = blackInfoDao.queryBuilder();
                list = strippedNumber.isEmpty() ? new ArrayList<BlockedNumber>() : queryBuilder.where(BlackInfoBeanDao.Properties.phoneNumber.like("%" + strippedNumber + "%")).list();
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletion needs an exact number match rather than the substring match used when adding, and a
     * value holding ';' is compared as one string. True is emitted even if the query or delete
     * threw.
     */
    public Observable<Boolean> deleteByNumber(final BlockedNumber blockedNumber) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String number = blockedNumber.getPhoneNumber();
                try {
                    number = number.replace("+", "").replace("-", "").replace(" ", "").replace("(", "").replace(")", "");
                    QueryBuilder<BlockedNumber> queryBuilder = blackInfoDao.queryBuilder();
                    // Removes the rows of this contacts id whose number is the stripped number, in
                    // one transaction.
                    List<BlockedNumber> list = queryBuilder.where(BlackInfoBeanDao.Properties.contactsId.eq(blockedNumber.getContactsId()), BlackInfoBeanDao.Properties.phoneNumber.eq(number)).list();
                    blackInfoDao.deleteInTx(list);
                }catch (Exception es){
                    es.printStackTrace();
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

}
