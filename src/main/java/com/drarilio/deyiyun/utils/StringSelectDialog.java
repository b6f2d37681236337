/*
 * Shows a full-width list of centred texts at the bottom of the screen. The adapter is bound to
 * the dialog's own items list, so setItems refills that list and notifies the adapter, and a click
 * reads the text at the tapped position. The dialog stays open after a pick until the listener
 * dismisses it.
 */
package com.drarilio.deyiyun.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts at the bottom of the screen to pick one from (a profession, a title, a sex);
 * the pick goes to the listener, which closes the dialog.
 */
public class StringSelectDialog extends Dialog {

    public interface OnButtonClickListener {
        void onItemSelected(String item, int index);
    }

    /**
     * Owned by this dialog and shared with the adapter; it is never replaced, only cleared and
     * refilled.
     */
    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnButtonClickListener onButtonClickListener;

    public StringSelectDialog(Context context) {
        super(context);
        // Requested before setContentView, as Dialog requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the following cast holds and each
                // row's text is centred.
                View view = super.getView(position, convertView, parent);
                ((android.widget.TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onButtonClickListener != null) {
                    // Without a listener, a tap does nothing and the dialog stays open.
                    onButtonClickListener.onItemSelected(items.get(position), position);
                }
            }
        });
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public void setItems(List<String> newItems) {
        // Copies newItems, so later changes to the caller's list do not show until setItems is
        // called again.
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }
}
