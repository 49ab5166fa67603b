package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 点赞结果: the post's or comment's like count after the like.
 */
@Data
public class LikeActionBean {
    private String enjoys;
}
