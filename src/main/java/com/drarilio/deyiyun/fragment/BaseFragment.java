/*
 * Abstract fragment base joining RxLazyFragment with ScrollableHelper's container interface,
 * adding nothing else.
 */
package com.drarilio.deyiyun.fragment;

import com.drarilio.deyiyun.common.RxLazyFragment;
import com.scrollablelayout.ScrollableHelper;

public abstract class BaseFragment extends RxLazyFragment implements ScrollableHelper.ScrollableContainer {
}
