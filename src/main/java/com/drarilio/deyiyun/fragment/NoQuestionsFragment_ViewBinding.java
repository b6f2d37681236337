/*
 * ButterKnife binding for NoQuestionsFragment. It assigns the question button and status text to
 * the fragment's fields and routes clicks on the question, floating action and commit buttons to
 * the fragment's onClick. Each listener is a DebouncingOnClickListener, so rapid repeat taps yield
 * a single call. The clicked views are kept so unbind can detach their listeners; unbind then
 * nulls the fields, and a second call throws.
 */
package com.drarilio.deyiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarilio.deyiyun.R;

public class NoQuestionsFragment_ViewBinding implements Unbinder {
    private NoQuestionsFragment target;

    private View viewQuestionBtn;
    private View viewFloatingActionButton;
    private View viewCommitBtn;

    @UiThread
    public NoQuestionsFragment_ViewBinding(final NoQuestionsFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener, and the description string
        // names both for the missing-view error.
        view = Utils.findRequiredView(source, R.id.question_btn, "field 'question_btn' and method 'onClick'");
        target.question_btn = Utils.castView(view, R.id.question_btn, "field 'question_btn'", Button.class);
        viewQuestionBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.noQuestion_tv = Utils.findRequiredViewAsType(source, R.id.noQuestion_tv, "field 'noQuestion_tv'", TextView.class);
        // Only a listener is attached here, since the fragment has no field for this view.
        view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'onClick'");
        viewFloatingActionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onClick'");
        viewCommitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoQuestionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.question_btn = null;
        target.noQuestion_tv = null;

        // Listeners are cleared so the views no longer call into the released fragment.
        viewQuestionBtn.setOnClickListener(null);
        viewQuestionBtn = null;
        viewFloatingActionButton.setOnClickListener(null);
        viewFloatingActionButton = null;
        viewCommitBtn.setOnClickListener(null);
        viewCommitBtn = null;
    }
}
