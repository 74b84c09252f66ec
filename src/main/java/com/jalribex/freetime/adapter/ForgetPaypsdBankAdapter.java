package com.jalribex.freetime.adapter;

import android.content.Context;

import com.fenmedex.network.entity.BankCard;

import java.util.ArrayList;

/**
 * The bound cards offered for re-verifying a forgotten pay password; rows as in ChooseBankAdapter.
 */
public class ForgetPaypsdBankAdapter extends ChooseBankAdapter {

    public ForgetPaypsdBankAdapter(Context context, ArrayList<BankCard> cards) {
        super(context, cards);
    }
}
