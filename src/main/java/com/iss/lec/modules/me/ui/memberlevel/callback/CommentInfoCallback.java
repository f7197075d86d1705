package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.CommentInfoVO;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 功能说明： 评论状态回掉接口
 */
public interface CommentInfoCallback extends LogoutCallback {

    /**
     * @param : result:ResultEntityV2<CommentInfoVO>
     * @Description 功能说明： 评论状态回调
     */
    void onCommentInfoLoaded(ResultEntityV2<CommentInfoVO> result);

    /**
     * @param : result:ResultEntityV2
     * @Description 功能说明： 评论状态回调失败处理
     */
    void onCommentInfoFailed(ResultEntityV2 result);
}
