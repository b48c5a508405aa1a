/*
 * Shows the user's blocked numbers in a pull-to-refresh list and lets the user add or remove
 * entries. initView wires a bus subscription, an expanding add menu and the list, then attaches
 * itself to the injected presenter and asks it for data. The BlockedNumbersView callbacks
 * showBlockedNumbers, showEmpty and showLoadError then switch between the loading panel, the list
 * and the no-data text. New numbers come from one of two places: the system contact picker, whose
 * result passes through onActivityResult and getContactFromUri to a confirm dialog, or a manual
 * input dialog. The blackNames list is shared by the adapter, the refresh callbacks and the
 * per-item popup menu, which deletes or copies an entry by its position.
 */
package com.welvelio.callshow.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.adapter.BlackNameAdapter;
import com.welvelio.callshow.ui.view.menuview.ExpandableSelector;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;

import app.theme.BlockedNumber;
import app.theme.UiScheduler;
import app.theme.EventCallback;
import app.theme.BusEvent;
import app.theme.RxBus;
import app.theme.BlockedNumbersPresenter;
import app.theme.BlockedNumbersView;
import app.theme.ItemInfo;
import app.theme.OnIndexClickListener;
import app.theme.AppUtils;
import app.theme.DialogUtils;
import app.theme.ToastUtils;
import app.theme.TabFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The Black List fragment
 */

public class BlackNameFragment extends TabFragment implements BlockedNumbersView {

    /**
     * The four bound views are set by BlackNameFragment_ViewBinding and become null again after
     * unbind. That is why the view callbacks below check them before use.
     */
    @BindView(R.id.es_blackname)
    ExpandableSelector mEsBlackname;

    @BindView(R.id.tv_nodata)
    TextView mTvNodata;

    @BindView(R.id.xrcv_blackname)
    XRecyclerView mXrcvBlackname;

    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    /**
     * Created in initRecyclerView. showBlockedNumbers and the delete handler call
     * notifyDataSetChanged on it, so it must exist before the presenter delivers any data.
     */
    private BlackNameAdapter adapter;

    /**
     * Filled by initializeInjector. initView and the refresh paths skip it when it is null, but
     * the delete, manual-add and confirm handlers call it directly and assume injection has
     * already run.
     */
    @Inject
    public BlockedNumbersPresenter presenter;

    /**
     * Changed only in place: showBlockedNumbers clears and refills it, and the popup delete
     * removes one entry. The popup handlers read it by the position passed in when the menu
     * opened.
     */
    private List<BlockedNumber> blackNames;

