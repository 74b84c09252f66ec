/*
 * Lists BankCard entries, one row each, with bank name, a masked card number and card holder. A
 * null list shows as empty.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.network.entity.BankCard;
import com.jalribex.freetime.R;

import java.util.ArrayList;

/**
 * The user's bank cards, one row each: bank, the card number's last four digits, holder.
 */
public class ChooseBankAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<BankCard> cards;

    public ChooseBankAdapter(Context context, ArrayList<BankCard> cards) {
        mContext = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be built before the cards load.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public BankCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card, parent, false);
        }
        BankCard card = cards.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(card.getBankName());
        // A null number is treated as empty, so the row shows only the fixed label.
        String no = card.getBankNo() == null ? "" : card.getBankNo();
        ((TextView) convertView.findViewById(R.id.tv_bank_no)).setText(
                "尾号" + (no.length() > 4 ? no.substring(no.length() - 4) : no));
        ((TextView) convertView.findViewById(R.id.tv_card_name)).setText(card.getCardName());
        return convertView;
    }
}
