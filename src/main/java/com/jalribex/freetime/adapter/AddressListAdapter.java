/*
 * Shows a list of Address that the caller owns, one row each with name, phone and address plus
 * street, and three actions. Edit opens NewAddressActivity carrying the address. Set-default and
 * delete both go through post, which shows a progress dialog and queues a Volley POST to
 * URL.SKILL. When the server answers status 200, post runs the row's callback. The adapter never
 * changes the list itself, so the listener has to update the list and refresh the adapter.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.Address;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.events.AddressEvent;
import com.jalribex.freetime.ui.NewAddressActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * The user's addresses: name, phone and address of each, with set-as-default, edit and delete.
 */
public class AddressListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list is stored as given, so changes the caller makes show after
     * notifyDataSetChanged; getCount calls size on it directly, so it must not be null.
     */
    private final ArrayList<Address> addresses;
    /**
     * Optional; each callback checks it for null, so with no listener a successful request only
     * closes the dialog (delete still posts its event).
     */
    private OnAddressDelListener listener;

    public AddressListAdapter(Context context, ArrayList<Address> addresses) {
        mContext = context;
        this.addresses = addresses;
    }

    public void setOnAddressDelListener(OnAddressDelListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so everything below is rebound on every call, not only when the
            // row is first inflated.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        }
        // Final so the click listeners built below capture the address shown in this row at bind
        // time.
        final Address a = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(a.getName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(a.getMobile());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(a.getAddress() + a.getStreet());
        // Listeners are set again on every bind, so a recycled row acts on the address it now
        // shows and not on the one it showed before.
        convertView.findViewById(R.id.tv_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDefault receives the row position captured at bind time, not the address id.
                post("set_default_address", a.getAddressId(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDefault(position);
                        }
                    }
                });
            }
        });
        convertView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewAddressActivity.class);
                intent.putExtra("act", "update_address");
                // Passing the Address as an extra requires it to be Parcelable or Serializable.
                intent.putExtra("address", a);
                mContext.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("delete_address", a.getAddressId(), new Runnable() {
                    @Override
                    public void run() {
                        // Order screens holding this address drop it.
                        EventBus.getDefault().post(new AddressEvent(a.getAddressId()));
                        if (listener != null) {
                            // Called after the event is posted, with the id of the address that
                            // was deleted.
                            listener.onDeled(a.getAddressId());
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /** Posts act for the address; runs onDone when the server answers status 200. */
    private void post(final String act, final String addressId, final Runnable onDone) {
        // The dialog is shown before the request is queued, and both the response path and the
        // error path close it.
        PromptUtil.createDialog(mContext).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PromptUtil.closeProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt gives 0 when status is missing, so a reply without status is treated
                    // as a failure and its message, or an empty string, is toasted.
                    if (obj.optInt("status") == 200) {
                        onDone.run();
                    } else {
                        PromptUtil.showToast(mContext, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON shows the same network-error toast as a failed
                    // request.
                    PromptUtil.showToast(mContext, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(mContext, R.string.Network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The member id is read from shared preferences when the request builds its body,
                // not when post is called.
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("addressId", addressId);
                params.put("act", act);
                return params;
            }
        };
        // Volley delivers the listeners on the main thread, so they can show toasts and run the
        // callbacks that touch the UI.
        MyApplication.getmQueue().add(request);
    }

    /** Told when an address was deleted, or when one was made the default (by its position). */
    public interface OnAddressDelListener {
        void onDeled(String addressId);

        void onDefault(int id);
    }
}
