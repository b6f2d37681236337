/*
 * A custom numeric keypad view. It inflates layout_key_board into itself, shows twelve keys in a
 * three-column RecyclerView grid through KeyboardAdapter, and animates with keyboard_in and
 * keyboard_out. Every constructor chains to the three-argument one, which runs init. init builds
 * the key list before the adapter and the adapter before anything else, so
 * setOnKeyBoardClickListener, which forwards straight to the adapter, works right after
 * construction. Tapping the rl_back area calls hide, and the view's visibility is the only record
 * of whether it is shown.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.KeyboardAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends RelativeLayout {

    private List<String> datas;
    private RecyclerView recyclerView;
    private RelativeLayout backLayout;
    private KeyboardAdapter adapter;

    private Animation inAnimation;
    private Animation outAnimation;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_key_board, this);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        initData();
        initRecyclerView();
        initAnimations();
    }

    /**
     * Index 0 to 8 give "1" to "9", index 9 gives ".", index 10 gives "0" and index 11 gives an
     * empty key. Laid out in three columns, the bottom row reads ". 0" followed by a blank key.
     */
    private void initData() {
        datas = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                datas.add(String.valueOf(i + 1));
            } else if (i == 9) {
                datas.add(".");
            } else if (i == 10) {
                datas.add("0");
            } else {
                datas.add("");
            }
        }
    }

    private void initRecyclerView() {
        // The three columns turn the twelve entries into four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new KeyboardAdapter(getContext(), datas);
        recyclerView.setAdapter(adapter);
    }

    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_in);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_out);
    }

    /**
     * Always replays the in animation, even when the view is already visible.
     */
    public void show() {
        this.startAnimation(inAnimation);
        this.setVisibility(VISIBLE);
    }

    /**
     * Skips both the animation and the visibility change unless the view is currently VISIBLE. The
     * view is set to GONE right after the out animation starts.
     */
    public void hide() {
        if (isShowing()) {
            this.startAnimation(outAnimation);
            this.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    public void setOnKeyBoardClickListener(KeyboardAdapter.OnKeyboardClickListener listener) {
        adapter.setOnKeyboardClickListener(listener);
    }

    /**
     * Returns the same list object that was handed to the adapter, not a copy.
     */
    public List<String> getDatas() {
        return datas;
    }

    /**
     * The returned layout already has a click listener that calls hide; setting a new listener on
     * it replaces that behaviour.
     */
    public RelativeLayout getRlBack() {
        return backLayout;
    }


}
