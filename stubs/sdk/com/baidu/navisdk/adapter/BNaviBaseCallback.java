// Stand-in for the Baidu navigation SDK: the common type of the listeners that BNaviCommonModuleController routes to.
package com.baidu.navisdk.adapter;

public interface BNaviBaseCallback {
}
