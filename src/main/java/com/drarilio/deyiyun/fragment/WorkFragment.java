/*
 * Shows the work_fragment layout and sets its toolbar title to a fixed escaped string; the only
 * other thing it does is bind and unbind the title view through ButterKnife.
 */
package com.drarilio.deyiyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;

public class WorkFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_fragment, container, false);

        try {
            // The binding has to run before initTitle, because it assigns mToolbarTitle.
            unbinder = ButterKnife.bind(this, view);

            initTitle();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

        return view;
    }

    private void initTitle() {
        try {
            // The title is a fixed literal in the code rather than a string resource.
            mToolbarTitle.setText("\u590d\u8bca");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mToolbarTitle back to null through WorkFragment_ViewBinding.
        unbinder.unbind();
    }
}
