/*
 * Base fragment that inflates the layout named by getLayoutId, binds ButterKnife views, then calls
 * initData, and unbinds them when the view is destroyed. Visibility arrives through
 * setUserVisibleHint, which records visibleToUser and, on becoming visible, calls lazyLoad for
 * subclasses to override. The host activity is kept from onAttach until onDetach so getAppContext
 * can return an application context, or null when nothing is attached.
 */
package com.drarilio.deyiyun.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 实现懒加载（lazy load）
 * 通过变量 visibleToUser 判断是否可见
 */
public abstract class RxLazyFragment extends Fragment {

    protected boolean visibleToUser;
    protected boolean initialized;

    private FragmentActivity attachedActivity;
    protected View rootView;
    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set here; findViewById below depends on it and throws a NullPointerException
        // if called before this runs.
        rootView = inflater.inflate(getLayoutId(), container, false);
        attachedActivity = getHostActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initData so the injected views are ready inside it.
        unbinder = ButterKnife.bind(this, view);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {	//view与bufferknife解绑
        super.onDestroyView();
        // unbinder is set in onViewCreated, so this assumes that ran for the current view.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedActivity = null;
    }

    protected void onSaveState() {}

    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    public ActionBar getActionBarSafe() {
        return getHostActivity().getActionBar();
    }

    public Context getAppContext() {
        if (attachedActivity == null) {
            // Falls back to getActivity() when no activity was recorded, and returns null when
            // neither is available.
            if (getActivity() == null) {
                return null;
            }
            return getActivity().getApplicationContext();
        }
        return attachedActivity.getApplicationContext();
    }

    protected void onStartLoad() {}

    protected void onStopLoad() {}

    protected void onPrepareLoad() {}

    protected void onReleaseData() {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {	     //标记Tab页面是否能看见
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of using the argument; this may run
        // before the view exists, so lazyLoad overrides should not assume rootView is set.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onFragmentVisible();
        } else {
            visibleToUser = false;
            onFragmentInvisible();
        }
    }

    protected void onFragmentVisible() {
        lazyLoad();
    }

    protected void onFragmentInvisible() {}

    protected void onReload() {}

    /**
     * 懒加载
     */
    protected void lazyLoad() {}

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
