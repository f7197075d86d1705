package com.iss.ua.common.intf.ui;

import com.iss.ua.common.entity.Entity;

/**
 * BaseActivityV2 for screens that host fragments; BaseActivityV2 is already a FragmentActivity.
 */
public abstract class BaseFragmentActivityV2<E extends Entity> extends BaseActivityV2<E> {
}
