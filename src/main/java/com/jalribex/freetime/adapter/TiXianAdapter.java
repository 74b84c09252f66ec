package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmedex.network.entity.BankCard;
import com.jalribex.freetime.R;

import java.util.ArrayList;

/**
 * The withdrawal history: each row is a withdrawal, with the card it went to (bank, the card number's last
 * four digits), when it was applied for, the amount and its state.
 */
public class TiXianAdapter extends ChooseBankAdapter {
    /** The words of the states of withdraw_list rows (1 in progress, 2 paid out, 3 refused). */
    private static final String[] STATES = {"", "处理中", "已到账", "未通过"};

    public TiXianAdapter(Context context, ArrayList<BankCard> histories) {
        super(context, histories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixian, parent, false);
        }
        BankCard history = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(history.getBankName());
        String no = history.getBankNo() == null ? "" : history.getBankNo();
        ((TextView) convertView.findViewById(R.id.tv_bank_no)).setText(
                "尾号" + (no.length() > 4 ? no.substring(no.length() - 4) : no));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(history.getTime());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + history.getPrice());
        int state = history.getState();
        ((TextView) convertView.findViewById(R.id.tv_state)).setText(state > 0 && state < STATES.length ? STATES[state] : "");
        return convertView;
    }
}
