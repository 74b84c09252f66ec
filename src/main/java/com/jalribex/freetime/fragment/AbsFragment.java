package com.jalribex.freetime.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.interfaces.DialogViewClickListener;

/**
 * Base of the main screen's tab fragments: inflates the layout named by getViewId, then lets the
 * fragment wire it up in init, with findViewById looking inside that layout.
 */
public abstract class AbsFragment extends Fragment {

    private View rootView;

    /**
     * Wires up the views; runs right after the layout is inflated.
     */
    protected abstract void init();

    /**
     * The layout to inflate. A fragment that overrides onCreateView itself need not name one.
     */
    protected int getViewId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getViewId(), container, false);
        init();
        return rootView;
    }

    /**
     * A view of this fragment's layout, or null.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * A notice with one button, btnText, which closes it and then calls the listener (if any)
     * with 1.
     */
    protected void showDialog(String msg, String btnText, final DialogViewClickListener listener) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(btnText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.OnClickListener(1);
                }
            }
        });
        dialog.show();
    }
}
