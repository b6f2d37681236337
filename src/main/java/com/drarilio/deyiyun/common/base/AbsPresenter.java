/*
 * Holds the view a presenter drives and the Rx subscriptions it starts, so that all of them can be
 * cancelled together.
 */
package com.drarilio.deyiyun.common.base;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * presenter基类
 *
 */

public abstract class AbsPresenter<T extends BaseView> {

    protected T view;
    protected List<Subscription> subscriptions = new ArrayList<>();

    public AbsPresenter(T view) {
        this.view = view;
    }

    public void addSubscription(Subscription subscription) {
        // Duplicates are found with an equals lookup, which is a linear scan of the list.
        if(!subscriptions.contains(subscription)){
            subscriptions.add(subscription);
        }
    }

    public void unsubscribeAll() {
        if(subscriptions!=null){
            for(Subscription subscription:subscriptions){
                // Already finished subscriptions are skipped; this method does not clear the list,
                // so entries stay referenced afterwards.
                if(!subscription.isUnsubscribed()){
                    subscription.unsubscribe();
                    Log.i("unsubscription","........success");
                }
            }
        }
    }
}