    /**
     * Used here only to pass to the adapter.
     */
    @Inject
    public CallBlockerManager mCallBlockerManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blackname;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "展示");
        subscribeToBlackListChanges();
        initExpandableSelector();
        initRecyclerView();
        // Starts in the loading state with the list hidden. Only showBlockedNumbers with a
        // non-empty list shows the list. showEmpty and showLoadError hide the loader and show the
        // no-data text.
        mRlLoading.setVisibility(View.VISIBLE);
        mXrcvBlackname.setVisibility(View.GONE);
        // This runs after initRecyclerView because the data callbacks use adapter and blackNames,
        // and both are created there.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.initData();
        }
    }

    /**
     * Reloads data from the presenter whenever a bus event with code 17 arrives and ignores every
     * other code. observeOn makes the handler run on the main thread. Errors on the stream are
     * only printed.
     */
    private void subscribeToBlackListChanges() {
        addSubscribe(RxBus.getInstance().toObservable(BusEvent.class)
                .observeOn(UiScheduler.mainThread())
                .subscribe(new EventCallback() {
                    @Override
                    public void call(Object o) {
                        BusEvent event = (BusEvent) o;
                        switch (event.code) {
                            // the black list has changed
                            case 17:
                                Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "黑名单变化刷新数据");
                                if (presenter != null) {
                                    presenter.initData();
                                }
                                break;
                        }
                    }
                }, new EventCallback() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The list is created only when it is still null, so repeated setup keeps one shared instance.
     * Load-more is turned off, and pull-to-refresh re-runs presenter.initData. Each data callback
     * calls refreshComplete to stop the spinner.
     */
    private void initRecyclerView() {
        if (blackNames == null) {
            blackNames = new ArrayList<>();
        }
        mXrcvBlackname.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mXrcvBlackname.setLayoutManager(layoutmanager);
        // getHostContext returns the activity, so this needs the fragment to be attached.
        adapter = new BlackNameAdapter(getHostContext(), mCallBlockerManager, blackNames, adapterListener, getPageHost());
        mXrcvBlackname.setAdapter(adapter);
        // Any change of scroll state, such as the start of a drag, collapses the add menu when it
        // is open.
        mXrcvBlackname.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mEsBlackname.isExpanded()) {
                    mEsBlackname.collapse();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        mXrcvBlackname.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.initData();
                }
            }

            // Left empty because load-more is disabled above.
            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * This is a field initializer, so it is already set when initRecyclerView passes it to the
     * adapter. A plain item click does nothing; the edit button opens the popup for that position.
     */
    BlackNameAdapter.OnItemActionListener adapterListener = new BlackNameAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemEditClick(View view, int position) {
            Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "黑名单编辑");
            showItemPopupMenu(view, position);
        }
    };

    /**
     * Shows a delete/copy menu above the tapped view. measure(0, 0) measures the content with
     * unspecified specs only to learn its width and height for placement, because the PopupWindow
     * itself wraps its content.
     */
    private void showItemPopupMenu(View view, int position) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_edit_blackname, null);
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.tv_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "黑名单删除");
                BlockedNumber blockedNumber = blackNames.get(position);
                // The entry is removed from the local list right after the presenter call, without
                // waiting for a reload. When the last entry is removed, the list is hidden and the
                // no-data text is shown instead of notifying the adapter.
                presenter.removeBlockedNumber(blockedNumber);
                blackNames.remove(position);
                if (blackNames.size() <= 0) {
                    mXrcvBlackname.setVisibility(View.GONE);
                    mTvNodata.setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                }
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_edit_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "黑名单复制");
                BlockedNumber blockedNumber = blackNames.get(position);
                // An empty number is not copied. The clip has a null label and holds only the
                // stored number text.
                if (!AppUtils.isEmpty(blockedNumber.getNumber())) {
                    ClipboardManager mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, blockedNumber.getNumber());
                    if (mClipboardManager != null) {
                        mClipboardManager.setPrimaryClip(mClipData);
                    }
                }
                popupWindow.dismiss();
            }
        });
        int[] location = new int[2];
        // A background drawable together with the outside-touchable and focusable settings lets a
        // touch outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        view.getLocationOnScreen(location);
        // x centers the popup over the view and then shifts it 60 px left; y puts the popup's
        // bottom 48 px above the view's top. Example: a view at x=100 with width 200 and a 120x80
        // popup gives x = 100+100-60-60 = 80. With the view's top at 500, y = 500-80-48 = 372.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - width / 2 - 60, location[1] - height - 48);
    }

    /**
     * The order of listInfo sets the click index. Index 0 is the type-0 item set through setValue;
     * indices 1 and 2 are type-1 items set through setResourceId. Index 1 opens the contact picker
     * and index 2 opens the manual input dialog.
     */
    private void initExpandableSelector() {

        List<ItemInfo> listInfo = new ArrayList<>();

        ItemInfo addItem = new ItemInfo();
        addItem.setValue(R.mipmap.btn_add_number);
        addItem.setType(0);
        listInfo.add(addItem);

        ItemInfo contactListItem = new ItemInfo();
        contactListItem.setResourceId(R.mipmap.btn_from_contactlist);
        contactListItem.setType(1);
        listInfo.add(contactListItem);

        ItemInfo inputNumberItem = new ItemInfo();
        inputNumberItem.setResourceId(R.mipmap.btn_from_inoutnumber);
        inputNumberItem.setType(1);
        listInfo.add(inputNumberItem);

        mEsBlackname.showExpandableItems(listInfo);


        mEsBlackname.setOnExpandableItemClickListener(new OnIndexClickListener() {
            @Override
            public void onChildClick(int index, View view) {
                // A click on index 0 only collapses the menu when it is open. Indices 1 and 2
                // start an add flow and then collapse the menu.
                if (index == 0 && mEsBlackname.isExpanded()) {
                    mEsBlackname.collapse();
                }
                switch (index) {
                    case 1:
                        Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "从系统通讯录添加黑名单");
                        pickContactFromSystem();
                        mEsBlackname.collapse();
                        break;
                    case 2:
                        Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "手动输入号码添加黑名单");
                        showManualInputDialog();
                        mEsBlackname.collapse();
                        break;
                }

            }
        });
    }

    /**
     * Request code 0 must match the case handled in onActivityResult.
     */
    private void pickContactFromSystem() {
        //the system data of Contact
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(intent, 0);
    }


    /**
     * The cancel button only dismisses the dialog. OK normalizes the typed text and, if anything
     * is left, asks the presenter to block it. An empty result shows a toast and keeps the dialog
     * open.
     */
    private void showManualInputDialog() {
        final Dialog dialog = new Dialog(getHostContext(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(getHostContext()).inflate(R.layout.dialog_add_black_input, null);
        EditText et_black_number = contentView.findViewById(R.id.et_black_number);
        TextView tv_black_number_ok = contentView.findViewById(R.id.tv_black_number_ok);

        TextView tv_black_number_cancel = contentView.findViewById(R.id.tv_black_number_cancel);
        tv_black_number_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "手动添加黑名单弹出框关闭");
                dialog.dismiss();
            }
        });

        tv_black_number_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "确定手动添加黑名单");
                String inputNumber = et_black_number.getText().toString();
                inputNumber = inputNumber.trim();
                // Strips separators and '+' so only digits and other characters remain.
                // Example: " +1 (555) 123-4567 " becomes "15551234567". The empty check below
                // runs on the stripped number.
                inputNumber = inputNumber.replace("*", "").replace(".", "").replace("-", "").replace(" ", "").replace("+", "").replace(")", "").replace("(", "");
                if (AppUtils.isEmpty(inputNumber)) {
                    ToastUtils.show("input_phone");
                } else {
                    BlockedNumber blockedNumber = new BlockedNumber();
                    blockedNumber.setNumber(inputNumber);
                    // Unlike the contact path, no confirm dialog is shown here and only the number
                    // is set.
                    presenter.blockMatchingContacts(blockedNumber);
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
    }


    @Override
    public void initializeInjector() {
        // Fills the @Inject fields presenter and mCallBlockerManager from the fragment component.
        getFragmentComponent().inject(this);
    }

    /**
     * Returns the hosting activity, or null once the fragment is detached. The adapter, the input
     * dialog and the contact query all depend on it.
     */
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void showBlockedNumbers(List<BlockedNumber> blockedNumbers) {
        // Always ends the pull-to-refresh spinner. A null or empty list changes nothing else, so
        // the visibility of the views stays as it was. Nothing is done once the views are unbound.
        if (mXrcvBlackname == null) return;
        mXrcvBlackname.refreshComplete(0);
        if (null != blockedNumbers && blockedNumbers.size() > 0) {
            mXrcvBlackname.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            mTvNodata.setVisibility(View.GONE);
            // The list is cleared and refilled rather than replaced, so the adapter and the popup
            // handlers keep the same instance.
            blackNames.clear();
            blackNames.addAll(blockedNumbers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadError() {
        if (mXrcvBlackname != null) {
            mXrcvBlackname.refreshComplete(0);
            mXrcvBlackname.setVisibility(View.GONE);
        }
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (mTvNodata != null) {
            mTvNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        if (mXrcvBlackname != null) {
            mXrcvBlackname.refreshComplete(0);
            mXrcvBlackname.setVisibility(View.GONE);
        }
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (mTvNodata != null) {
            mTvNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "从系统联系人界面返回并携带数据");
                        BlockedNumber blockedNumber = getContactFromUri(data.getData());
                        if (blockedNumber != null) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                confirmAddToBlacklist(blockedNumber);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before storing the number. A number that is empty, or that has only
     * separators, gets a toast instead. This check does not strip '+', unlike the manual input
     * path. For a contact, number is the ';'-joined list built in getContactFromUri, for example
     * "555-1234;555-9876;".
     */
    private void confirmAddToBlacklist(final BlockedNumber blockedNumber) {
        String number = blockedNumber.getNumber();
        if (!AppUtils.isEmpty(number) && !AppUtils.isEmpty(number.replace("*", "").replace(".", "").replace("-", "").replace(" ", "").replace(")", "").replace("(", ""))) {
            // confirm passes the whole BlockedNumber, with name, contact id, URI and type, to the
            // presenter; cancel does nothing.
            DialogUtils.showDefaultTwoButtonDialog(getActivity(),
                    getString(R.string.add_number_toblack),
                    number, false, false, new DialogUtils.DialogCallback() {
                        @Override
                        public void confirm() {
                            Firebase.getInstance(getActivity()).logActionEvent("黑名单界面", "插入黑名单");
                            presenter.addBlockedNumber(blockedNumber);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            ToastUtils.show("Please check your details contacts");
        }

    }

    /**
     * Reads the picked contact's name and id, then walks the contact's phone rows. It returns null
     * only when the first query gives no cursor. If the contact has no phone rows, the result has
     * a name but no number, contact id or type.
     */
    private BlockedNumber getContactFromUri(Uri contactData) {
        BlockedNumber blockedNumber = new BlockedNumber();
        ContentResolver resolver = getHostContext().getContentResolver();
        Cursor cursor = resolver.query(contactData, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            blockedNumber.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Each outer row sets the contact id, URI and number type in turn, so the values from
            // the last row remain. For each row, the inner query below rebuilds the full number
            // string.
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
            if (phones != null && phones.moveToFirst()) {
                do {
                    Long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    blockedNumber.setContactId(contactId);
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                    blockedNumber.setContactUri(uri.toString());
                    //Get the phone numbers, each only once
                    int hasPhone = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                    if (hasPhone > 0) {
                        // Collects all of the contact's numbers into one ';'-terminated string.
                        // A number already collected is skipped. Example: after "12345;" has been
                        // added, "12345" is skipped and "2345" is added.
                        Cursor phone = getHostContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                        if (phone != null && phone.moveToFirst()) {
                            String number = "";
                            do {
                                // Wrapping both sides in ';' makes the match cover whole entries
                                // only. With number "12345;", ";12345;" matches, but ";2345;" does
                                // not match because the text before 2345 is 1, not ';'.
                                if (!(";" + number).contains(";" + phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + ";")) {
                                    number += phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + ";";
                                }

                            } while (phone.moveToNext());
                            blockedNumber.setNumber(number);
                        }
                        if (phone != null) {
                            phone.close();
                        }
                    }

                    String type;
                    // If the type column can't be read, TYPE_OTHER is stored instead.
                    try {
                        type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    } catch (Exception e) {
                        e.printStackTrace();
                        type = String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                    }
                    blockedNumber.setNumberType(type);
                } while (phones.moveToNext());
                phones.close();
            } else if (phones != null) {
                phones.close();
            }
            cursor.close();

        } else {
            blockedNumber = null;
        }
        return blockedNumber;
    }


}
