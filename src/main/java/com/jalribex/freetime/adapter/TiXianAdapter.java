package com.jalribex.freetime.adapter;

import android.content.Context;

import com.fenmedex.network.entity.BankCard;

import java.util.ArrayList;

/**
 * The withdrawal history: each row is the card a withdrawal went to, shown as in ChooseBankAdapter.
 */
public class TiXianAdapter extends ChooseBankAdapter {

    public TiXianAdapter(Context context, ArrayList<BankCard> histories) {
        super(context, histories);
    }
}
