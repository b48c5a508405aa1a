/*
 * Shows the blocked-number list. On attach it loads every stored entry through the database helper
 * and shows the list, an empty state, or a load error after minimumDelay. Adds and removes write
 * through the same helper on subscriptions kept in the base composite. The load itself is held in
 * mSubscription and cancelled separately. blockMatchingContacts turns each contact whose stripped
 * number equals the entered one into its own entry. It adds the entered number itself when no
 * contact matches or the contacts can't be read.
 */
package app.theme;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class BlockedNumbersPresenter extends BasePresenter<BlockedNumbersView> {
  private Subscription mSubscription;
  private GreenDaoHelper dbHelper;
  private CallBlockerManager mCallBlockerManager;

  @Inject
  public BlockedNumbersPresenter(CallBlockerManager callBlockerManager, GreenDaoHelper dbHelper) {
    mCallBlockerManager = callBlockerManager;
    this.dbHelper = dbHelper;
  }

  @Override
  protected void init() {
    super.init();

    // Runs through the base init hook on each attachView, so the view is already set when results
    // come back.
    initData();
  }

  private void loadBlockedNumbers() {
    mSubscription =
        dbHelper.loadAll()//
            .compose(RxSchedulers.applySchedulers())//
            .subscribe(new Action1<List<BlockedNumber>>() {
              @Override
              public void call(List<BlockedNumber> numbers) {
                // The view may have been dropped by onDestroy before the database result arrives.
                if (view != null) {
                  // A null list and a zero-length list both lead to the empty state.
                  if (numbers != null && numbers.size() > 0) {
                    view.showBlockedNumbers(numbers);
                  } else {
                    view.showEmpty();
                  }
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // mSubscription becomes the delay timer, so onDestroy cancels a pending error
                // display. This class does not set mStartTime, so it stays 0, the computed delay
                // is negative and is clamped to 0.
                mSubscription = minimumDelay().subscribe(new Action1<Object>() {
                  @Override
                  public void call(Object success) {
                    if (view != null) {
                      view.showLoadError();
                    }
                  }
                });
              }
            });
  }

  public void initData() {
    loadBlockedNumbers();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The load subscription is not in the composite, so it is cancelled here after the base class
    // has released the others.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  public void addBlockedNumber(BlockedNumber number) {
    // The write joins the composite, so onDestroy cancels one still in flight.
    addSubscription(dbHelper.addBlackInfo(number)//
        .compose(RxSchedulers.applySchedulers())//
        .subscribe(new Subscriber<Boolean>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {}

          @Override
          public void onNext(Boolean success) {
            onWriteResult(success);
          }

          public void onWriteResult(Boolean success) {

          }
        }));
  }

  public void removeBlockedNumber(BlockedNumber number) {
    // Deletes through the database helper by the entry's number, tracked the same way as
    // additions.
    addSubscription(dbHelper.deleteByNumber(number)//
        .compose(RxSchedulers.applySchedulers())//
        .subscribe(new Subscriber<Boolean>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {}

          @Override
          public void onNext(Boolean success) {
            onWriteResult(success);
          }

          public void onWriteResult(Boolean success) {
          }
        }));
  }

  public void blockMatchingContacts(BlockedNumber number) {
    addSubscription(mCallBlockerManager.getContacts()//
        .compose(RxSchedulers.applySchedulers())//
        .subscribe(new Subscriber<List<ContactInfo>>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {
            // The contacts can't be read: block the number as entered.
            addBlockedNumber(number);
          }

          @Override
          public void onNext(List<ContactInfo> contacts) {
            blockContactsFrom(contacts);
          }

          public void blockContactsFrom(List<ContactInfo> contacts) {
            String enteredNumber = "";
            List<BlockedNumber> entries = new ArrayList<>();
            for (ContactInfo contact : contacts) {
              String contactNumber = contact.getPhone();
              // Example: "(555) 123-4567" becomes "5551234567". '+' is stripped from both.
              enteredNumber =
                  number.getNumber().replace("*", "").replace(".", "").replace("-", "").replace(" ", "").replace("+", "").replace(")", "")
                      .replace("(", "");
              // Contacts with no phone number are skipped rather than compared.
              if (!AppUtils.isEmpty(contactNumber)) {
                contactNumber = contactNumber.replace(" ", "").replace("+", "").replace("*", "").replace(".", "").replace("-", "").replace(")", "")
                    .replace("(", "");
                // Only formatting characters are stripped, so a contact "+1 555-123-4567" becomes
                // "15551234567" and does not match an entered "5551234567".
                if (contactNumber.equals(enteredNumber)) {
                  // Stores the stripped number with the contact's type, id and name; getContactId
                  // must be non-null here or toString throws.
                  BlockedNumber newNumber = new BlockedNumber();
                  newNumber.setNumber(enteredNumber);
                  newNumber.setNumberType(contact.getNumberType());
                  newNumber.setContactId(contact.getContactId().toString());
                  newNumber.setName(contact.getName());
                  entries.add(newNumber);
                }
              }
            }

            // No matching contact: block the number as entered
            if (entries.size() <= 0) entries.add(number);

            // Each entry gets its own addBlockedNumber write, so several contacts sharing the
            // number give several entries.
            for (BlockedNumber entry : entries) {
              addBlockedNumber(entry);
            }
          }
        }));
  }

}
