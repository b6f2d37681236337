/*
 * Base fragment that inflates the layout from getLayoutId, binds ButterKnife to it and then calls
 * lazyLoad, which by default runs initData. setUserVisibleHint calls lazyLoad again each time the
 * fragment becomes visible while it has a view, and calls onInvisible when it is hidden.
 * Exceptions thrown while creating or binding the view go to MyApplication.reportError instead of
 * propagating.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;

/**
 * Fragment基类
 */

public abstract class BaseRxLazyFragment extends Fragment {
    /**
     * Set only when ButterKnife.bind succeeds; onDestroyView catches the failure of unbind when
     * this stayed null.
     */
    private Unbinder unbinder;

    protected View rootView;

    public Context hostContext;

    public LiveService liveService;

    protected boolean viewCreated;

    protected boolean userVisible;

    /**
     * Set in onAttach and onCreateView and cleared in onDetach; getAppContext prefers it over
     * getActivity.
     */
    private FragmentActivity hostActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If any step throws, the error is reported and rootView keeps its earlier value, which is
        // null on first creation, so the fragment can end up with no view.
        try {
            hostContext = getActivity();
            liveService = HttpManager.create(LiveService.class);
            rootView = inflater.inflate(getLayoutId(), container, false);

            hostActivity = getFragmentActivity();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            // lazyLoad (by default initData) runs here once the views are bound. viewCreated is
            // set before it so that a page that waits to be visible can rely on it.
            super.onViewCreated(view, savedInstanceState);
            // 绑定到butterKnife
            unbinder = ButterKnife.bind(this, view);

            viewCreated = true;
            // 控件都实例化完毕，开始绘制内容-
            lazyLoad();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding so that subclasses checking viewCreated treat the view as gone.
        viewCreated = false;
        try {
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        this.hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostActivity = null;
    }

    public FragmentActivity getFragmentActivity() {
        return super.getActivity();
    }

    public ActionBar getActionBar2() {
        return this.getFragmentActivity().getActionBar();
    }

    /**
     * Falls back from hostActivity to getActivity, and returns null when neither is available, for
     * example after onDetach.
     */
    public Context getAppContext() {
        Activity activity = this.hostActivity;
        if (activity == null) {
            if (this.getActivity() == null) {
                return null;
            }
            activity = this.getActivity();
        }
        return activity.getApplicationContext();
    }

    /**
     * 可见判断，可以做Fragment的懒加载
     *
     * @param isVisibleToUser isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each switch to visible calls lazyLoad once the view exists, which runs initData again.
        // initData can therefore run several times.
        if (this.getUserVisibleHint()) {
            userVisible = true;
            if (getView() != null) {
                lazyLoad();
            }
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * 不可见状态时调用
     */
    protected void onInvisible() {

    }

    protected void initView() {

    }

    protected void onSaveState() {

    }

    /**
     * 刷新
     */
    protected void onRefresh() {

    }

    /**
     * 加载更多
     */
    protected void onLoadMore() {

    }

    /**
     * 重新加载
     */
    protected void onReload() {

    }

    /**
     * 释放资源
     */
    protected void onRelease() {

    }

    /**
     * 可见时加载数据
     */
    protected void lazyLoad() {
        initData();

    }

    /**
     * desc 获得对应的layout_id
     *
     * @return layout_id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * desc 数据初始化
     */
    public abstract void initData();

    /**
     * Looks inside rootView, so it works only after onCreateView has inflated the layout; before
     * that rootView is null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = this.rootView;
        return (T) view.findViewById(id);
    }
}
